/*
 * Inflates the settings layout and wires its back control to close the activity; there is no other
 * state or logic.
 */
package app.brabelio.editor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.brabelio.editor.R;

/**
 * The settings screen: its title and a back control.
 */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so a caller that started this screen for a result gets the
                // default cancelled result.
                finish();
            }
        });
    }
}
