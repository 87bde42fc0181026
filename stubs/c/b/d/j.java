// Stand-in for Gson under the shipped name c.b.d.j: toJson and fromJson, handed on to
// com.google.code.gson:gson from Maven Central.
package c.b.d;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class j {
    private final Gson gson = new Gson();

    /** toJson */
    public String a(Object src) {
        return gson.toJson(src);
    }

    /** fromJson */
    public Object a(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
