/*
 * Abstract base activity that, in onCreate, builds a c.d.a_2 from itself and takes that object's
 * editor, leaving both in public fields for subclasses.
 */
package app.zakat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import c.c.a.callbacks.DataCallback;

public abstract class PreferenceActivityBase extends AppCompatActivity implements DataCallback {

    public c.d.a_2 preferences;
    public c.d.a_2.b_2 preferencesEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Subclasses must call this onCreate before they touch preferences or preferencesEditor,
        // which stay null until then.
        super.onCreate(savedInstanceState);

        preferences = new c.d.a_2(this);

        if (preferences != null) {
            preferencesEditor = preferences.edit();
        }
    }

}
