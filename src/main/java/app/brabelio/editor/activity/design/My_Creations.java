/*
 * Lists the user's saved designs and opens the editor on the one tapped. onCreate queries the
 * "USER" templates on the main thread and hands them to DesignAdapter for a three-column
 * RecyclerView. LoadDesignsTask runs a query chosen by templateType in the background, then
 * replaces the templates field, fills the GridView through DesignGridAdapter and shows or hides a
 * message panel by the count. The templates field is shared: the grid's click listener indexes
 * into it, so once the task finishes it reads the task's list. Both click paths end in openEditor,
 * which passes the design's pos id and its list position.
 */
package app.brabelio.editor.activity.design;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.EditActivity;
import app.brabelio.editor.adapter.DesignGridAdapter;
import app.brabelio.editor.data.DatabaseHelper;
import app.brabelio.editor.data.DesignItem;
import app.brabelio.editor.data.SavedDesign;
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.utils.PosterUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class My_Creations extends AppCompatActivity {
    private ArrayList<DesignItem> templates = new ArrayList<DesignItem>();

    private GridView gridView;

    private DesignGridAdapter gridAdapter;
    /**
     * Picks the query doInBackground runs and whether onPostExecute manages the message panel. In
     * the shown code it is never reassigned.
     */
    String templateType = "MY_TEMP";
    /**
     * Placeholder until onCreate sets it to half the screen width after 10dp is subtracted;
     * DesignGridAdapter receives it as the cell width.
     */
    int itemWidth = 50;
    LoadDesignsTask loadTask = null;
    ImageView backButton;
    SharedPreferences prefs;
    RelativeLayout emptyLayout;
    private Animation slideInAnimation, slideOutAnimation;
    TextView messageText;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    DesignAdapter adapter;

    /**
     * Starts EditActivity for a result with request code 1124, marking the template type as
     * "USER", category 0 and no user frame. Both the grid's item click and DesignAdapter's image
     * click call it.
     */
    public void openEditor(int posId, int position) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("pos_id", posId);
        intent.putExtra("cat_id", 0);
        intent.putExtra("loadUserFrame", false);
        intent.putExtra("Temp_Type", "USER");
        intent.putExtra("position", position);
        startActivityForResult(intent, 1124);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creations);
        this.prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        this.prefs.getBoolean("isChanged", false);

        this.backButton = (ImageView) findViewById(R.id.btn_bckprass);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.emptyLayout = (RelativeLayout) findViewById(R.id.rel_text);
        this.messageText = (TextView) findViewById(R.id.txt_message);

        // The indeterminate drawable can be null, so the tint is applied only when one exists.
        if (this.progressBar.getIndeterminateDrawable() != null) {
            this.progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.textcolorr), PorterDuff.Mode.SRC_IN);
        }
        // Hidden here, but execute calls onPreExecute right away on this thread, which shows it
        // again until onPostExecute.
        this.progressBar.setVisibility(View.GONE);
        // The task starts before gridView, itemWidth and the animations are assigned. This works
        // because onPostExecute runs on the main thread, which cannot run it until onCreate
        // returns.
        this.loadTask = new LoadDesignsTask();
        this.loadTask.execute("");
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Two columns with 10dp spared: on a 1080px screen where 10dp is 30px, (1080 - 30) / 2.0 =
        // 525.
        this.itemWidth = ((int) (((float) (displaymetrics.widthPixels - BitmapScaler.dpToPx(this, 10))) / 2.0f));
        this.gridView = (GridView) findViewById(R.id.gridview);
        this.slideInAnimation = PosterUtils.loadSlideUpAnimation(this);
        this.slideOutAnimation = PosterUtils.loadSlideDownAnimation(this);
        // i indexes the templates field at click time, which after onPostExecute is the list the
        // grid adapter was built from.
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long id) {
                openEditor((templates.get(i)).getPosId(), i);
            }
        });
        // Synchronous query on the main thread, for the same set the "MY_TEMP" branch loads in the
        // background.
        this.templates = DatabaseHelper.getInstance(this).getTemplatesByType("USER");
        Log.e("templateList", "===" + this.templates.size());
        recyclerView = (RecyclerView) findViewById(R.id.se_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // The adapter keeps the list passed here; later reassigning the templates field does not
        // change what it shows.
        adapter = new DesignAdapter(this,this.templates);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loads the templates for templateType off the main thread into loadedTemplates, then hands
     * them to the templates field and fills gridView on the main thread.
     */
    public class LoadDesignsTask extends AsyncTask<String, Void, String> {
        private ArrayList<DesignItem> loadedTemplates;

        public LoadDesignsTask() {
        }

        protected void onPreExecute() {
            My_Creations.this.progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Always returns "yes", and onPostExecute ignores it. On a NullPointerException,
         * loadedTemplates keeps whatever it holds at that moment.
         */
        protected String doInBackground(String... param) {
            try {
                // Reset first so the post step gets a list even when no branch matches; a query
                // that returns null would still leave null here.
                this.loadedTemplates = new ArrayList<DesignItem>();
                DatabaseHelper dbHelper = DatabaseHelper.getInstance(My_Creations.this);
                ArrayList<DesignItem> templates;
                // Only these type values replace the list. Any other value leaves the field as
                // the empty list above.
                if (My_Creations.this.templateType.equals("MY_TEMP")) {

                    templates = dbHelper.getTemplatesByType("USER");
                    this.loadedTemplates = templates;
                } else if (My_Creations.this.templateType.equals("FREE_TEMP")) {
                    templates = dbHelper.getTemplatesByCategory("FREESTYLE");
                    this.loadedTemplates = templates;
                } else if (My_Creations.this.templateType.equals("FRIDAY_TEMP")) {
                    templates = dbHelper.getTemplatesByCategory("FRIDAY");
                    this.loadedTemplates = templates;
                } else if (My_Creations.this.templateType.equals("SALE_TEMP")) {
                    templates = dbHelper.getTemplatesByCategory("SALES");
                    this.loadedTemplates = templates;
                } else if (My_Creations.this.templateType.equals("SPORT_TEMP")) {
                    templates = dbHelper.getTemplatesByCategory("SPORTS");
                    this.loadedTemplates = templates;
                }
                return "yes";
            } catch (NullPointerException	e1) {
                return "yes";
            }
        }

        /**
         * For "MY_TEMP" the panel follows the count: 0 designs shows the NoDesigns text and 1 to 4
         * shows the instruction text, both sliding in, while more than 4 slides it out and hides
         * it if it was visible. A null list makes size() throw, caught below after the spinner is
         * already hidden.
         */
        @SuppressLint({"WrongConstant"})
        protected void onPostExecute(String result) {
            try {
                My_Creations.this.templates = this.loadedTemplates;
                My_Creations.this.progressBar.setVisibility(View.GONE);
                if (My_Creations.this.templates.size() != 0) {
                    My_Creations.this.gridAdapter = new DesignGridAdapter(My_Creations.this, My_Creations.this.templates, My_Creations.this.templateType,
                            My_Creations.this.itemWidth);
                    My_Creations.this.gridView.setAdapter(My_Creations.this.gridAdapter);
                }
                if (!My_Creations.this.templateType.equals("MY_TEMP")) {
                    return;
                }
                if (My_Creations.this.templates.size() == 0) {
                    My_Creations.this.messageText.setText(My_Creations.this.getResources().getString(R.string.NoDesigns));
                    My_Creations.this.emptyLayout.setVisibility(View.VISIBLE);
                    My_Creations.this.emptyLayout.startAnimation(My_Creations.this.slideInAnimation);
                } else if (My_Creations.this.templates.size() > 4) {
                    // 0 is View.VISIBLE, so the slide-out plays only when the panel is showing.
                    if (My_Creations.this.emptyLayout.getVisibility() == 0) {
                        My_Creations.this.emptyLayout.startAnimation(My_Creations.this.slideOutAnimation);
                        My_Creations.this.emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    My_Creations.this.messageText.setText(My_Creations.this.getResources().getString(R.string.DesignOptionsInstruction));
                    My_Creations.this.emptyLayout.setVisibility(View.VISIBLE);
                    My_Creations.this.emptyLayout.startAnimation(My_Creations.this.slideInAnimation);
                }
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Binds a thumbnail into each RecyclerView cell from the design's path and opens the editor
     * when a cell's image is tapped.
     */
    public class DesignAdapter extends RecyclerView.Adapter<DesignAdapter.DesignViewHolder> {
        Context context;
        private ArrayList<DesignItem> items = new ArrayList<>();

        public DesignAdapter(Context context, ArrayList<DesignItem> templateItems) {
            this.context = context;
            this.items = templateItems;

        }

        public DesignAdapter.DesignViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            return new DesignAdapter.DesignViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_pos_list, viewGroup, false));
        }

        public class DesignViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public DesignViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.kenBurnsView);
            }
        }

        // Reads a serialized design from the given file, or returns null on failure.
        private SavedDesign readDesign(String path) {
            // try-with-resources closes the stream on every path, including each caught failure.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(path)))) {
                return (SavedDesign) in.readObject();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            } catch (ClassNotFoundException e3) {
                e3.printStackTrace();
                return null;
            }
        }

        /**
         * The path chooses the loader: one containing "thumb" is loaded as an image file, and one
         * containing "raw" is deserialized and its imagePath loaded. "thumb" is tested first, so a
         * path with both takes that branch, and a path with neither starts no load.
         */
        @Override
        public void onBindViewHolder(@NonNull DesignAdapter.DesignViewHolder holder, int position) {

            try {
                if (this.items.get(position).getPath().toString().contains("thumb")) {
                    Glide.with(this.context).load(new File(this.items.get(position).getPath()).getAbsoluteFile()).thumbnail(0.1f).dontAnimate().into(
                            holder.imageView);
                } else if (this.items.get(position).getPath().toString().contains("raw")) {
                    SavedDesign design = readDesign(Uri.parse(this.items.get(position).getPath()).getPath());
                    Glide.with(this.context).load(design.imagePath).thumbnail(0.1f).dontAnimate().into(holder.imageView);
                }
            } catch (NullPointerException e1) {
                e1.printStackTrace();
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.no_image));
            }
            // A new listener is set on every bind and captures this bind's position; the cast
            // requires the adapter to be built with a My_Creations context.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((My_Creations) DesignAdapter.this.context).openEditor(items.get(position).getPosId(), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return  items.size();
        }
    }
}
