/*
 * Shows the app's about screen: onCreate fills in a version label and tints the share and license
 * buttons, then asks an AssetJsonLoader for the AboutDetails asset. Both onLoaded and onError pass
 * that key on to showAboutDetails. That method only checks that a non-empty list arrived, then
 * writes a fixed HTML text into aboutHtml. The text reaches the screen when an AboutHtmlLoader,
 * built with this activity, is posted to the WebView, so aboutHtml is always set before that post.
 * Every view lookup is null-checked, so a layout lacking a view just skips that step.
 */
package com.fentavio.zakatcalculator;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.zakat.AboutHtmlLoader;
import app.zakat.OpenLicenseClickListener;
import app.zakat.PreferenceActivityBase;
import app.zakat.ShareAppClickListener;
import c.c.a.loaders.AssetJsonLoader;
import app.zakat.model.AboutEntry;

import java.util.List;

public class AboutActivity extends PreferenceActivityBase {

    public WebView contentView;
    public ImageButton shareButton;
    public ImageButton openLicenseButton;
    public TextView versionNameView;
    /**
     * Starts empty and holds the full HTML only after a successful AboutDetails result; it is
     * assigned before the AboutHtmlLoader is posted.
     */
    public String aboutHtml = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        contentView = (WebView) findViewById(R.id.webViewContent);

        versionNameView = (TextView) findViewById(R.id.lblVersionName);

        shareButton = (ImageButton) findViewById(R.id.btnShare);

        openLicenseButton = (ImageButton) findViewById(R.id.btnOpenLicense);

        if (openLicenseButton != null) {
            openLicenseButton.setColorFilter(ContextCompat.getColor(this, R.color.title));
        }

        if (shareButton != null) {
            shareButton.setColorFilter(ContextCompat.getColor(this, R.color.title));
        }

        if (versionNameView != null) {
            String appVersion = getString(R.string.app_version);
            // The version string resource carries placeholders, which are replaced with the fixed
            // values "1.0" and "1" rather than read from the package; an empty resource leaves the
            // label untouched.
            if (!appVersion.isEmpty()) {
                appVersion = appVersion.replace("TAG_VERSION_NAME", "1.0");
                appVersion = appVersion.replace("TAG_CODE_NAME", "1");
                versionNameView.setText(appVersion);
            }
        }

        // Requests the AboutDetails asset using the loader's own listener and the file name the
        // loader maps to that key, with null as the last argument.
        AssetJsonLoader loader = new AssetJsonLoader(this);
        loader.loadAsset(AssetJsonLoader.AssetKey.AboutDetails,
                loader.listener,
                loader.fileNameFor(AssetJsonLoader.AssetKey.AboutDetails),
                null);

        if (shareButton != null) {
            shareButton.setOnClickListener(new ShareAppClickListener(this));
        }

        if (openLicenseButton != null) {
            openLicenseButton.setOnClickListener(new OpenLicenseClickListener(this));
        }
    }


    /**
     * Displays the about text only for the AboutDetails key with non-null data. The data is cast
     * to a list of AboutEntry, and its first element is read just to confirm an entry exists; no
     * field of it is used. Any exception, such as IndexOutOfBoundsException from an empty list or
     * ClassCastException from data of another type, is caught, and nothing is displayed.
     */
    public void showAboutDetails(Object assetKey, Object data) {
        try {
            if (assetKey != null && data != null) {

                if (assetKey == AssetJsonLoader.AssetKey.AboutDetails) {
                    List<AboutEntry> parsedObjects = (List<AboutEntry>) data;

                    if (parsedObjects != null) {
                        AboutEntry selectedItem = parsedObjects.get(0);

                        if (selectedItem != null) {
                            aboutHtml = "<div dir='ltr'>" +
                                    "ZAKAT CALCULATOR is the reminder app which saves all of your's zakat information for each year. This app also notify you time-to-time with the remaining amount of each year. This app represents a quick and easy access to the right level of care when you need it.<br><br>" +
                                    "ZAKAT CALCULATOR app is free to install with safe and secure data. You can use this app without network connectivity.<br><br>" +
                                    "Download and install the app to immediately start recording your each year Zakat information and calculation the remaining Zakat of each year.<br><br>" +
                                    "The is a very simple and easy to use app. Some of the highlighted features are listed down of this app.<br><br>" +
                                    "<strong>Features</strong><br>" +
                                    "\u2022\t\tYou can calculate Zakat for each year.<br>" +
                                    "\u2022\t\tYou can make a copy of your previous calculated Zakat in the Duplicate option.<br>" +
                                    "\u2022\t\tYou can put remaining amount details with notes in the Update option for each year.<br><br>" +
                                    "ZAKAT CALCULATOR app will continue to add regular updates to build one of the most interactive and innovative service available.<br><br>" +
                                    "To provide suggestions or feedback on the app, please get in touch with our developer at <a style='text-decoration:none;color:#46a9f0;' href='tel:+15550100'><strong>Cell Phone</strong></a> or send an email to <a style='text-decoration:none;color:#46a9f0;' href='mailto:support@mail.example'><strong>Mail Address</strong></a>. <br><br>" +
                                    "</div>";

                            // Posting queues the loader on the WebView's message queue instead of
                            // running it inline, so it runs on the UI thread after this method
                            // returns.
                            if (contentView != null) {
                                contentView.post(new AboutHtmlLoader(this));
                            }
                        }
                    }
                }
            }
        }
        catch (Exception err) {

        }
    }


    @Override
    public void onLoaded(Object assetKey, Object data, Object extras) {
        if (assetKey == AssetJsonLoader.AssetKey.AboutDetails) {
            showAboutDetails(assetKey, data);
        }
    }


    /**
     * Failures go to the same method, which shows the text only when data is non-null, so an error
     * carrying no data shows nothing.
     */
    @Override
    public void onError(Object assetKey, Object data, Object extras) {
        if (assetKey == AssetJsonLoader.AssetKey.AboutDetails) {
            showAboutDetails(assetKey, data);
        }
    }
}
