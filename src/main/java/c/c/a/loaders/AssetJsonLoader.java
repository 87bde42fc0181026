package c.c.a.loaders;

import android.content.res.AssetManager;

import app.zakat.PreferenceActivityBase;
import c.c.a.callbacks.DataCallback;
import app.zakat.model.AboutEntry;
import app.zakat.model.ZakatItem;

import com.google.gson.Gson;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own callback: null data or an error makes it load the bundled asset file for the key
 * instead.
 */
public class AssetJsonLoader implements DataCallback {
    public PreferenceActivityBase context;
    public DataCallback listener;

    public enum AssetKey {
        GetZakat,
        AboutDetails,
    }

    public AssetJsonLoader(PreferenceActivityBase context) {
        this.context = context;
        this.listener = context;
    }

    /**
     * Load asset JSON into the requested type.
     *
     * @param item The asset key.
     * @param callback Receives the parsed result, or the error.
     * @param fileName The asset JSON data file.
     */
    public void loadAsset(Object item, DataCallback callback, String fileName, Object controller) {
        try {
            AssetManager manager = context.getAssets();

            // We read the json-file
            InputStream is = null;
            byte[] buffer = null;
            // Stays empty if opening or reading the file throws; that failure is swallowed and
            // parsing still runs.
            String assetContent = "";
            try {
                is = manager.open(fileName);
                if (is != null) {
                    // Read the file
                    int size = is.available();
                    buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    assetContent = new String(buffer, "UTF-8");
                }
            } catch (Exception ie) {
                // Ignore
            }

            // A parse exception here skips onLoaded and reaches the catch below, which reports
            // null data.
            callback.onLoaded(item, parseItems(item, assetContent), controller);
        } catch (Exception se) {
            // Error!
            callback.onError(item, null, controller);
        }
    }

    /**
     * Parse the JSON into the list type belonging to the given asset key.
     *
     * @param item The asset key.
     * @param assetContent The JSON text.
     * @return The parsed list, or null for an unknown key.
     */
    public Object parseItems(Object item, Object assetContent) {
        // Keys are matched by identity, so only the AssetKey constants are recognised; anything
        // else yields null.
        if (item == AssetKey.GetZakat) {
            List<ZakatItem> resultZakats = new ArrayList<>();
            Type listType = new ArrayListTypeToken(this).getType();
            // Unlike AboutDetails, a GetZakat parse failure is not caught here and propagates to
            // the caller.
            resultZakats = (assetContent != null) ?
                    new Gson().fromJson((String) assetContent, listType) : //Convert the json into object.
                    resultZakats;
            return resultZakats;
        } else if (item == AssetKey.AboutDetails) {
            // Always returns a list: empty when the content is null, fails to parse, or parses to
            // null.
            List<AboutEntry> about = new ArrayList<>();
            try {
                if (null != assetContent) {
                    Type listType = new ListTypeToken(this).getType();
                    List<AboutEntry> entries = new Gson().fromJson((String) assetContent, listType);
                    if (null != entries) {
                        about = new ArrayList(entries);
                    }
                }

            } catch (Exception e) {
                //Ignore
            }
            return about;
        }
        return null;
    }

    /**
     * Returns the file name for loading.
     *
     * @param item The asset key.
     * @return The asset file name, or an empty string for an unknown key.
     */
    public final String fileNameFor(Object item) {
        // Set the src file name
        String fileName = "";
        // item must be non-null, since equals is called on it; unknown keys keep the empty name.
        if (item.equals(AssetKey.GetZakat)) fileName = "zakat.json";
        else if (item.equals(AssetKey.AboutDetails)) fileName = "about.json";

        return fileName;
    }

    /**
     * Non-null text is parsed as JSON; a list that loadAsset already parsed is handed on as it is.
     */
    @Override
    public void onLoaded(Object key, Object data, Object extras) {
        if (data != null) {
            // Parse the val
            Object res = (data instanceof String) ? parseItems(key, data) : data;
            // Only parsed results reach the activity; this class never forwards an error to it.
            listener.onLoaded(key, res, extras);
        } else {
            // Load the asset instead
            String fileName = fileNameFor(key);
            // Null data falls back to the bundled asset file, whose parsed result goes to the
            // activity.
            loadAsset(key, listener, fileName, extras);
        }
    }

    @Override
    public void onError(Object key, Object data, Object extras) {
        // Load the asset instead
        String fileName = fileNameFor(key);
        // On error the key is reloaded from its bundled asset file for the activity.
        loadAsset(key, listener, fileName, extras);
    }


}
