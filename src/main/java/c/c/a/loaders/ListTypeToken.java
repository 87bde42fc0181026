package c.c.a.loaders;

import app.zakat.model.AboutEntry;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * parseItems reads getType() from this as the Type for AboutDetails JSON.
 */
public class ListTypeToken extends TypeToken<List<AboutEntry>>{
    public ListTypeToken(AssetJsonLoader loader) {
    }
}
