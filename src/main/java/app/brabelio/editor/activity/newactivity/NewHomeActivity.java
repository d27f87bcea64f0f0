/*
 * Shows the new home screen by inflating its layout; it registers no listeners and keeps no state
 * of its own.
 */
package app.brabelio.editor.activity.newactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.brabelio.editor.R;

public class NewHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
    }
}
