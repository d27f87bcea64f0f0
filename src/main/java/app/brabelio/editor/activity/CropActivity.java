/*
 * Shows the shared PosterUtils.cachedBitmap in a crop view and lets the user crop it, then hands
 * the result to EditActivity. onCreate reads the user status from shared preferences, sets up ads
 * for free users, scales the bitmap to the screen and binds the views. It then attaches the click
 * listeners and the two horizontal pickers. Picker taps lock or unlock the crop view's aspect
 * ratio by list position. Done writes the cropped bitmap back into the same static field and opens
 * the editor, first through an interstitial ad when the user is free and online.
 */
package app.brabelio.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.adapter.CropAdapter;
import app.brabelio.editor.adapter.CropAdapter2;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.listener.ItemSelectListener;
import app.brabelio.editor.utils.AppConfig;
import app.brabelio.editor.utils.PosterUtils;

import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;

public class CropActivity extends BaseActivity {

    /**
     * Loaded from R.anim.bottom_up in onCreate and played once on the footer.
     */
    Animation slideUpAnimation;
    ImageView backButton;

    /**
     * presetRecycler shows the twelve fixed presets; ratioRecycler shows seven choices, starting
     * with the free "Custom" crop.
     */
    private RecyclerView presetRecycler , ratioRecycler;

    ImageView doneButton;
    CropImageView cropView;

    LinearLayout footerLayout;

    RelativeLayout proLayout;

    /**
     * presetIcons, presetSelectedIcons and presetLabels are passed together to CropAdapter, so
     * entry i of each must match case i of PresetClickListener, which applies the ratio by
     * position alone.
     */
    private int[] presetIcons = {
            R.drawable.ic_custom_face_cover_205_78,
            R.drawable.ic_custom_face_image_40_21,
            R.drawable.ic_custom_google_image_4_3,
            R.drawable.ic_custom_google_p_cover_16_9,
            R.drawable.ic_custom_insta_image_1_1,
            R.drawable.ic_custom_linked_in_bg_4_1,
            R.drawable.ic_custom_linked_in_cover_2_1,
            R.drawable.ic_custom_pinterst_image_2_3,
            R.drawable.ic_custom_pinterst_image_5_13,
            R.drawable.ic_custom_tumblr_image_2_3,
            R.drawable.ic_custom_twitter_header_3_1,
            R.drawable.ic_custom_twitter_image_2_1};

    /**
     * Index 0 is the free-form entry; indices 1 to 6 match cases 1 to 6 of RatioClickListener.
     */
    private int[] ratioIcons = {
            R.drawable.ic_custom_normal,
            R.drawable.ic_custom_1_2,
            R.drawable.ic_custom_3_2,
            R.drawable.ic_custom_3_4,
            R.drawable.ic_custom_5_4,
            R.drawable.ic_custom_9_16,
            R.drawable.ic_custom_16_9};

    /**
     * Holds the same drawables in the same order as presetIcons, so both arrays must stay the same
     * length.
     */
    private int[] presetSelectedIcons = {
            R.drawable.ic_custom_face_cover_205_78,
            R.drawable.ic_custom_face_image_40_21,
            R.drawable.ic_custom_google_image_4_3,
            R.drawable.ic_custom_google_p_cover_16_9,
            R.drawable.ic_custom_insta_image_1_1,
            R.drawable.ic_custom_linked_in_bg_4_1,
            R.drawable.ic_custom_linked_in_cover_2_1,
            R.drawable.ic_custom_pinterst_image_2_3,
            R.drawable.ic_custom_pinterst_image_5_13,
            R.drawable.ic_custom_tumblr_image_2_3,
            R.drawable.ic_custom_twitter_header_3_1,
            R.drawable.ic_custom_twitter_image_2_1};

    private int[] ratioSelectedIcons = {
            R.drawable.ic_custom_normal,
            R.drawable.ic_custom_1_2,
            R.drawable.ic_custom_3_2,
            R.drawable.ic_custom_3_4,
            R.drawable.ic_custom_5_4,
            R.drawable.ic_custom_9_16,
            R.drawable.ic_custom_16_9};

    /**
     * Labels are only displayed; the ratio actually applied comes from the switch, so editing a
     * label alone does not change the crop. The repeated "2:3" and "2:1" match the repeated cases
     * 9 and 11.
     */
    private String[] presetLabels = {
            "205:78",
            "40:21",
            "4:3",
            "16:9",
            "1:1",
            "4:1",
            "2:1",
            "2:3",
            "5:13",
            "2:3",
            "3:1",
            "2:1",
           };

    /**
     * "Custom" at index 0 is the entry that turns the fixed ratio off.
     */
    private String[] ratioLabels = {
            "Custom",
            "1:2",
            "3:2",
            "3:4",
            "5:4",
            "9:16",
            "16:9",
           };
    /**
     * Both adapters are created and given their listeners in setupRecyclers.
     */
    private CropAdapter presetAdapter;
    private CropAdapter2 ratioAdapter;

    /**
     * Routes the back button through onBackPressed, which only runs the default back handling.
     */
    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            CropActivity.this.onBackPressed();
        }
    }

    /**
     * Crops the image, then opens EditActivity with the extras "ratio" = "cropImg" and
     * "loadUserFrame" = true, and finishes this screen.
     */
    class DoneClickListener implements View.OnClickListener {
        DoneClickListener() {
        }

        @Override
        public void onClick(View v) {


            // The Intent carries only the two extras, never the bitmap; the cropped result
            // replaces the original in this static field.
            PosterUtils.cachedBitmap = CropActivity.this.cropView.getCroppedImage();



            // userStatus comes from preferences in onCreate with a default of "free"; any other
            // value skips the ad entirely.
            if (CropActivity.this.userStatus.equals("free")){
                if (AdManager.getInstance().isNetworkConnected(CropActivity.this)){
                    // For free users with a connection, navigation waits until the interstitial's
                    // dismiss callback, so the editor opens only after the ad closes.
                    AdManager.getInstance().showSecondInterstitialAd(CropActivity.this, new AdManager.DismissCallback() {
                        @Override
                        public void onDismissed() {
                            Intent intent = new Intent(CropActivity.this, EditActivity.class);
                            intent.putExtra("ratio", "cropImg");
                            intent.putExtra("loadUserFrame", true);
                            CropActivity.this.startActivity(intent);
                            CropActivity.this.finish();
                        }
                    });
                    return;
                }else {
                    // No connection means no ad is tried and the editor opens at once.
                    Intent intent = new Intent(CropActivity.this, EditActivity.class);
                    intent.putExtra("ratio", "cropImg");
                    intent.putExtra("loadUserFrame", true);
                    CropActivity.this.startActivity(intent);
                    CropActivity.this.finish();
                }
            }else {
                // All three branches build the same Intent, so a change to the extras must be made
                // in each of them.
                Intent intent = new Intent(CropActivity.this, EditActivity.class);
                intent.putExtra("ratio", "cropImg");
                intent.putExtra("loadUserFrame", true);
                CropActivity.this.startActivity(intent);
                // Finishing after the start means back from the editor does not return to this
                // crop screen.
                CropActivity.this.finish();
            }

        }
    }

    /**
     * Maps a tapped preset position to a fixed aspect ratio. Only position is read; the list,
     * value and activity arguments are ignored.
     */
    class PresetClickListener implements ItemSelectListener<ArrayList<String>, Integer, String, Activity> {
        PresetClickListener() {
        }

        @Override
        public void onItemSelected(ArrayList<String> list, Integer position, String value, Activity activity) {
            // position is an Integer unboxed by the switch, so a null would throw
            // NullPointerException. Positions outside 0 to 11 reach default and leave the crop
            // unchanged.
            switch (position) {
                case 0:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    // 205:78 is width to height, so the crop box is about 2.63 times as wide as it
                    // is tall.
                    CropActivity.this.cropView.setAspectRatio(205, 78);
                    return;
                case 1:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(40, 21);
                    return;
                case 2:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(4, 3);
                    return;
                case 3:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(16, 9);
                    return;
                case 4:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(1, 1);
                    return;
                case 5:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(4, 1);
                    return;
                case 6:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(2, 1);
                    return;
                case 7:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(2, 3);
                    return;
                case 8:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(5, 13);
                    return;
                case 9:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(2, 3);
                    return;
                case 10:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(3, 1);
                    return;
                case 11:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(2, 1);
                    return;

                default:
                    return;
            }
        }
    }

    class RatioClickListener implements ItemSelectListener<ArrayList<String>, Integer, String, Activity> {
        RatioClickListener() {
        }

        @Override
        public void onItemSelected(ArrayList<String> list, Integer position, String value, Activity activity) {
            // Case 0 ("Custom") only turns the lock off, so the user can drag any shape; every
            // other case locks the ratio and sets it. Unknown positions change nothing.
            switch (position) {
                case 0:
                    CropActivity.this.cropView.setFixedAspectRatio(false);
                    return;
                case 1:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(1, 2);
                    return;
                case 2:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(3, 2);
                    return;
                case 3:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(3, 4);
                    return;
                case 4:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(5, 4);
                    return;
                case 5:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(9, 16);
                    return;
                case 6:
                    CropActivity.this.cropView.setFixedAspectRatio(true);
                    CropActivity.this.cropView.setAspectRatio(16, 9);
                    return;
                default:
                    return;
            }
        }
    }
    /**
     * Holds the screen-scaled copy of the shared bitmap that is given to cropView.
     */
    Bitmap displayBitmap;

    /**
     * Needs presetRecycler, ratioRecycler and this activity's views already found, so onCreate
     * calls it last.
     */
    private void setupRecyclers() {
        // Fixed size tells RecyclerView that adapter changes do not resize the view, so it can
        // skip a relayout.
        this.presetRecycler.setHasFixedSize(true);
        this.ratioRecycler.setHasFixedSize(true);
        this.presetAdapter = new CropAdapter(this.presetIcons, this.presetSelectedIcons, this.presetLabels, this);
        this.ratioAdapter = new CropAdapter2(this.ratioIcons, this.ratioSelectedIcons, this.ratioLabels, this);
        // Both rows scroll sideways.
        this.presetRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.ratioRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.presetRecycler.setAdapter(this.presetAdapter);
        this.ratioRecycler.setAdapter(this.ratioAdapter);
        // The listeners are plain inner classes bound to this activity, so they act on its
        // cropView.
        this.presetAdapter.setListener(new PresetClickListener());
        this.ratioAdapter.setListener(new RatioClickListener());
    }

    // Scales the bitmap to the screen width, or to the screen height minus the given offset.
    Bitmap scaleBitmap(Bitmap bitmap, int heightOffset) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float maxX = (float) dm.widthPixels;
        float maxY = (float) dm.heightPixels - heightOffset;
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        // Despite their names these are aspect ratios: width/height and height/width. For example,
        // a 2000x1000 bitmap gives 2.0 and 0.5.
        float widthScale = width / height;
        float heightScale = height / width;
        // The aspect ratio is kept. For example, on a 1080x1920 screen with heightOffset 101, maxY
        // is 1819. A 2000x1000 image is wider than the screen and wider in shape, so it becomes
        // 1080x540, while a 1100x4000 image fits the height and becomes 500x1819. An 800x1600
        // image fits, but its height/width of 2 exceeds 1.5 and its width/height of 0.5 is not
        // above 0.75, so it fits the height and becomes 909x1819. Smaller images are scaled up as
        // well.
        if ((width > maxX && widthScale > maxX / maxY) || (!(height > maxY) && (widthScale > 0.75f || !(heightScale > 1.5f)))) {
            // Width-bound case: the target width stays at maxX and the height follows from the
            // image's shape.
            maxY = maxX * heightScale;
        } else {
            // Height-bound case: the target height stays at maxY and the width follows from the
            // image's shape.
            maxX = maxY * widthScale;
        }
        // The int casts truncate (909.5 becomes 909), and filter=false asks for unfiltered
        // scaling.
        return Bitmap.createScaledBitmap(bitmap, (int) maxX, (int) maxY, false);
    }
    /**
     * Set once in onCreate and checked again in DoneClickListener.
     */
    String userStatus;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen window flag is set both before and after
        // requestWindowFeature.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // This removes the title bar. It must be requested before setContentView, because
        // Android rejects window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        // The preference file "postamaker" and key "status" decide the mode; only the exact string
        // "free" gets ads.
        SharedPreferences prefs = getSharedPreferences("postamaker", MODE_PRIVATE);
        userStatus = prefs.getString("status", "free");

        // For non-free users neither branch runs, so the ad area stays as the layout inflates it.
        if (userStatus.equals("free")){
            // equals(1) boxes 1 as an Integer, so this matches only when bannerAdFlag holds an
            // Integer equal to 1.
            if (AppConfig.bannerAdFlag.equals(1)) {
                RelativeLayout adText = findViewById(R.id.adtext);
                LinearLayout adContainer = findViewById(R.id.banner_container);
                // AdManager builds the banner view, given the adtext layout, and the view is added
                // into banner_container.
                View bannerView = AdManager.getInstance().createBannerAd(this, adText);
                adContainer.addView(bannerView);
            }else {
                // With banners off, the whole ll_ad area is removed from layout rather than left
                // empty.
                RelativeLayout adContainer = findViewById(R.id.ll_ad);
                adContainer.setVisibility(View.GONE);
            }
        }



        getIntent().getStringExtra("flag");

            this.backButton = (ImageView) findViewById(R.id.btn_back);
            this.presetRecycler = (RecyclerView) findViewById(R.id.my_recycler_view);
            this.ratioRecycler = (RecyclerView) findViewById(R.id.my_recycler_view2);
            this.footerLayout = (LinearLayout) findViewById(R.id.footer);
            this.footerLayout.setVisibility(View.INVISIBLE);
            this.cropView = (CropImageView) findViewById(R.id.cropimage);
            proLayout = findViewById(R.id.pro_layout);
            // The pro layout is always hidden on this screen.
            proLayout.setVisibility(View.GONE);
            this.doneButton = (ImageView) findViewById(R.id.done);
            this.titleText = (TextView) findViewById(R.id.txtTitle);

            this.slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
            // The footer ends up visible and slides in with the bottom_up animation once on
            // creation.
            this.footerLayout.setVisibility(View.VISIBLE);
            this.footerLayout.startAnimation(this.slideUpAnimation);

            getIntent();
            // "forcal" is the vertical space, in pixels, kept clear of the image; it defaults to
            // 101 when the extra is absent.
            int heightOffset = getIntent().getIntExtra("forcal", 101);

            // PosterUtils.cachedBitmap must already hold the image before this activity starts; a
            // null here would make scaleBitmap throw on getWidth.
            this.displayBitmap = PosterUtils.cachedBitmap;
            // The scaled bitmap replaces the reference, and the crop view shows this screen-sized
            // copy.
            this.displayBitmap = scaleBitmap(this.displayBitmap, heightOffset);

            this.cropView.setImageBitmap(this.displayBitmap);

        // The listeners are attached only after the image is set, so a ratio tap always acts on a
        // loaded crop view.
        this.backButton.setOnClickListener(new BackClickListener());
        this.doneButton.setOnClickListener(new DoneClickListener());
        setupRecyclers();

    }
    TextView titleText;


}
