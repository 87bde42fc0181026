/*
 * Robolectric tests for the main screen's option menu, the About and licence screens, and the
 * asset JSON loader. Each test builds a real activity with setup, drives it by clicking views or
 * calling loader callbacks, and then checks what the shadows recorded: started intents, WebView
 * content or the list adapter. pickMenuItem is the shared menu path. It clicks the menu button,
 * takes the popup ShadowPopupMenu saw last and fires one item.
 */
package com.fentavio.zakatcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import c.c.a.loaders.AssetJsonLoader;
import c.c.a.loaders.AssetJsonLoader.AssetKey;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class AboutAndMenuTest {

    /** Presses the menu button and taps the given item of the popup it shows. */
    private static Intent pickMenuItem(MainActivity main, int itemId) {
        main.findViewById(R.id.btnOptionMenu).performClick();
        // The popup exists only after the click above, so it must be fetched after it.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(itemId, 0);
        // Robolectric returns null when no activity was started, which makes the caller's
        // getComponent call fail the test.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuOpensAboutAndSharesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent about = pickMenuItem(main, R.id.about);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // getNextStartedActivity removes each intent it returns, so this call reads the share
        // intent and not the about one again.
        Intent share = pickMenuItem(main, R.id.share_app);
        // Only the chooser wrapper is checked here; the share button test looks inside it.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void aboutShowsTheVersionAndTheAboutText() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Lets work posted to the main looper run before the views and the WebView are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Version 1.0 (1)", ((TextView) about.findViewById(R.id.lblVersionName)).getText().toString());
        // The about text is expected in the HTML last passed to loadDataWithBaseURL, not in a
        // loaded URL.
        String page = shadowOf(about.contentView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("ZAKAT CALCULATOR is the reminder app"));
    }

    @Test
    public void licenceButtonOpensTheLicencePage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.btnOpenLicense).performClick();

        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(OpenLicenseActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is fed back in so the licence screen starts with exactly what the
        // button sent.
        OpenLicenseActivity licence = Robolectric.buildActivity(OpenLicenseActivity.class, next).setup().get();
        assertEquals("file:///android_asset/www/licenses.html",
                shadowOf((WebView) licence.findViewById(R.id.webViewLicense)).getLastLoadedUrl());
    }

    @Test
    public void shareButtonSendsTheAppNameAndLink() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.btnShare).performClick();

        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(about.getString(R.string.app_name)));
        assertTrue(text, text.contains("id=" + about.getPackageName()));
    }

    @Test
    public void loaderFillsTheYearListAndFallsBackToTheBundledAsset() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A loader built on MainActivity hands GetZakat results to that activity's year list.
        AssetJsonLoader loader = new AssetJsonLoader(main);

        // Null data: the bundled zakat.json (one item, year 2024) goes to the list.
        loader.onLoaded(AssetKey.GetZakat, null, null);
        ListAdapter adapter = main.zakatListView.getAdapter();
        // One row shows that the bundled asset was used rather than an empty list.
        assertEquals(1, adapter.getCount());
        TextView year = adapter.getView(0, null, main.zakatListView).findViewById(R.id.lblYear);
        assertEquals("2024", year.getText().toString());

        // JSON text: parsed and handed to the activity.
        loader.onLoaded(AssetKey.GetZakat,
                "[{\"year\":\"2023\",\"totalAmount\":\"100\",\"paidAmount\":\"0\"},{\"year\":\"2022\"}]", null);
        adapter = main.zakatListView.getAdapter();
        assertEquals(2, adapter.getCount());
        year = adapter.getView(0, null, main.zakatListView).findViewById(R.id.lblYear);
        assertEquals("2023", year.getText().toString());

        // Error: back to the bundled asset.
        loader.onError(AssetKey.GetZakat, null, null);
        // An error falls back the same way as null data did: one row again.
        assertEquals(1, main.zakatListView.getAdapter().getCount());

        // Unparsable text: GetZakat throws, AboutDetails gives an empty list.
        assertThrows(RuntimeException.class, () -> loader.onLoaded(AssetKey.GetZakat, "not json", null));
        assertTrue(((List<?>) loader.parseItems(AssetKey.AboutDetails, "not json")).isEmpty());

        // Unknown key.
        assertNull(loader.parseItems("Other", "[]"));
        // An unknown key gives null items and an empty file name rather than an exception.
        assertEquals("", loader.fileNameFor("Other"));

        // The loader as its own callback hands the parsed about entries on.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Cleared first so that the contains check below proves this load wrote the text, not the
        // activity's own startup.
        about.aboutHtml = "";
        AssetJsonLoader aboutLoader = new AssetJsonLoader(about);
        // about.json is named directly here, so the test relies on that asset being bundled.
        aboutLoader.loadAsset(AssetKey.AboutDetails, aboutLoader, "about.json", null);
        assertTrue(about.aboutHtml.contains("ZAKAT CALCULATOR is the reminder app"));
    }
}
