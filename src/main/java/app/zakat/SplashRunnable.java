/*
 * Runnable that passes the splash activity to SplashActivity.openMainActivity when run, so the
 * switch to the main screen can be scheduled anywhere a Runnable is accepted.
 */
package app.zakat;

import com.fentavio.zakatcalculator.SplashActivity;

public class SplashRunnable implements Runnable {

    public final SplashActivity splashActivity;

    public SplashRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        SplashActivity.openMainActivity(splashActivity);
    }
}
