/*
 * Drives the app's start path under Robolectric without asserting anything. It asks the package
 * manager for this package's MAIN/LAUNCHER activities, loads the first result by class name and
 * builds it. It then advances the main looper past the splash delay and builds whatever activity
 * was started, from the same intent. Finally it prints either the text of the year list's empty
 * view or each row's year and total.
 */
package com.fentavio.zakatcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn -q test -Dtest=LaunchApp` launches the manifest's launcher activity as Android
 * would, lets the splash delay pass and prints the screen that opens and what its list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The query is limited to this app's package, and the first result is used.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> launcherClass =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        System.out.println("Launched " + launcherClass.getSimpleName());

        // Advancing the main looper 1.5 s runs the delayed start; getNextStartedActivity then
        // returns the intent that was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(nextClass, next).setup().get();
        System.out.println("After 1.5 s the screen is " + nextClass.getSimpleName());

        ListView list = screen.findViewById(R.id.lstZakat);
        // With no rows the list shows its empty view. The code treats that view as a ViewGroup
        // whose first child is the TextView holding the message.
        if (list.getAdapter().getCount() == 0) {
            TextView empty = (TextView) ((android.view.ViewGroup) list.getEmptyView()).getChildAt(0);
            System.out.println("The year list is empty and shows: " + empty.getText());
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows come straight from the adapter with no recycled view, not from the ListView's
            // laid-out children.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("Row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.lblYear)).getText()
                    + " " + ((TextView) row.findViewById(R.id.lblTotalAmount)).getText());
        }
    }
}
