/*
 * Shows the user's saved designs, those stored in the database with type "USER", in a full-screen
 * three-column grid whose cells PosterAdapter binds and opens. The list is loaded once in
 * onCreate, so a design saved later appears only after the screen is recreated.
 */
package app.brabelio.editor.tab;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.data.DatabaseHelper;
import app.brabelio.editor.data.DesignItem;

import java.util.ArrayList;

public class MyPosterActivity extends AppCompatActivity {
    PosterAdapter adapter;
    RecyclerView recycler;
    private ArrayList<DesignItem> templates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both window calls come before setContentView, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_poster);
        this.templates = DatabaseHelper.getInstance(this).getTemplatesByType("USER");
        StringBuilder sb = new StringBuilder();
        sb.append("===");
        sb.append(this.templates.size());
        Log.e("templateList", sb.toString());
        this.recycler = (RecyclerView) findViewById(R.id.se_recycler);
        this.recycler.setLayoutManager(new LinearLayoutManager(this));
        // Only this three-column manager takes effect.
        this.recycler.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new PosterAdapter(this, this.templates);
        this.recycler.setAdapter(this.adapter);
    }
}
