/*
 * Shows the splash layout and posts a SplashRunnable to the main thread to run 1500 ms later.
 * openMainActivity reads and then clears the first-launch flag in preferences, starts MainActivity
 * and finishes the splash screen.
 */
package com.fentavio.zakatcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.zakat.PreferenceActivityBase;
import app.zakat.SplashRunnable;

public class SplashActivity extends PreferenceActivityBase 
{
	@Override
	public void onLoaded(Object key, Object data, Object extras)
	{
		
	}
	
	@Override
	public void onError(Object key, Object data, Object extras)
	{
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        new Handler().postDelayed(new SplashRunnable(this), 1500); // Runs for 1500 milliseconds after ( 1.5 seconds )
    }
    
    public static void openMainActivity(SplashActivity activity)
    {
    	// The method is static, so it works through the given activity's inherited preferences
    	// field and creates it when still null.
    	if (activity.preferences == null)
		{
			activity.preferences = new c.d.a_2(activity);
		}
    	
    	// check prefs
		
		boolean firstTime = activity.preferences.getBoolean("KEY_FIRST_TIME_LAUNCH", true);
		
		// The flag is read before it is cleared, so firstTime is true only while the key is absent
		// or still true; later calls read false.
		activity.preferencesEditor.putBoolean("KEY_FIRST_TIME_LAUNCH", false);
		activity.preferencesEditor.commit();
    	
    	Intent mainIntent = null;
    	
        if (firstTime)
        {
            mainIntent = new Intent(activity, MainActivity.class);
        }
        else // if it ain't first time launch, go direct to main activity
        {
        	mainIntent = new Intent(activity, MainActivity.class);
        }
        
   	    activity.startActivity(mainIntent);
   	    // Finishing takes the splash off the back stack, so Back from MainActivity does not return
   	    // to it.
   	    activity.finish(); // Finish activity
    }
}
