// Stand-in for the ads SDK's interstitial ad (ads are not rebuilt): there is no ad network, so
// a request loads nothing and the ad is never ready to show.
package c.b.b.b.a;

import android.content.Context;

public class j {
    public String adUnitId;

    public j(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }

    /** Requests an ad. */
    public void c() {
    }
}
