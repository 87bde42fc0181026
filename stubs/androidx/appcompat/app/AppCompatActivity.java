// Stand-in for androidx.appcompat (served only as an AAR, which Maven puts on no class path):
// the app uses nothing of it but this base class, so it is a plain Activity here.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
