/*
 * Lets the user pick a poster background and hands the chosen picture on to a crop screen. A
 * built-in or cached background from the grid, a solid colour from the picker and a camera photo
 * all end the same way: a bitmap scaled to the screen size is put in the shared static
 * PosterUtils.cachedBitmap, then CropActivity is started. cropImage instead passes a URL to
 * CropActivitynew. A Volley request fills the categories list, and SnapAdapter shows each category
 * as a titled row whose See More link opens a dialog with that category's full grid. For free
 * users, ads are shown: a banner when the config flag is 1, and an interstitial before cropImage
 * or the next button leaves the screen.
 */
package app.brabelio.editor.activity.newactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.BaseActivity;
import app.brabelio.editor.api.ServerAddress;
import app.brabelio.editor.activity.CropActivity;
import app.brabelio.editor.activity.CropActivitynew;
import app.brabelio.editor.activity.EditActivity;
import app.brabelio.editor.activity.FirstMainActivity;
import app.brabelio.editor.activity.GalleryImageActivity;
import app.brabelio.editor.activity.GradientColorPickerActivity;
import app.brabelio.editor.activity.design.CreateNewPoster;
import app.brabelio.editor.adapter.BackgroundGridAdapter;
import app.brabelio.editor.adapter.SubListAdapter;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.listener.ItemSelectListener;
import app.brabelio.editor.model.AllStickerArtwork;
import app.brabelio.editor.model.BackgroundImage;
import app.brabelio.editor.model.MainBG;
import app.brabelio.editor.model.Snap;
import app.brabelio.editor.snap.GravitySnapHelper;
import app.brabelio.editor.snap.GravityPagerSnapHelper;
import app.brabelio.editor.utils.AppConfig;
import app.brabelio.editor.utils.NetworkUtils;
import app.brabelio.editor.utils.PosterUtils;
import app.brabelio.editor.utils.PrefsHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The WrongConstant lint check is off for the whole class. The activity is its own click listener
 * for the buttons handled in onClick, and its own swipe-to-refresh listener, registered in
 * onCreate.
 */
@SuppressLint("WrongConstant")
public class CreatePosterActivityNew extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Display size in pixels, set in onCreate from the default display's metrics. Every scaling
     * call here casts them back to int and uses them as the target size.
     */
    float screenWidth, screenHeight;
    /**
     * Number of cells given to BackgroundGridAdapter: the built-in resources, plus the first
     * artwork's remote backgrounds when those are available.
     */
    int itemCount;
    /**
     * Replaced by a new adapter each time populateCategories runs, built from whatever categories
     * holds at that moment.
     */
    SnapAdapter categoryAdapter;
    /**
     * Created once in onCreate and reused; showSeeMore swaps its content view on every call, so
     * the dialog is not usable before onCreate.
     */
    Dialog seeMoreDialog;
    private LinearLayout posterLayout;
    RecyclerView backgroundList;
    private RelativeLayout categoryLayout;
    private RecyclerView categoryList;
    ProgressBar progressBar;
    LinearLayout colorLayout, galleryLayout, gradientLayout, cameraLayout, moreLayout;
    /**
     * Starting colour of the colour picker. The picked colour is never written back here, so every
     * opening of the picker starts from this value.
     */
    private int selectedColor = Color.parseColor("#4149b6");
    private Button nextButton;
    /**
     * Set in showSeeMore, and only for free users.
     */
    private RecyclerView.Adapter subListAdapter;
    /**
     * The fixed file launchCamera hands the camera, known from the start so that a screen
     * recreated while the camera was open still finds the photo. onActivityResult reads it for
     * request codes 800, 4 and 1123.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
    /**
     * Request code for the permission dialogs below, which pass the literal 100 that matches it.
     */
    private int permissionRequestCode = 100;
    /**
     * Parsed categories in server order. Positions here line up with SnapAdapter rows and with the
     * position passed to showSeeMore. The list is only appended to, never cleared.
     */
    ArrayList<MainBG> categories = new ArrayList<>();
    /**
     * Read once in onCreate from the "postamaker" preferences, defaulting to "free"; any other
     * stored value skips every ad path.
     */
    String userStatus;
    SwipeRefreshLayout swipeRefresh;
    /** The categories request's queue; its threads stop when the screen is destroyed. */
    private RequestQueue requestQueue;
    /**
     * Preference helper; onCreate uses it to read the cached offline data string.
     */
    private PrefsHelper storageHelper;
    /**
     * Adapter of the main background grid; built in onCreate and attached again by onRefresh.
     */
    private BackgroundGridAdapter bgAdapter;
    /**
     * Last URL given to cropImage. It is kept in a field because the ad dismissal callback reads
     * it after cropImage has returned.
     */
    String selectedPath = "";

    /**
     * Closes the See More dialog; seeMoreDialog is created in onCreate, so this only works after
     * that.
     */
    public void dismissSeeMore() {
        seeMoreDialog.dismiss();
    }

    /**
     * Fills the reused dialog with the full grid of one category. position must be a valid index
     * into categories, which holds for the row index that SnapAdapter passes.
     */
    public void showSeeMore(final int position, String text) {
        seeMoreDialog.setContentView(R.layout.dialog_see_more);

        seeMoreDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView categoryName = (TextView) seeMoreDialog.findViewById(R.id.tv_cat_name);
        ImageView backText = (ImageView) seeMoreDialog.findViewById(R.id.tv_back);

        backText.setOnClickListener(new SeeMoreClickListener());

        // Concatenating with the empty string yields a String, so a name such as "Nature" shows as
        // "NATURE".
        categoryName.setText("" + text.toUpperCase());


        RecyclerView innerList = (RecyclerView) seeMoreDialog.findViewById(R.id.rv_sub_list);
        // Two staggered columns, so thumbnails of different heights pack under each other without
        // gaps.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        innerList.setLayoutManager(mLayoutManager);

        SubListAdapter adapter;
        // Both branches build the same adapter in mode 1; only the free-user branch also keeps it
        // in subListAdapter.
        if (userStatus.equals("free")) {
            adapter = new SubListAdapter(categories.get(position).getCategory_list(), this, 1);
            subListAdapter = adapter;
        } else {
            adapter = new SubListAdapter(categories.get(position).getCategory_list(), this, 1);
        }
        innerList.setAdapter(adapter);

        seeMoreDialog.show();
    }

    /**
     * Back-arrow handler of the See More dialog. It only dismisses the dialog, so the object stays
     * available for the next showSeeMore.
     */
    class SeeMoreClickListener implements View.OnClickListener {

        public SeeMoreClickListener() {
        }

        @Override
        public void onClick(View v) {

            seeMoreDialog.dismiss();
        }

    }

    /**
     * The background step does nothing and returns null; the real work is done in onPostExecute,
     * which runs on the UI thread afterwards and enqueues a Volley GET. Volley performs the
     * request on its own threads and calls the listeners back on the main thread, so views can be
     * touched there.
     */
    private class JsonLoadTask extends AsyncTask<String, Void, String> {
        public JsonLoadTask(String _url) {
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPreExecute() {
            // Shown before the request starts; it is hidden again in both the success listener and
            // the error listener.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            StringRequest strReq = new StringRequest(Request.Method.GET, ServerAddress.of("https://backgrounds.example/android_stuff/poster_maker/local.json"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Hidden before parsing starts, so the spinner also goes away when the
                        // JSON below fails to parse.
                        progressBar.setVisibility(View.INVISIBLE);
                        JSONObject jSONObject = new JSONObject(response);
                        // Categories are read from the "logo" array. Each entry needs category_id,
                        // category_name and category_list, and each list item needs id, thumb_url
                        // and image_url. A missing key or a wrong type throws JSONException and
                        // stops the parse: the categories added so far stay in the list but are
                        // not shown until a refresh calls populateCategories.
                        JSONArray categoryArray = jSONObject.getJSONArray("logo");


                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject categoryObject = categoryArray.getJSONObject(i);
                            int category_id = categoryObject.getInt("category_id");
                            String category_name = categoryObject.getString("category_name");

                            JSONArray categoryListArray = categoryObject.getJSONArray("category_list");
                            ArrayList<BackgroundImage> category_list = new ArrayList<>();

                            for (int j = 0; j < categoryListArray.length(); j++) {
                                JSONObject categoryListObject = categoryListArray.getJSONObject(j);
                                int id = categoryListObject.getInt("id");
                                String thumb_url = categoryListObject.getString("thumb_url");
                                String image_url = categoryListObject.getString("image_url");
                                // Each image also carries the name of its category.
                                category_list.add(new BackgroundImage(id, thumb_url, image_url, category_name));
                            }
                            categories.add(new MainBG(category_id, category_name, category_list));
                        }

                        // A fresh vertical layout manager replaces the one set in onCreate, before
                        // the new adapter is attached.
                        categoryList.setLayoutManager(new LinearLayoutManager(CreatePosterActivityNew.this, LinearLayoutManager.VERTICAL, false));
                        populateCategories();
                    } catch (final JSONException e) {
                        Log.e("ftameSelectActivity", "Json parsing error: " + e.getMessage());
                        // The response listener already runs on the main thread, so runOnUiThread
                        // runs the toast at once.
                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            public void run() {
                                Toast.makeText(CreatePosterActivityNew.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server failure leaves categories unchanged; the user gets a
                    // toast and the list stays as it was.
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(CreatePosterActivityNew.this, "Categories could not be loaded", Toast.LENGTH_LONG).show();
                }
            });
            // A new queue is made for each load and kept in the field so onDestroy can stop it.
            // The field holds only the latest queue.
            requestQueue = Volley.newRequestQueue(CreatePosterActivityNew.this);
            requestQueue.add(strReq);
        }

    }

    /**
     * Builds a new SnapAdapter with one row per entry of the current categories list, then ends
     * any swipe-refresh spinner. It only uses data already held and does not fetch again.
     */
    private void populateCategories() {
        categoryAdapter = new SnapAdapter(this, 1);

        Log.e("thumbnail_bg", "===" + categories.size());
        for (int j = 0; j < categories.size(); j++) {
            // CENTER_HORIZONTAL makes getItemViewType return 1, and makes onBindViewHolder build a
            // horizontal list with LinearSnapHelper.
            categoryAdapter.addSnap(new Snap(Gravity.CENTER_HORIZONTAL, categories.get(j).getCategory_name(), categories.get(j).getCategory_list()));
        }
        categoryList.setAdapter(categoryAdapter);

        swipeRefresh.setRefreshing(false);

    }

    /**
     * Receives the colour picker's result. Cancelling does nothing; OK turns the chosen colour
     * into a background.
     */
    class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

        public ColorPickListener() {
        }

        @Override
        public void onCancel(AmbilWarnaDialog dialog) {

        }

        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            applyColorBackground(color);
        }
    }

    /**
     * Fills a 720 by 1280 bitmap with the colour, stores it in PosterUtils.cachedBitmap after
     * scaling it to the screen size, then opens CropActivity. An exception while scaling or while
     * starting the activity is only printed, so nothing visible happens in that case.
     */
    private void applyColorBackground(int color) {
        // generate bitmap of color
        int width = 720;
        int height = 1280;
        // ARGB_8888 takes 4 bytes per pixel, so this bitmap uses 720 × 1280 × 4 = 3,686,400 bytes
        // before it is scaled.
        Bitmap colorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        colorBitmap.eraseColor(color);
        Log.e("BackgrounImageActivity", "updateColor: ");
        try {
            PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(colorBitmap, (int) screenWidth, (int) screenHeight);
            try {
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("value", "image");
                startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Outer adapter of the categories list. Each row is a Snap with a title, a See More link and
     * an inner RecyclerView of that category's images. The row's gravity chooses both the row
     * layout and the inner list's layout manager and snap helper.
     */
    public class SnapAdapter extends RecyclerView.Adapter<SnapAdapter.SnapViewHolder> implements GravitySnapHelper.SnapListener {

        private ArrayList<Snap> snaps;
        /**
         * One listener instance, shared by every vertical row.
         */
        private View.OnTouchListener touchListener = new ParentTouchListener();
        Context context;
        /**
         * Passed unchanged to every inner BackgroundImageAdapter; populateCategories passes 1.
         */
        int adapterMode;

        public SnapAdapter(Context context, int adapterMode) {
            snaps = new ArrayList<>();
            this.context = context;
            this.adapterMode = adapterMode;

        }

        @Override
        public SnapViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // View type 0 inflates the vertical row layout, and type 1 the horizontal one.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(viewType == 0 ? R.layout.adapter_snap_vertical : R.layout.adapter_snap, viewGroup, false);
            // A vertical inner list scrolls in the same direction as the outer list, so it gets
            // the listener that stops the parent from taking its gestures.
            if (viewType == 0) {
                itemView.findViewById(R.id.recyclerView).setOnTouchListener(touchListener);
            }
            return new SnapViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SnapViewHolder viewHolder, final int index) {
            final Snap snap = snaps.get(index);
            viewHolder.titleView.setText(snap.getText().toUpperCase());
            // A recycled holder still has the previous snap helper set as its fling listener.
            // Attaching a new helper throws IllegalStateException when one is already set, so the
            // old one is cleared first.
            viewHolder.snapRecycler.setOnFlingListener(null);

            // START or END: a two-column grid whose GravitySnapHelper reports snaps back to this
            // adapter's onSnap.
            if (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END) {
                viewHolder.snapRecycler.setLayoutManager(new GridLayoutManager(viewHolder.snapRecycler.getContext(), 2));
                new GravitySnapHelper(snap.getGravity(), false, SnapAdapter.this).attachToRecyclerView(viewHolder.snapRecycler);
            } else if (snap.getGravity() == Gravity.CENTER_HORIZONTAL || snap.getGravity() == Gravity.CENTER_VERTICAL) {
                // CENTER_HORIZONTAL gives a horizontal list and CENTER_VERTICAL a vertical one;
                // both snap the nearest item to the centre.
                viewHolder.snapRecycler.setLayoutManager(new LinearLayoutManager(viewHolder.snapRecycler.getContext(), snap.getGravity() == Gravity.CENTER_HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
                new LinearSnapHelper().attachToRecyclerView(viewHolder.snapRecycler);
            } else if (snap.getGravity() == Gravity.CENTER) {
                // CENTER: a horizontal list that pages one item at a time, aligned to the start
                // edge.
                viewHolder.snapRecycler.setLayoutManager(new LinearLayoutManager(viewHolder.snapRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
                new GravityPagerSnapHelper(Gravity.START).attachToRecyclerView(viewHolder.snapRecycler);
            } else {
                // Any other gravity, such as TOP or BOTTOM: a default vertical list with a
                // GravitySnapHelper for that gravity.
                viewHolder.snapRecycler.setLayoutManager(new LinearLayoutManager(viewHolder.snapRecycler.getContext()));
                new GravitySnapHelper(snap.getGravity()).attachToRecyclerView(viewHolder.snapRecycler);
            }
            // The second argument is true for START, END and CENTER_HORIZONTAL, and the third is
            // true only for CENTER. For the rows built by populateCategories, that gives true and
            // false.
            viewHolder.snapRecycler.setAdapter(new app.brabelio.editor.adapter.BackgroundImageAdapter(context, (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL), (snap.getGravity() == Gravity.CENTER), snap.getBackgroundImages(), adapterMode));

            // Header colours repeat every ten rows, keyed by index modulo 10: row 13 gives 3 and
            // so gradient15. Remainders 3 and 8 share gradient15, and remainders 2 and 9 share
            // gradienteight.
            if (index % 10 == 0) {
                viewHolder.titleView.setBackgroundResource(R.drawable.gradient11);
                viewHolder.seeMoreView.setBackgroundResource(R.drawable.gradient11);
                viewHolder.separatorView.setBackgroundResource(R.drawable.gradient11);
            } else if (index % 10 == 1) {
                viewHolder.titleView.setBackgroundResource(R.drawable.gradient12);
                viewHolder.seeMoreView.setBackgroundResource(R.drawable.gradient12);
                viewHolder.separatorView.setBackgroundResource(R.drawable.gradient12);
            } else if (index % 10 == 2) {
                viewHolder.titleView.setBackgroundResource(R.drawable.gradienteight);
                viewHolder.seeMoreView.setBackgroundResource(R.drawable.gradienteight);
                viewHolder.separatorView.setBackgroundResource(R.drawable.gradienteight);

            } else if (index % 10 == 3) {
                viewHolder.titleView.setBackgroundResource(R.drawable.gradient15);
                viewHolder.seeMoreView.setBackgroundResource(R.drawable.gradient15);
                viewHolder.separatorView.setBackgroundResource(R.drawable.gradient15);
            } else if (index % 10 == 4) {
                viewHolder.titleView.setBackgroundResource(R.drawable.gradientfirst);
                viewHolder.seeMoreView.setBackgroundResource(R.drawable.gradientfirst);
                viewHolder.separatorView.setBackgroundResource(R.drawable.gradientfirst);

            } else if (index % 10 == 5) {
                viewHolder.titleView.setBackgroundResource(R.drawable.gradienttwo);
                viewHolder.seeMoreView.setBackgroundResource(R.drawable.gradienttwo);
                viewHolder.separatorView.setBackgroundResource(R.drawable.gradienttwo);
            } else if (index % 10 == 6) {
                viewHolder.titleView.setBackgroundResource(R.drawable.gradientone);
                viewHolder.seeMoreView.setBackgroundResource(R.drawable.gradientone);
                viewHolder.separatorView.setBackgroundResource(R.drawable.gradientone);

            } else if (index % 10 == 7) {
                viewHolder.titleView.setBackgroundResource(R.drawable.gradientseven);
                viewHolder.seeMoreView.setBackgroundResource(R.drawable.gradientseven);
                viewHolder.separatorView.setBackgroundResource(R.drawable.gradientseven);

            } else if (index % 10 == 8) {
                viewHolder.titleView.setBackgroundResource(R.drawable.gradient15);
                viewHolder.seeMoreView.setBackgroundResource(R.drawable.gradient15);
                viewHolder.separatorView.setBackgroundResource(R.drawable.gradient15);
            } else if (index % 10 == 9) {
                viewHolder.titleView.setBackgroundResource(R.drawable.gradienteight);
                viewHolder.seeMoreView.setBackgroundResource(R.drawable.gradienteight);
                viewHolder.separatorView.setBackgroundResource(R.drawable.gradienteight);
            }
            // index and snap are captured when the row is bound. Rows are added in categories
            // order, so index is also the category's position for showSeeMore. The cast requires
            // the adapter's context to be this activity.
            viewHolder.seeMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CreatePosterActivityNew) context).showSeeMore(index, snap.getText());
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // CENTER_VERTICAL, TOP and BOTTOM rows scroll vertically and get type 0; every other
            // gravity gets type 1.
            int gravity = snaps.get(position).getGravity();
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Only appends. The adapter has to be attached after the snaps are added, as
         * populateCategories does by calling setAdapter last.
         */
        public void addSnap(Snap snap) {
            this.snaps.add(snap);
        }

        @Override
        public int getItemCount() {
            return this.snaps.size();
        }

        /**
         * Called by the GravitySnapHelper of START and END rows; it only logs the position.
         */
        @Override
        public void onSnap(int position) {
            Log.d("Snapped: ", "" + position);
        }

        /**
         * Holds the four views of a row; each of these ids has to exist in both row layouts.
         */
        public class SnapViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView snapRecycler;
            public TextView titleView, seeMoreView;
            public View separatorView;

            public SnapViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.snapTextView);
                seeMoreView = (TextView) itemView.findViewById(R.id.seeMoreTextView);
                snapRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                separatorView = (View) itemView.findViewById(R.id.vieww);
            }
        }

        /**
         * For every touch event, asks the inner list's parent not to intercept, then returns false
         * so the inner RecyclerView still handles the scroll itself.
         */
        class ParentTouchListener implements View.OnTouchListener {
            ParentTouchListener() {
            }

            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        }
    }

    /**
     * Handles results for request codes 5, 800, 4 and 1123. 800 is the camera launched by
     * launchCamera, and 1123 is the EditActivity opened for request 5.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 5 opens EditActivity whatever its result code was, and that activity's result
        // comes back here as 1123.
        switch (requestCode) {
            case 5:
                Intent i = new Intent(this, EditActivity.class);
                i.putExtra("ratio", "cropImg");
                i.putExtra("loadUserFrame", true);
                startActivityForResult(i, 1123);
                break;
        }
        // A cancelled capture (any result but RESULT_OK) leaves tempFile as it was, so it is not
        // read.
        if ((requestCode == 800 || requestCode == 4 || requestCode == 1123) && resultCode == RESULT_OK) {
            try {
                // The authority must match the one used in launchCamera (package name +
                // ".provider"), or getUriForFile throws. Any failure here is caught, told to the
                // user, and the screen stays open.
                Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", this.tempFile);
                // PosterUtils decodes the photo from the FileProvider URI, given the screen size,
                // and BitmapScaler then scales the result to that size.
                Bitmap decodedBitmap = PosterUtils.decodeScaledBitmap(this, photoUri, this.screenWidth, this.screenHeight);
                Bitmap bitmap = BitmapScaler.scaleBitmap(decodedBitmap, (int) this.screenWidth, (int) this.screenHeight);
                // The value from getImageRotation is used as degrees. With 90, a 1080 by 1920
                // bitmap comes out 1920 by 1080; with 0, the copy keeps its size.
                int exifOrientation = BaseActivity.getImageRotation(this.tempFile.getPath());
                Matrix matrix = new Matrix();
                matrix.postRotate((float) exifOrientation);
                // filter is true, so the rotated copy is smoothed. The result goes into the shared
                // cachedBitmap before CropActivity starts.
                PosterUtils.cachedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("value", "image");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * supportsAlpha is passed straight to the dialog; every caller here passes false.
     */
    private void showColorPicker(boolean supportsAlpha) {
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, this.selectedColor, supportsAlpha, new ColorPickListener());
        colorPicker.show();
    }

    /**
     * Only checks; asking for the permission is done by showCameraPermissionDialog.
     */
    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when both read and write storage are granted.
     */
    private boolean hasStoragePermissions() {
        int readPermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (readPermissionState == PackageManager.PERMISSION_GRANTED && writePermissionState == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Non-cancelable dialog with the camera row hidden. OK asks for both storage permissions under
     * code 100 and closes the dialog. The answer arrives in onRequestPermissionsResult, and the
     * user has to tap gallery again afterwards.
     */
    public void showStoragePermissionDialog() {
        final Dialog storagePermissionDialog = new Dialog(this, R.style.ios_dialog_style);
        storagePermissionDialog.setContentView(R.layout.permissionsdialog);
        storagePermissionDialog.setCancelable(false);

        Button ok = (Button) storagePermissionDialog.findViewById(R.id.ok);
        LinearLayout cameraRow = (LinearLayout) storagePermissionDialog.findViewById(R.id.cameraa);
        cameraRow.setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
                storagePermissionDialog.dismiss();

            }
        });
        storagePermissionDialog.show();
    }

    /**
     * The same dialog with the camera row left visible; it asks for camera and both storage
     * permissions together, under code 100.
     */
    public void showCameraPermissionDialog() {
        final Dialog cameraPermissionDialog = new Dialog(this, R.style.ios_dialog_style);
        cameraPermissionDialog.setContentView(R.layout.permissionsdialog);
        cameraPermissionDialog.setCancelable(false);

        Button ok = (Button) cameraPermissionDialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                cameraPermissionDialog.dismiss();

            }
        });
        cameraPermissionDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 100 or 3 produces a toast, and only the first result is read; for the camera
        // dialog that is CAMERA. An empty result array, as when the request is interrupted, counts
        // as denied.
        if (requestCode == this.permissionRequestCode || requestCode == 3) {
            String msg = "Oops you just denied the permission";
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                msg = "Permission granted.";
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks a camera app to write its photo to tempFile through a FileProvider URI under the
     * package name plus ".provider", and waits for request 800. The "output" key is the value of
     * MediaStore.EXTRA_OUTPUT.
     */
    public void launchCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Recreates the same path as the field initializer, so onActivityResult reads the file the
        // camera was given.
        this.tempFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        intent.putExtra("output", FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", this.tempFile));
        startActivityForResult(intent, 800);
    }

    /**
     * All three branches do the same crop launch; CropActivitynew loads the "profile" URL itself.
     * Free users with a network connection see an interstitial first, and the crop screen opens
     * only once the ad is dismissed.
     */
    public void cropImage(String url) {
        Log.e("final url", "====" + url);
        // Stored before any branch, because the ad callback runs later and reads the field instead
        // of the parameter.
        this.selectedPath = url;

        if (userStatus.equals("free")) {
            if (AdManager.getInstance().isNetworkConnected(this)) {
                AdManager.getInstance().showSecondInterstitialAd(this, new AdManager.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        try {
                            try {
                                Intent cropIntent = new Intent(CreatePosterActivityNew.this, CropActivitynew.class);
                                cropIntent.putExtra("value", "image");
                                cropIntent.putExtra("position", 0);
                                cropIntent.putExtra("profile", selectedPath);
                                // The "hex" extra is added, empty, only when a non-empty URL was
                                // given.
                                if (!selectedPath.equals(""))
                                    cropIntent.putExtra("hex", "");
                                cropIntent.putExtra("loadUserFrame", true);
                                startActivity(cropIntent);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    try {
                        Intent cropIntent = new Intent(this, CropActivitynew.class);
                        cropIntent.putExtra("value", "image");
                        cropIntent.putExtra("position", 0);
                        cropIntent.putExtra("profile", selectedPath);
                        if (!selectedPath.equals(""))
                            cropIntent.putExtra("hex", "");
                        cropIntent.putExtra("loadUserFrame", true);
                        startActivity(cropIntent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            try {
                try {
                    Intent cropIntent = new Intent(this, CropActivitynew.class);
                    cropIntent.putExtra("value", "image");
                    cropIntent.putExtra("position", 0);
                    cropIntent.putExtra("profile", selectedPath);
                    if (!selectedPath.equals(""))
                        cropIntent.putExtra("hex", "");
                    cropIntent.putExtra("loadUserFrame", true);
                    startActivity(cropIntent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Attaches the existing grid adapter again, with a new three-column layout and the pick
     * listener, then rebuilds the category rows from the list already loaded; no new request is
     * made.
     */
    @Override
    public void onRefresh() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        backgroundList.setLayoutManager(mLayoutManager);
        backgroundList.setAdapter(bgAdapter);
        bgAdapter.setHorizontal(false);
        bgAdapter.setOnItemSelectListener(new ImagePickListener());

        populateCategories();
    }

    /**
     * Sets up the toolbar, ads, dialog, views and click listeners, and starts the categories load.
     * It then measures the screen and builds the background grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_poster_new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences pref1 = getSharedPreferences("postamaker", MODE_PRIVATE);

        // Any stored status other than "free" skips the banner here and the interstitials later.
        userStatus = pref1.getString("status", "free");

        if (userStatus.equals("free")) {
            final Integer enabled = AppConfig.bannerAdFlag;
            // A bannerAdFlag of 1 adds a banner view into banner_container; any other value hides
            // ll_ad. Paid users skip both, so the layout's own defaults stay.
            if (enabled.equals(1)) {
                RelativeLayout adLayout = findViewById(R.id.adtext);
                LinearLayout mBannerContainer = findViewById(R.id.banner_container);
                View adView = AdManager.getInstance().createBannerAd(this, adLayout);
                mBannerContainer.addView(adView);
            } else {
                RelativeLayout adLayout = findViewById(R.id.ll_ad);
                adLayout.setVisibility(View.GONE);
            }
        }

        // Created once here; showSeeMore sets its content on each call.
        seeMoreDialog = new Dialog(this, R.style.DialogTheme);

        Typeface regularFont = Typeface.createFromAsset(getAssets(), "font/ralewaymedium.ttf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/ralewaymedium.ttf");

        this.storageHelper = new PrefsHelper(this);

        this.backgroundList = (RecyclerView) findViewById(R.id.background);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipebk);
        swipeRefresh.setOnRefreshListener(this);

        posterLayout = (LinearLayout) findViewById(R.id.poster);

        // The poster tab and the more tab switch between the background grid and the category
        // list. categoryLayout is assigned below, which is enough because it is only read when a
        // tab is clicked.
        posterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundList.setVisibility(View.VISIBLE);
                categoryLayout.setVisibility(View.GONE);
            }
        });

        categoryLayout = (RelativeLayout) findViewById(R.id.cat_rcy);

        categoryList = (RecyclerView) findViewById(R.id.recyclerView);
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        categoryList.setHasFixedSize(true);

        progressBar = (ProgressBar) findViewById(R.id.pbHeaderProgress);

        // Tints the spinner only when the progress bar has an indeterminate drawable.
        if (progressBar.getIndeterminateDrawable() != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.textcolorr), PorterDuff.Mode.SRC_IN);
        }

        // Started here; its onPostExecute sends the Volley request that fills categories.
        JsonLoadTask loadTask = new JsonLoadTask(ServerAddress.of("https://backgrounds.example/android_stuff/poster_maker/local.json"));
        loadTask.execute("app.brabelio.editor");

        galleryLayout = (LinearLayout) findViewById(R.id.gallery);
        colorLayout = (LinearLayout) findViewById(R.id.color);
        gradientLayout = (LinearLayout) findViewById(R.id.gradient);
        cameraLayout = (LinearLayout) findViewById(R.id.camera);

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both storage permissions the gallery opens; otherwise only the explanation
                // dialog is shown.
                if (hasStoragePermissions()) {
                    startActivity(new Intent(CreatePosterActivityNew.this, GalleryImageActivity.class));

                } else {
                    showStoragePermissionDialog();
                }
            }
        });

        gradientLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreatePosterActivityNew.this, GradientColorPickerActivity.class));
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker(false);
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the camera permission the camera opens at once; otherwise the dialog asks
                // for the camera and storage permissions together.
                if (hasCameraPermission()) {
                    launchCamera();
                } else {
                    showCameraPermissionDialog();
                }

            }
        });

        moreLayout = (LinearLayout) findViewById(R.id.moreimg);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundList.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.VISIBLE);
            }
        });

        nextButton = (Button) findViewById(R.id.button4);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ad rule as cropImage. Free users who are online reach CreateNewPoster only
                // after the interstitial is dismissed; offline or paid users go straight there.
                if (userStatus.equals("free")) {
                    if (AdManager.getInstance().isNetworkConnected(CreatePosterActivityNew.this)) {
                        AdManager.getInstance().showSecondInterstitialAd(CreatePosterActivityNew.this, new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                startActivity(new Intent(CreatePosterActivityNew.this, CreateNewPoster.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(CreatePosterActivityNew.this, CreateNewPoster.class));
                    }
                } else {
                    startActivity(new Intent(CreatePosterActivityNew.this, CreateNewPoster.class));
                }


            }
        });

        // Creates a second helper, replacing the one made earlier in this method.
        this.storageHelper = new PrefsHelper(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel size of the default display, for example 1080 and 1920, stored as floats and cast
        // back to int for scaling.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Online, the grid counts the built-in backgrounds plus the first artwork's remote ones
        // when FirstMainActivity has loaded them: 20 built-in and 12 remote give 32 cells. Any
        // exception, such as from an empty artwork list, falls back to the built-in ones only.
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                if (FirstMainActivity.stickerArtworks != null) {
                    itemCount = FirstMainActivity.stickerArtworks.get(0).getBackground().size() + PosterUtils.backgroundResIds.length;
                    bgAdapter = new BackgroundGridAdapter(this, PosterUtils.backgroundResIds, itemCount);
                } else {

                    itemCount = PosterUtils.backgroundResIds.length;
                    bgAdapter = new BackgroundGridAdapter(this, PosterUtils.backgroundResIds, itemCount);
                }
            } catch (Exception e) {
                Log.e("BackgrounImageActivity", "onCreate: BackgroundActivity null responce");
                itemCount = PosterUtils.backgroundResIds.length;
                bgAdapter = new BackgroundGridAdapter(this, PosterUtils.backgroundResIds, itemCount);
            }

        } else {

            // Offline, the cached JSON string decides the count. An empty string means built-in
            // backgrounds only. Otherwise the string is parsed into one AllStickerArtwork, which
            // replaces the shared static FirstMainActivity.stickerArtworks list.
            String offlineData = storageHelper.getString(PosterUtils.offlineDataKey);
            if (offlineData != null) {
                // offline data found
                if (offlineData.equals("")) {

                    itemCount = PosterUtils.backgroundResIds.length;
                    bgAdapter = new BackgroundGridAdapter(this, PosterUtils.backgroundResIds, itemCount);
                } else {
                    //This data will have all resourceList of the API
                    FirstMainActivity.stickerArtworks = new ArrayList<>();
                    FirstMainActivity.stickerArtworks.add(new Gson().fromJson(offlineData, AllStickerArtwork.class));

                    itemCount = FirstMainActivity.stickerArtworks.get(0).getBackground().size() + PosterUtils.backgroundResIds.length;
                    bgAdapter = new BackgroundGridAdapter(this, PosterUtils.backgroundResIds, itemCount);
                }
            }
        }

        // Three columns, scrolling vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        backgroundList.setLayoutManager(mLayoutManager);
        backgroundList.setAdapter(bgAdapter);
        bgAdapter.setHorizontal(false);
        bgAdapter.setOnItemSelectListener(new ImagePickListener());

        // Clears any refresh indicator left showing.
        swipeRefresh.setRefreshing(false);
    }


    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Null until JsonLoadTask's onPostExecute has run, so the check skips the stop when no
        // request was made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


    /**
     * Handles a tap in the background grid. A url of the literal text "null" means a built-in
     * picture, taken from backgroundResIds at the given position, so that position must be below
     * the array's length; any other url is decoded as a file path. Either bitmap is scaled to the
     * screen size into PosterUtils.cachedBitmap before CropActivity opens.
     */
    class ImagePickListener implements ItemSelectListener<ArrayList<String>, Integer, String, Activity> {

        @Override
        public void onItemSelected(ArrayList<String> arrayList, Integer position, String url, Activity activity) {
            try {
                Bitmap bitmap;
                // BitmapFactory returns null for a file it cannot decode. Any exception from here
                // on is only printed.
                if (url.equals("null"))
                    bitmap = BitmapFactory.decodeResource(getResources(), PosterUtils.backgroundResIds[position]);
                else
                    bitmap = BitmapFactory.decodeFile(new File(url).getPath());

                PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(bitmap, (int) screenWidth, (int) screenHeight);

                try {
                    Intent intent = new Intent(CreatePosterActivityNew.this, CropActivity.class);
                    intent.putExtra("value", "image");
                    startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * The toolbar's Up button closes this screen; other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }


    /**
     * Handles clicks from views that have this activity as their click listener. Gallery opens
     * GalleryImageActivity, colour opens the picker without alpha, and gradient opens
     * GradientColorPickerActivity; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnGalleryPicker: {
                Intent intent = new Intent(this, GalleryImageActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btnColorPicker: {
                showColorPicker(false);
                break;
            }

            case R.id.btnGradientPicker:
                Intent intent = new Intent(this, GradientColorPickerActivity.class);
                startActivity(intent);
                break;
        }
    }
}
