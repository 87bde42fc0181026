package c.c.a.loaders;

import app.zakat.model.AboutEntry;

import java.util.List;

/**
 * parseItems reads field b from this as the Type for AboutDetails JSON.
 */
public class ListTypeToken extends c.b.d.d0.a_2<List<AboutEntry>>{
    public ListTypeToken(AssetJsonLoader loader) {
    }
}
