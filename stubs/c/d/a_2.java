// Stand-in for the encrypted preference store c.d.a_2 and its editor b_2 (the library's AAR and
// its crypto dependency can't be had): the same calls, handed on to Android's SharedPreferences.
package c.d;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    private final SharedPreferences preferences;

    public a_2(Context context) {
        preferences = context.getSharedPreferences("zakat_preferences", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public b_2 edit() {
        return new b_2(preferences.edit());
    }

    public static class b_2 {
        private final SharedPreferences.Editor editor;

        b_2(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public b_2 putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public b_2 putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public b_2 remove(String key) {
            editor.remove(key);
            return this;
        }

        public boolean commit() {
            return editor.commit();
        }

        public void apply() {
            editor.apply();
        }
    }
}
