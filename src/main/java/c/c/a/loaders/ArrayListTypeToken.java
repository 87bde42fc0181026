package c.c.a.loaders;

import app.zakat.model.ZakatItem;

import java.util.ArrayList;

/**
 * parseItems reads field b from this as the Type for GetZakat JSON.
 */
public class ArrayListTypeToken extends c.b.d.d0.a_2<ArrayList<ZakatItem>> {
    public ArrayListTypeToken(AssetJsonLoader loader) {
    }
}
