/*
 * Inflates the hashtag screen layout and keeps its RecyclerView, found by the recy_single id, in a
 * field; no layout manager or adapter is attached here.
 */
package app.brabelio.editor.activity.newactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;

public class HashTagActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hash_tag);
        recyclerView=findViewById(R.id.recy_single);

    }

}
