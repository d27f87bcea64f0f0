/*
 * Shows one saved poster decoded from the launching intent's "uri" extra, with a back control that
 * closes the screen; all of the work happens in onCreate.
 */
package app.brabelio.editor.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.brabelio.editor.R;

/**
 * Shows one saved poster, whose file path comes in the "uri" extra.
 */
public class PosterSavedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_saved);
        ImageView posterImage = (ImageView) findViewById(R.id.poster_image);
        // The extra goes straight to BitmapFactory.decodeFile, so it must be a plain file path
        // rather than a content uri; if the file cannot be decoded, decodeFile returns null and
        // the image view stays empty.
        posterImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("uri")));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen and returns to the screen that launched it.
                finish();
            }
        });
    }
}
