package c.c.a.loaders;

import app.zakat.model.ZakatItem;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

/**
 * parseItems reads getType() from this as the Type for GetZakat JSON.
 */
public class ArrayListTypeToken extends TypeToken<ArrayList<ZakatItem>> {
    public ArrayListTypeToken(AssetJsonLoader loader) {
    }
}
