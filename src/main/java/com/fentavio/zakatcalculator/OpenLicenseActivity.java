/*
 * Shows the licence page packaged with the app in a WebView; the loader callbacks do nothing.
 */
package com.fentavio.zakatcalculator;

import android.os.Bundle;
import android.webkit.WebView;

import app.zakat.PreferenceActivityBase;

public class OpenLicenseActivity extends PreferenceActivityBase
{
	public WebView licenseWebView;
	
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
        setContentView(R.layout.activity_open_license);
        
        licenseWebView = (WebView) findViewById(R.id.webViewLicense);
        
        if (licenseWebView != null)
        {
        	// The android_asset file URL makes WebView read the page from the app's packaged
        	// assets rather than from the network.
        	licenseWebView.loadUrl("file:///android_asset/www/licenses.html");
        }
	}
}
