// Stand-in for androidx.core (served only as an AAR): the one colour lookup the app uses,
// handed on to Context.getColor.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
