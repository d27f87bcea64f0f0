/*
 * Lists the user's own saved templates from DatabaseHelper in a two-column RecyclerView and shows
 * a no-designs message when there are none. openUserTemplate opens one of them by starting
 * EditActivity for a "USER" template with request code 1124.
 */
package app.brabelio.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.data.DatabaseHelper;
import app.brabelio.editor.data.DesignItem;
import app.brabelio.editor.tab.PosterAdapter;

import java.util.ArrayList;

public class MyPosterDesign extends AppCompatActivity {
    private ArrayList<DesignItem> templates = new ArrayList<>();
    private int templateCount = 0;

    RecyclerView recycler;
    PosterAdapter adapter;
    ImageView backButton;
    TextView emptyText;

    /**
     * Sends the template's posId and its list position, with cat_id fixed at 0 and loadUserFrame
     * false, and waits for a result under request code 1124.
     */
    public void openUserTemplate(int posId, int position) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("pos_id", posId);
        intent.putExtra("cat_id", 0);
        intent.putExtra("loadUserFrame", false);
        intent.putExtra("Temp_Type", "USER");
        intent.putExtra("position", position);
        startActivityForResult(intent, 1124);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_poster_design);
        backButton = (ImageView) findViewById(R.id.btn_bckprass);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recycler = (RecyclerView) findViewById(R.id.se_recycler);
        emptyText = (TextView) findViewById(R.id.nodesign);

        // The templates are fetched once here, and nothing else in this class reloads them, so
        // changes made elsewhere show only when the activity is created again.
        templates = DatabaseHelper.getInstance(this).getTemplatesByType("USER");
        Log.e("templateList","==="+templates.size());
        templateCount = templates.size();
        adapter = new PosterAdapter(MyPosterDesign.this, templates);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager( new GridLayoutManager(this, 2));
        // templateCount decides whether the empty-state message shows; the adapter is set either
        // way.
        if (templateCount == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }
}
