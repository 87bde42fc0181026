// Stand-in for androidx.cardview (served only as an AAR): the list rows use it as a plain
// container, so here it is a FrameLayout that layouts can inflate.
package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws no rounded card background or shadow, unlike the library's CardView.
 */
public class CardView extends FrameLayout {
    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
