/*
 * Runs the screen where the user picks a poster background. The background can come from a grid of
 * bundled and downloaded images, from category rows fetched over the network, from the gallery,
 * from a solid colour, from a gradient or from the camera. The grid, colour and camera routes each
 * scale a bitmap to the screen size, store it in PosterUtils.cachedBitmap and open CropActivity
 * with value "image"; the gallery and gradient options hand off to their own activities. Category
 * data arrives through LoadBackgroundsTask, which queues a Volley GET, appends the parsed
 * categories to mainBackgrounds and calls refreshSnapList to rebuild the rows. The mainBackgrounds
 * list, the screen size and the shared see-more dialog are state that several listeners and the
 * inner adapter read back from this activity.
 */
package app.brabelio.editor.activity.newactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import app.brabelio.editor.activity.EditActivity;
import app.brabelio.editor.activity.FirstMainActivity;
import app.brabelio.editor.activity.GalleryImageActivity;
import app.brabelio.editor.activity.GradientColorPickerActivity;
import app.brabelio.editor.activity.design.CreateNewPoster;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.adapter.BackgroundGridAdapter;
import app.brabelio.editor.adapter.InsideBackgroundImageAdapter;
import app.brabelio.editor.adapter.SeeMoreAdapter;
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.listener.ItemSelectListener;
import app.brabelio.editor.model.AllStickerArtwork;
import app.brabelio.editor.model.BackgroundImage;
import app.brabelio.editor.model.MainBG;
import app.brabelio.editor.model.Snap;
import app.brabelio.editor.snap.GravityPagerSnapHelper;
import app.brabelio.editor.snap.GravitySnapHelper;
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
 * Acts as its own click listener for the picker buttons and as the pull-to-refresh listener of the
 * category list.
 */
public class CreatePosterActivityNewInside extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Three-column grid of bundled and downloaded backgrounds; the poster and more-images options
     * switch between it and categoryLayout.
     */
    RecyclerView backgroundList;
    /**
     * Categories parsed from the server response, in response order; nothing here clears it, so
     * each successful response appends to it. A row's adapter position equals its index here,
     * because refreshSnapList adds the rows in list order.
     */
    ArrayList<MainBG> mainBackgrounds = new ArrayList<>();
    /**
     * One dialog reused for every see-more view; showSeeMoreDialog replaces its content each time
     * it opens.
     */
    Dialog dialog;
    /**
     * Read from the "postamaker" preferences key "status", defaulting to "free"; the value "free"
     * turns on the interstitial before CreateNewPoster opens.
     */
    String userStatus;
    Bundle savedState;

    /**
     * Item count handed to the grid adapter, made of the downloaded background count plus the
     * bundled resource count; for example, 12 downloaded and 20 bundled give 32.
     */
    int totalBackgrounds;
    /**
     * Gives access to the cached offline JSON stored under PosterUtils.offlineDataKey.
     */
    private PrefsHelper cacheHelper;
    /**
     * Display size in pixels, set in onCreate, and the target size for every bitmap this screen
     * scales.
     */
    float screenWidth, screenHeight;
    /**
     * Taken from the launching intent's "ratio" extra (null if absent) and copied into each result
     * bundle.
     */
    String ratio;

    private BackgroundGridAdapter backgroundAdapter;
    /**
     * Vertical list of category rows, each row holding its own nested list of images.
     */
    private RecyclerView snapRecycler;
    /**
     * Option tiles along the screen, each wired to a listener in onCreate.
     */
    LinearLayout moreImagesOption;
    LinearLayout galleryOption;
    LinearLayout colorOption;
    LinearLayout gradientOption;
    LinearLayout cameraOption;
    /**
     * A pull rebuilds the rows from the categories already held, without sending a new request.
     */
    SwipeRefreshLayout swipeRefresh;
    /**
     * Shown while the category request is pending and hidden when it succeeds or fails.
     */
    ProgressBar progressBar;
    /**
     * Replaced by a new adapter on every refresh.
     */
    PosterSnapAdapter snapAdapter;
    private Button doneButton;
    /**
     * Starting colour for the colour picker; the picked colour goes to applyColorBackground rather
     * than back into this field.
     */
    private int pickerColor = Color.parseColor("#4149b6");
    // The fixed file launchCamera hands the camera, known from the start so that a screen
    // recreated while the camera was open still finds the photo.
    private File tempImage = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
    // The backgrounds request's queue; its threads stop when the screen is destroyed.
    private RequestQueue requestQueue;
    /**
     * Set to the see-more adapter only for free users.
     */
    private RecyclerView.Adapter selectedAdapter;

    /**
     * Tapping this option shows the grid and hides the category rows.
     */
    private LinearLayout posterOption;
    private RelativeLayout categoryLayout;
    /**
     * Matches the code 100 passed by both permission dialogs; onRequestPermissionsResult also
     * accepts code 3.
     */
    private int permissionRequestCode = 100;

    /**
     * Closes the shared see-more dialog; wired to the back arrow inside it.
     */
    class DismissDialogListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    /**
     * All callers in this class pass false, so the picker offers no alpha slider.
     */
    private void openColorPicker(boolean supportsAlpha) {
        new AmbilWarnaDialog(this, this.pickerColor, supportsAlpha, new ColorPickedListener()).show();
    }

    /**
     * Cancelling does nothing, while OK turns the chosen colour straight into a background.
     */
    class ColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
        @Override
        public void onCancel(AmbilWarnaDialog colorDialog) {
        }

        @Override
        public void onOk(AmbilWarnaDialog colorDialog, int color) {
            CreatePosterActivityNewInside.this.applyColorBackground(color);
        }
    }

    /**
     * The gallery option opens the gallery only when this returns true, and otherwise shows the
     * storage permission dialog.
     */
    private boolean hasStoragePermission() {
        // Both read and write storage must be granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a fresh adapter with one row per category, all with CENTER_HORIZONTAL gravity, so
     * each row gets view type 1 and a horizontal snapping list. Rows are added before the adapter
     * is attached, which is why addSnap does not need to notify. It also ends the pull-to-refresh
     * spinner.
     */
    private void refreshSnapList() {
        this.snapAdapter = new PosterSnapAdapter(this, 1);
        Log.e("thumbnail_bg", "===" + this.mainBackgrounds.size());
        for (int i = 0; i < this.mainBackgrounds.size(); i++) {
            this.snapAdapter.addSnap(new Snap(Gravity.CENTER_HORIZONTAL, this.mainBackgrounds.get(i).getCategory_name(), this.mainBackgrounds.get(i).getCategory_list()));
        }
        this.snapRecycler.setAdapter(this.snapAdapter);
        this.swipeRefresh.setRefreshing(false);
    }

    /**
     * Fills a 720 by 1280 bitmap with the single colour, scales it with BitmapScaler to the screen
     * size, stores it as the cached bitmap and opens the crop screen.
     */
    private void applyColorBackground(int color) {
        Bitmap colorBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        colorBitmap.eraseColor(color);
        Log.e("BackgrounImageActivity", "updateColor: ");
        // Any failure in scaling or in launching the crop screen is only printed, and the crop
        // screen is then not shown.
        try {
            PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(colorBitmap, (int) this.screenWidth, (int) this.screenHeight);
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("value", "image");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the toolbar, the preferences, all the option listeners and the category request,
     * then builds the background grid. screenWidth and screenHeight are filled in after the
     * request starts, but they are used only by later picks.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_poster_new_inside);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PreferenceManager.getDefaultSharedPreferences(this);
        // The "status" value decides free or paid behaviour for the done button and the see-more
        // dialog.
        String preferenceValue = getSharedPreferences("postamaker", 0).getString("status", "free");
        this.userStatus = preferenceValue;
        preferenceValue.equals("free");
        this.ratio = getIntent().getStringExtra("ratio");
        Log.e("in second bg ratio", "===" + this.ratio);
        // Created once here and shared by showSeeMoreDialog and dismissDialog.
        this.dialog = new Dialog(this, R.style.DialogTheme);
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "font/ralewaymedium.ttf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/ralewaymedium.ttf");
        this.cacheHelper = new PrefsHelper(this);
        this.backgroundList = (RecyclerView) findViewById(R.id.background);
        this.swipeRefresh = findViewById(R.id.swipebk);
        this.swipeRefresh.setOnRefreshListener(this);
        Bundle state = this.savedState;
        if (state != null) {
            state.getString("ratio");
            if (!this.savedState.getString("Background").equals("")) {
                this.savedState.getString("ratio");
            }
        }
        this.posterOption = (LinearLayout) findViewById(R.id.poster);
        // Shows the grid and hides the category rows; it reads categoryLayout only when tapped,
        // which is after that field is assigned just below.
        this.posterOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatePosterActivityNewInside.this.backgroundList.setVisibility(View.VISIBLE);
                CreatePosterActivityNewInside.this.categoryLayout.setVisibility(View.GONE);
            }
        });
        this.categoryLayout = (RelativeLayout) findViewById(R.id.cat_rcy);
        this.snapRecycler = findViewById(R.id.recyclerView);
        // Categories stack top to bottom.
        this.snapRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list's own size does not change with its contents, so RecyclerView can skip relayout
        // on adapter changes.
        this.snapRecycler.setHasFixedSize(true);
        this.progressBar = findViewById(R.id.pbHeaderProgress);
        // Tints the spinner only if it has an indeterminate drawable to tint.
        if (this.progressBar.getIndeterminateDrawable() != null) {
            this.progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.textcolorr), PorterDuff.Mode.SRC_IN);
        }
        // Starts the category load. The HTTP request itself is built and queued in the task's
        // onPostExecute on the main thread.
        new LoadBackgroundsTask(ServerAddress.of("https://content.example/android_stuff/poster_maker/local.json")).execute("app.brabelio.editor");
        this.galleryOption = (LinearLayout) findViewById(R.id.gallery);
        this.colorOption = (LinearLayout) findViewById(R.id.color);
        this.gradientOption = (LinearLayout) findViewById(R.id.gradient);
        this.cameraOption = (LinearLayout) findViewById(R.id.camera);
        // Opening the gallery needs both storage permissions, otherwise the permission dialog
        // appears instead.
        this.galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CreatePosterActivityNewInside.this.hasStoragePermission()) {
                    Intent intent = new Intent(CreatePosterActivityNewInside.this, GalleryImageActivity.class);
                    CreatePosterActivityNewInside.this.startActivity(intent);
                    return;
                }
                CreatePosterActivityNewInside.this.showStoragePermissionDialog();
            }
        });
        // The gradient picker opens with no permission check.
        this.gradientOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatePosterActivityNewInside.this, GradientColorPickerActivity.class);
                CreatePosterActivityNewInside.this.startActivity(intent);
            }
        });
        this.colorOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatePosterActivityNewInside.this.openColorPicker(false);
            }
        });
        // The camera opens once CAMERA is granted; otherwise a dialog asks for the camera and both
        // storage permissions.
        this.cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CreatePosterActivityNewInside.this.hasCameraPermission()) {
                    CreatePosterActivityNewInside.this.launchCamera();
                    return;
                }
                CreatePosterActivityNewInside.this.showCameraPermissionDialog();
            }
        });
        this.moreImagesOption = (LinearLayout) findViewById(R.id.moreimg);
        // Switches from the grid to the category rows, the reverse of the poster option.
        this.moreImagesOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatePosterActivityNewInside.this.backgroundList.setVisibility(View.GONE);
                CreatePosterActivityNewInside.this.categoryLayout.setVisibility(View.VISIBLE);
            }
        });
        this.doneButton = findViewById(R.id.button4);
        // Free users with a network connection see an interstitial, and CreateNewPoster opens when
        // it is dismissed. Free users offline and paid users go straight to CreateNewPoster.
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CreatePosterActivityNewInside.this.userStatus.equals("free")) {
                    if (AdManager.getInstance().isNetworkConnected(CreatePosterActivityNewInside.this)) {
                        AdManager.getInstance().showSecondInterstitialAd(CreatePosterActivityNewInside.this, new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                CreatePosterActivityNewInside.this.startActivity(new Intent(CreatePosterActivityNewInside.this, CreateNewPoster.class));
                            }
                        });
                        return;
                    }
                    CreatePosterActivityNewInside.this.startActivity(new Intent(CreatePosterActivityNewInside.this, CreateNewPoster.class));
                } else {
                    CreatePosterActivityNewInside.this.startActivity(new Intent(CreatePosterActivityNewInside.this, CreateNewPoster.class));
                }
            }

        });
        this.cacheHelper = new PrefsHelper(this);
        // Reads the display size that every scaled background is fitted to.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = (float) displayMetrics.widthPixels;
        this.screenHeight = (float) displayMetrics.heightPixels;
        // When online, the grid uses downloaded backgrounds only if
        // FirstMainActivity.stickerArtworks is already loaded. An empty list makes get(0) throw,
        // and the catch then falls back to the bundled backgrounds alone.
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                if (FirstMainActivity.stickerArtworks != null) {
                    this.totalBackgrounds = FirstMainActivity.stickerArtworks.get(0).getBackground().size() + PosterUtils.backgroundResIds.length;
                    backgroundAdapter = new BackgroundGridAdapter(this, PosterUtils.backgroundResIds, this.totalBackgrounds);
                } else {
                    this.totalBackgrounds = PosterUtils.backgroundResIds.length;
                    backgroundAdapter = new BackgroundGridAdapter(this, PosterUtils.backgroundResIds, this.totalBackgrounds);
                }
            } catch (Exception e) {
                Log.e("BackgrounImageActivity", "onCreate: BackgroundActivity null responce");
                this.totalBackgrounds = PosterUtils.backgroundResIds.length;
                backgroundAdapter = new BackgroundGridAdapter(this, PosterUtils.backgroundResIds, this.totalBackgrounds);
            }
        } else {
            // When offline, the cached JSON stands in for the download. An empty string gives
            // bundled backgrounds only, while a non-empty one is parsed into a new one-element
            // stickerArtworks list that replaces the shared one.
            String offlineData = this.cacheHelper.getString(PosterUtils.offlineDataKey);
            if (offlineData != null) {
                if (offlineData.equals("")) {
                    this.totalBackgrounds = PosterUtils.backgroundResIds.length;
                    backgroundAdapter = new BackgroundGridAdapter(this, PosterUtils.backgroundResIds, this.totalBackgrounds);
                } else {
                    FirstMainActivity.stickerArtworks = new ArrayList<>();
                    FirstMainActivity.stickerArtworks.add(new Gson().fromJson(offlineData, AllStickerArtwork.class));
                    this.totalBackgrounds = FirstMainActivity.stickerArtworks.get(0).getBackground().size() + PosterUtils.backgroundResIds.length;
                    backgroundAdapter = new BackgroundGridAdapter(this, PosterUtils.backgroundResIds, this.totalBackgrounds);
                }
            }
        }
        // Three columns, vertical by default.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        this.backgroundList.setLayoutManager(gridLayoutManager);
        this.backgroundList.setAdapter(backgroundAdapter);
        backgroundAdapter.setHorizontal(false);
        // Grid taps are handled by ImagePickListener, which crops the chosen image.
        backgroundAdapter.setOnItemSelectListener(new ImagePickListener());
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a non-cancelable dialog with the camera row hidden; its OK button asks for read and
     * write storage under code 100 and closes the dialog.
     */
    public void showStoragePermissionDialog() {
        Dialog dialog = new Dialog(this, R.style.ios_dialog_style);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setCancelable(false);
        Button button = (Button) dialog.findViewById(R.id.ok);
        ((LinearLayout) dialog.findViewById(R.id.cameraa)).setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatePosterActivityNewInside.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns a result bundle to the caller and finishes; it holds the ratio, position 0, the
     * given profile, an empty colour and loadUserFrame set to true.
     */
    public void returnProfileResult(String profile) {
        Bundle bundle = new Bundle();
        bundle.putString("ratio", this.ratio);
        bundle.putInt("position", 0);
        bundle.putString("profile", profile);
        bundle.putString("color", "");
        bundle.putBoolean("loadUserFrame", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the same result bundle as returnProfileResult and finishes.
     */
    public void returnProfileResultWithLabel(String label, String profile) {
        Bundle bundle = new Bundle();
        bundle.putString("ratio", this.ratio);
        bundle.putInt("position", 0);
        bundle.putString("profile", profile);
        bundle.putString("color", "");
        bundle.putBoolean("loadUserFrame", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void dismissDialog() {
        this.dialog.dismiss();
    }

    /**
     * The position indexes mainBackgrounds, so it must be a row position from the current snap
     * adapter. The dialog lists that category's images in a two-column staggered grid. Both
     * branches attach the same kind of adapter; only free users have it kept in selectedAdapter.
     */
    @SuppressLint({"WrongViewCast"})
    public void showSeeMoreDialog(int position, String categoryName) {
        this.dialog.setContentView(R.layout.dialog_see_more);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView textView = (TextView) this.dialog.findViewById(R.id.tv_cat_name);
        ((ImageView) this.dialog.findViewById(R.id.tv_back)).setOnClickListener(new DismissDialogListener());
        // The category name is shown in upper case as the dialog title.
        textView.setText("" + categoryName.toUpperCase());
        RecyclerView recyclerView = (RecyclerView) this.dialog.findViewById(R.id.rv_sub_list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        if (this.userStatus.equals("free")) {
            SeeMoreAdapter seeMoreAdapter = new SeeMoreAdapter(this.mainBackgrounds.get(position).getCategory_list(), this, 1);
            this.selectedAdapter = seeMoreAdapter;
            recyclerView.setAdapter(seeMoreAdapter);
        } else {
            recyclerView.setAdapter(new SeeMoreAdapter(this.mainBackgrounds.get(position).getCategory_list(), this, 1));
        }
        this.dialog.show();
    }

    /**
     * Rebuilds the rows from the categories already in memory.
     */
    @Override
    public void onRefresh() {
        refreshSnapList();
    }

    /**
     * Adapter for the category rows; each row is a title, a see-more link and a nested
     * RecyclerView of image thumbnails. Snap events from GravitySnapHelper come back to onSnap.
     */
    public class PosterSnapAdapter extends RecyclerView.Adapter<PosterSnapAdapter.SnapViewHolder> implements GravitySnapHelper.SnapListener {
        Context context;
        /**
         * Passed unchanged to every nested InsideBackgroundImageAdapter.
         */
        int layoutMode;
        private ArrayList<Snap> snaps = new ArrayList<>();
        /**
         * One touch listener shared by every vertical row created.
         */
        private View.OnTouchListener touchListener;


        public PosterSnapAdapter(Context context, int layoutMode) {
            this.touchListener = new SnapTouchInterceptor();
            this.context = context;
            this.layoutMode = layoutMode;
        }

        public class SnapViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView snapList;
            public TextView snapTitle, seeMoreText;
            public View divider;

            public SnapViewHolder(View view) {
                super(view);
                this.snapTitle = (TextView) view.findViewById(R.id.snapTextView);
                seeMoreText = (TextView) view.findViewById(R.id.seeMoreTextView);
                this.snapList = (RecyclerView) view.findViewById(R.id.recyclerView);
                divider = view.findViewById(R.id.vieww);

            }
        }


        /**
         * Sets up one row: the title, a layout manager and snap helper chosen by the row's
         * gravity, the image adapter, a colour picked from the position, and the see-more click.
         */
        @Override
        public void onBindViewHolder(SnapViewHolder snapViewHolder, final int position) {
            final Snap snap = this.snaps.get(position);
            snapViewHolder.snapTitle.setText(snap.getText().toUpperCase());
            // A SnapHelper refuses to attach to a RecyclerView that already has a fling listener,
            // and a recycled holder still carries the previous one, so it is cleared first.
            snapViewHolder.snapList.setOnFlingListener(null);
            // START and END rows get a two-column grid, CENTER_HORIZONTAL a horizontal list,
            // CENTER_VERTICAL a vertical one, and CENTER a horizontal
            // pager snapping to START. Any other gravity gets a default vertical list.
            if (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END) {
                snapViewHolder.snapList.setLayoutManager(new GridLayoutManager(snapViewHolder.snapList.getContext(), 2));
                new GravitySnapHelper(snap.getGravity(), false, this).attachToRecyclerView(snapViewHolder.snapList);
            } else if (snap.getGravity() == Gravity.CENTER_HORIZONTAL || snap.getGravity() == Gravity.CENTER_VERTICAL) {
                snapViewHolder.snapList.setLayoutManager(new LinearLayoutManager(snapViewHolder.snapList.getContext(), snap.getGravity() == Gravity.CENTER_HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
                new LinearSnapHelper().attachToRecyclerView(snapViewHolder.snapList);
            } else if (snap.getGravity() == Gravity.CENTER) {
                snapViewHolder.snapList.setLayoutManager(new LinearLayoutManager(snapViewHolder.snapList.getContext(), LinearLayoutManager.HORIZONTAL, false));
                new GravityPagerSnapHelper(Gravity.START).attachToRecyclerView(snapViewHolder.snapList);
            } else {
                snapViewHolder.snapList.setLayoutManager(new LinearLayoutManager(snapViewHolder.snapList.getContext()));
                new GravitySnapHelper(snap.getGravity()).attachToRecyclerView(snapViewHolder.snapList);
            }

            // The first flag is true for START, END and CENTER_HORIZONTAL rows and the second only
            // for CENTER rows. Rows built by refreshSnapList therefore pass true and false.
            snapViewHolder.snapList.setAdapter(new InsideBackgroundImageAdapter(this.context, snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, snap.getBackgroundImages(), this.layoutMode));
            // The header background repeats every ten rows. For example, position 13 gives 13 % 10
            // = 3 and so gradient15, the same as positions 8 and 18, while remainders 2 and 9
            // share gradienteight.
            if (position % 10 == 0) {
                snapViewHolder.snapTitle.setBackgroundResource(R.drawable.gradient11);
                snapViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradient11);
                snapViewHolder.divider.setBackgroundResource(R.drawable.gradient11);
            } else if (position % 10 == 1) {
                snapViewHolder.snapTitle.setBackgroundResource(R.drawable.gradient12);
                snapViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradient12);
                snapViewHolder.divider.setBackgroundResource(R.drawable.gradient12);
            } else if (position % 10 == 2) {
                snapViewHolder.snapTitle.setBackgroundResource(R.drawable.gradienteight);
                snapViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradienteight);
                snapViewHolder.divider.setBackgroundResource(R.drawable.gradienteight);
            } else if (position % 10 == 3) {
                snapViewHolder.snapTitle.setBackgroundResource(R.drawable.gradient15);
                snapViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradient15);
                snapViewHolder.divider.setBackgroundResource(R.drawable.gradient15);
            } else if (position % 10 == 4) {
                snapViewHolder.snapTitle.setBackgroundResource(R.drawable.gradientfirst);
                snapViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradientfirst);
                snapViewHolder.divider.setBackgroundResource(R.drawable.gradientfirst);
            } else if (position % 10 == 5) {
                snapViewHolder.snapTitle.setBackgroundResource(R.drawable.gradienttwo);
                snapViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradienttwo);
                snapViewHolder.divider.setBackgroundResource(R.drawable.gradienttwo);
            } else if (position % 10 == 6) {
                snapViewHolder.snapTitle.setBackgroundResource(R.drawable.gradientone);
                snapViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradientone);
                snapViewHolder.divider.setBackgroundResource(R.drawable.gradientone);
            } else if (position % 10 == 7) {
                snapViewHolder.snapTitle.setBackgroundResource(R.drawable.gradientseven);
                snapViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradientseven);
                snapViewHolder.divider.setBackgroundResource(R.drawable.gradientseven);
            } else if (position % 10 == 8) {
                snapViewHolder.snapTitle.setBackgroundResource(R.drawable.gradient15);
                snapViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradient15);
                snapViewHolder.divider.setBackgroundResource(R.drawable.gradient15);
            } else if (position % 10 == 9) {
                snapViewHolder.snapTitle.setBackgroundResource(R.drawable.gradienteight);
                snapViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradienteight);
                snapViewHolder.divider.setBackgroundResource(R.drawable.gradienteight);
            }

            // The adapter's context must be this activity, because it is cast to reach
            // showSeeMoreDialog with the row position and title.
            snapViewHolder.seeMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CreatePosterActivityNewInside) PosterSnapAdapter.this.context).showSeeMoreDialog(position, snap.getText());
                }
            });
        }

        /**
         * View type 0 uses the vertical row layout, and its nested list gets the touch
         * interceptor; type 1 uses the plain row layout.
         */
        @Override
        public SnapViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType == 0 ? R.layout.adapter_snap_vertical : R.layout.adapter_snap, viewGroup, false);
            if (viewType == 0) {
                view.findViewById(R.id.recyclerView).setOnTouchListener(this.touchListener);
            }
            return new SnapViewHolder(view);
        }

        /**
         * Only logs the snapped position.
         */
        @Override
        public void onSnap(int position) {
            Log.d("Snapped: ", "" + position);
        }

        @Override
        public int getItemCount() {
            return this.snaps.size();
        }

        @Override
        public int getItemViewType(int position) {
            int gravity = this.snaps.get(position).getGravity();
            // Rows with gravity TOP, CENTER_VERTICAL or BOTTOM get view type 0, which uses the
            // vertical layout in onCreateViewHolder; every other gravity gets type 1.
            return (gravity == Gravity.TOP || gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.BOTTOM) ? 0 : 1;
        }

        /**
         * Does not notify the adapter, so callers add all rows before attaching it, as
         * refreshSnapList does.
         */
        public void addSnap(Snap snap) {
            this.snaps.add(snap);
        }

        /**
         * Tells the parent not to intercept touches so a vertical nested list can scroll inside
         * the vertical outer list. It returns false so the nested list still handles the event
         * itself.
         */
        class SnapTouchInterceptor implements View.OnTouchListener {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        }
    }

    /**
     * Asks a camera app to write the photo into tempImage through a content URI from the
     * FileProvider authority "<package>.provider". Code 800 is matched in onActivityResult, which
     * reads the same file.
     */
    public void launchCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        this.tempImage = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        intent.putExtra("output", FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", this.tempImage));
        startActivityForResult(intent, 800);
    }

    /**
     * Same dialog as the storage one but with the camera row left visible. Its OK button asks for
     * the camera and both storage permissions under code 100.
     */
    public void showCameraPermissionDialog() {
        Dialog dialog = new Dialog(this, R.style.ios_dialog_style);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setCancelable(false);
        ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatePosterActivityNewInside.this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handles the camera result and the crop and edit chain, all through tempImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 800, 5 and 1123 all decode the same tempImage file, on RESULT_OK only: a
        // cancelled capture leaves the file as it was. Any exception is caught, logged and told to
        // the user, and in that case the crop screen is not opened.
        if ((requestCode == 800 || requestCode == 5 || requestCode == 1123) && resultCode == RESULT_OK) {
            try {
                // The file is first decoded at a size bounded by the screen, then scaled again to
                // the exact screen width and height.
                Bitmap scaledBitmap = BitmapScaler.scaleBitmap(PosterUtils.decodeScaledBitmap(this, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", this.tempImage), this.screenWidth, this.screenHeight), (int) this.screenWidth, (int) this.screenHeight);
                // The EXIF angle read from the file is applied with a filtered rotation. A
                // 90-degree value turns a 1080 by 1920 bitmap into 1920 by 1080, while 0 gives an
                // unrotated copy.
                int exifRotation = BaseActivity.getImageRotation(this.tempImage.getPath());
                Matrix matrix = new Matrix();
                matrix.postRotate((float) exifRotation);
                PosterUtils.cachedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                Intent cropIntent = new Intent(this, CropActivity.class);
                cropIntent.putExtra("value", "image");
                startActivity(cropIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_LONG).show();
            }
        }
        // For code 5 the crop screen is started first (on RESULT_OK), and EditActivity is then
        // started for result 1123. A result with code 1123 repeats the decode above.
        if (requestCode == 5) {
            Intent editIntent = new Intent(this, EditActivity.class);
            editIntent.putExtra("ratio", "cropImg");
            editIntent.putExtra("loadUserFrame", true);
            startActivityForResult(editIntent, 1123);
        }
    }

    /**
     * Handles three picker button ids and ignores any others.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnColorPicker) {
            openColorPicker(false);
        } else if (id == R.id.btnGalleryPicker) {
            startActivity(new Intent(this, GalleryImageActivity.class));
        } else if (id == R.id.btnGradientPicker) {
            startActivity(new Intent(this, GradientColorPickerActivity.class));
        }
    }

    /**
     * The background step does no work and returns null. The real load runs in onPostExecute on
     * the main thread, where it queues a Volley request.
     */
    private class LoadBackgroundsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The spinner stays shown until a response arrives.
            CreatePosterActivityNewInside.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public LoadBackgroundsTask(String url) {
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Volley calls these listeners on the main thread, so they can update views directly.
            StringRequest request = new StringRequest(Request.Method.GET, ServerAddress.of("https://content.example/android_stuff/poster_maker/local.json"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // INVISIBLE keeps the space reserved in the layout.
                        CreatePosterActivityNewInside.this.progressBar.setVisibility(View.INVISIBLE);
                        // Expects an object holding a "logo" array; each entry has category_id,
                        // category_name and a category_list of items with id, thumb_url and
                        // image_url. A missing key throws JSONException, which ends the loop,
                        // though categories already added stay in mainBackgrounds.
                        JSONArray logoArray = new JSONObject(response).getJSONArray("logo");
                        for (int i = 0; i < logoArray.length(); i++) {
                            JSONObject object = logoArray.getJSONObject(i);
                            int id = object.getInt("category_id");
                            String categoryName = object.getString("category_name");
                            JSONArray categoryList = object.getJSONArray("category_list");
                            ArrayList<BackgroundImage> images = new ArrayList<>();
                            for (int j = 0; j < categoryList.length(); j++) {
                                JSONObject categoryObject = categoryList.getJSONObject(j);
                                images.add(new BackgroundImage(categoryObject.getInt("id"), categoryObject.getString("thumb_url"), categoryObject.getString("image_url"), categoryName));
                            }
                            CreatePosterActivityNewInside.this.mainBackgrounds.add(new MainBG(id, categoryName, images));
                        }
                        // The layout manager is set again just before the rows are rebuilt.
                        CreatePosterActivityNewInside.this.snapRecycler.setLayoutManager(new LinearLayoutManager(CreatePosterActivityNewInside.this, LinearLayoutManager.VERTICAL, false));
                        CreatePosterActivityNewInside.this.refreshSnapList();

                    } catch (JSONException e) {
                        Log.e("ftameSelectActivity", "Json parsing error: " + e.getMessage());
                        CreatePosterActivityNewInside.this.runOnUiThread(new Runnable() {
                            @Override
                            @SuppressLint({"WrongConstant"})
                            public void run() {
                                // Shows the parsing error message to the user.
                                Toast.makeText(CreatePosterActivityNewInside.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                // On a network or server error the spinner is hidden and a toast shown, and no
                // rows are built.
                @Override
                public void onErrorResponse(VolleyError error) {
                    CreatePosterActivityNewInside.this.progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(CreatePosterActivityNewInside.this, "Categories could not be loaded", Toast.LENGTH_LONG).show();
                }
            });
            // A new queue is created for each request and kept so onDestroy can stop it.
            CreatePosterActivityNewInside.this.requestQueue = Volley.newRequestQueue(CreatePosterActivityNewInside.this);
            CreatePosterActivityNewInside.this.requestQueue.add(request);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. If the camera dialog's request grants CAMERA but
        // storage is refused, the toast still says the permission was granted.
        if (requestCode == this.permissionRequestCode || requestCode == 3) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            String message = "Oops you just denied the permission";
            if (granted) {
                message = "Permission granted.";
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The string "null" stands for a bundled background, taken from backgroundResIds at the given
     * position, while any other value is decoded as a file path. For example, "null" with position
     * 2 decodes backgroundResIds[2]. The result is scaled to the screen and cached, and the crop
     * screen opens.
     */
    class ImagePickListener implements ItemSelectListener<ArrayList<String>, Integer, String, Activity> {
        @Override
        public void onItemSelected(ArrayList<String> arrayList, Integer position, String selectedItem, Activity activity) {
            try {
                PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(selectedItem.equals("null") ? BitmapFactory.decodeResource(CreatePosterActivityNewInside.this.getResources(), PosterUtils.backgroundResIds[position.intValue()]) : BitmapFactory.decodeFile(new File(selectedItem).getPath()), (int) CreatePosterActivityNewInside.this.screenWidth, (int) CreatePosterActivityNewInside.this.screenHeight);
                // A failure to start the crop screen is printed on its own, after the bitmap has
                // already been cached.
                try {
                    Intent intent = new Intent(CreatePosterActivityNewInside.this, CropActivity.class);
                    intent.putExtra("value", "image");
                    CreatePosterActivityNewInside.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The queue exists only after onPostExecute has run, hence the null check.
        if (this.requestQueue != null) {
            this.requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes this screen.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

}
