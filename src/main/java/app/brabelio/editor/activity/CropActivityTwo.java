/*
 * Lets the user crop an image or sticker bitmap passed in through static fields, then passes the
 * result back the same way. onCreate reads the intent's "value" extra to pick the source bitmap
 * and mode, and shows that bitmap in a CropImageView. It also sets up two horizontal lists whose
 * item taps lock the crop box to a preset ratio or free it. The done listener takes the cropped
 * bitmap and writes it to PosterUtils.cachedBitmap, scaled to a screen-derived size and followed
 * by a call to the handler taken from EditActivity in sticker mode, then finishes with RESULT_OK.
 * Banner ads are only set up when the stored status is "free".
 */
package app.brabelio.editor.activity;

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
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.listener.ItemSelectListener;
import app.brabelio.editor.utils.AppConfig;
import app.brabelio.editor.utils.PosterUtils;

import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;

public class CropActivityTwo extends BaseActivity {
    /**
     * Starts as the source bitmap picked in onCreate and is overwritten with the cropped result
     * when done is tapped.
     */
    Bitmap currentBitmap;
    CropImageView cropImageView;
    /**
     * Copied from the static EditActivity.cropResultHandler in onCreate and only called in sticker
     * mode.
     */
    CropResultHandler cropResultHandler;
    RelativeLayout headerLayout , contentLayout;
    ImageView backButton;
    ImageView doneButton;
    LinearLayout footerLayout;
    Animation slideUpAnimation;
    TextView titleText;
    /**
     * Set to "image" or "sticker" from the intent extra; the done listener branches on it to
     * decide where the result goes.
     */
    String mode;
    /**
     * Pixel size that a sticker crop is scaled to: the full screen width, and the screen height
     * less 104 dp.
     */
    float cropWidth, cropHeight;
    /**
     * Built from the twelve ratioIcons and ratioLabels entries, shown in shapeRecycler and
     * answered by RatioSelectListener.
     */
    private CropAdapter shapeAdapter;
    /**
     * Built from the seven shapeIcons and shapeLabels entries, whose first entry is the free
     * Custom option, shown in ratioRecycler and answered by CustomRatioListener.
     */
    private CropAdapter2 ratioAdapter;
    private RecyclerView shapeRecycler;
    private RecyclerView ratioRecycler;
    String status;
    RelativeLayout proLayout;
    /**
     * Index-aligned with ratioLabels and with the cases of RatioSelectListener, so adding or
     * reordering an entry means changing all three together.
     */
    private int[] ratioIcons = {R.drawable.ic_custom_face_cover_205_78,
            R.drawable.ic_custom_face_image_40_21, R.drawable.ic_custom_google_image_4_3,
            R.drawable.ic_custom_google_p_cover_16_9, R.drawable.ic_custom_insta_image_1_1,
            R.drawable.ic_custom_linked_in_bg_4_1, R.drawable.ic_custom_linked_in_cover_2_1,
            R.drawable.ic_custom_pinterst_image_2_3, R.drawable.ic_custom_pinterst_image_5_13,
            R.drawable.ic_custom_tumblr_image_2_3, R.drawable.ic_custom_twitter_header_3_1,
            R.drawable.ic_custom_twitter_image_2_1};
    private int[] shapeIcons = {R.drawable.ic_custom_normal, R.drawable.ic_custom_1_2,
            R.drawable.ic_custom_3_2, R.drawable.ic_custom_3_4, R.drawable.ic_custom_5_4,
            R.drawable.ic_custom_9_16, R.drawable.ic_custom_16_9};
    private int[] ratioIconsAlt = {R.drawable.ic_custom_face_cover_205_78,
            R.drawable.ic_custom_face_image_40_21, R.drawable.ic_custom_google_image_4_3,
            R.drawable.ic_custom_google_p_cover_16_9, R.drawable.ic_custom_insta_image_1_1,
            R.drawable.ic_custom_linked_in_bg_4_1, R.drawable.ic_custom_linked_in_cover_2_1,
            R.drawable.ic_custom_pinterst_image_2_3, R.drawable.ic_custom_pinterst_image_5_13,
            R.drawable.ic_custom_tumblr_image_2_3, R.drawable.ic_custom_twitter_header_3_1,
            R.drawable.ic_custom_twitter_image_2_1};
    private int[] shapeIconsAlt = {R.drawable.ic_custom_normal, R.drawable.ic_custom_1_2,
            R.drawable.ic_custom_3_2, R.drawable.ic_custom_3_4, R.drawable.ic_custom_5_4,
            R.drawable.ic_custom_9_16, R.drawable.ic_custom_16_9};
    /**
     * Each label must match the ratio its position sets; positions 7 and 9 both give 2:3, and
     * positions 6 and 11 both give 2:1.
     */
    private String[] ratioLabels = {"205:78", "40:21", "4:3", "16:9", "1:1", "4:1", "2:1", "2:3",
            "5:13", "2:3", "3:1", "2:1"};
    /**
     * Index 0 is the free crop, and the remaining entries match cases 1 to 6 of
     * CustomRatioListener.
     */
    private String[] shapeLabels = {"Custom", "1:2", "3:2", "3:4", "5:4", "9:16", "16:9"};

    /**
     * Must run after onCreate has looked up both RecyclerViews. Both lists drive the same
     * cropImageView, so whichever item was tapped last decides the crop box.
     */
    private void setupRecyclers() {
        this.shapeRecycler.setHasFixedSize(true);
        this.ratioRecycler.setHasFixedSize(true);
        this.shapeAdapter = new CropAdapter(this.ratioIcons, this.ratioIconsAlt, this.ratioLabels, this);
        this.ratioAdapter = new CropAdapter2(this.shapeIcons, this.shapeIconsAlt, this.shapeLabels, this);
        this.shapeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.ratioRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        this.shapeRecycler.setAdapter(this.shapeAdapter);
        this.ratioRecycler.setAdapter(this.ratioAdapter);
        this.shapeAdapter.setListener(new RatioSelectListener());
        this.ratioAdapter.setListener(new CustomRatioListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set here and again after super.onCreate. requestWindowFeature
        // must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        // Any stored status other than "free" skips the whole ad block, leaving the ad views as
        // the layout declares them.
        SharedPreferences sh2      = getSharedPreferences("postamaker", 0);
        status = sh2.getString("status", "free");

        if (status.equals("free")){
            // When banner ads are off, the ad area is hidden rather than left empty.
            if(AppConfig.bannerAdFlag.equals(1)) {

                RelativeLayout ad_text = (RelativeLayout) findViewById(R.id.adtext);

                LinearLayout banner_container = (LinearLayout) findViewById(R.id.banner_container);
                View mAdView = AdManager.getInstance().createBannerAd(this, ad_text);
                banner_container.addView(mAdView);
            } else {
                RelativeLayout ll_ad = (RelativeLayout) findViewById(R.id.ll_ad);
                ll_ad.setVisibility(View.GONE);
            }
        }


        proLayout =(RelativeLayout) findViewById(R.id.pro_layout);

        proLayout.setVisibility(View.GONE);
        // Read once here, so a later change to the static field is not seen by this activity.
        this.cropResultHandler = EditActivity.cropResultHandler;
        this.headerLayout = (RelativeLayout) findViewById(R.id.header);
        this.contentLayout = (RelativeLayout) findViewById(R.id.rel);
        this.footerLayout = (LinearLayout) findViewById(R.id.footer);
        // The footer is hidden here and made visible again a few lines later, just as the slide-up
        // animation starts on it.
        this.footerLayout.setVisibility(View.INVISIBLE);
        this.cropImageView = (CropImageView) findViewById(R.id.cropimage);
        this.doneButton = (ImageView) findViewById(R.id.done);
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        this.shapeRecycler = (RecyclerView) findViewById(R.id.my_recycler_view);
        this.ratioRecycler = (RecyclerView) findViewById(R.id.my_recycler_view2);
        this.titleText = (TextView) findViewById(R.id.txtTitle);
        this.slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        this.footerLayout.setVisibility(View.VISIBLE);
        this.footerLayout.startAnimation(this.slideUpAnimation);
        PosterUtils.loadRalewayTypeface(this);
        // The launching intent must carry a "value" extra. A value other than "image" or "sticker"
        // leaves mode and currentBitmap unset.
        if (getIntent().getExtras().getString("value").equals("image")) {
            this.mode = "image";
            this.currentBitmap = PosterUtils.cachedBitmap;
        } else if (getIntent().getExtras().getString("value").equals("sticker")) {
            this.mode = "sticker";
            this.currentBitmap = EditActivity.stickerBitmap;
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.cropWidth = displaymetrics.widthPixels;
        // Example: on a screen 1920 px tall where dpToPx(104) returns 312, cropHeight comes out as
        // 1608.
        this.cropHeight = displaymetrics.heightPixels - BitmapScaler.dpToPx(this, 104);
        this.cropImageView.setImageBitmap(this.currentBitmap);
        this.backButton.setOnClickListener(new BackClickListener());
        this.doneButton.setOnClickListener(new DoneClickListener());
        setupRecyclers();
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and the shared
     * bitmaps are left untouched.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The crop replaces the source in currentBitmap before either branch runs, so both
            // branches work only on the cropped pixels.
            currentBitmap = cropImageView.getCroppedImage();
            Bundle bundle ;
            Intent intent;
            if (mode.equals("image")) {
                PosterUtils.cachedBitmap = currentBitmap;
                bundle = new Bundle();
                bundle.putString("profile", "no");
                intent = new Intent();
            } else {
                // The float sizes are truncated to int, so a width of 1080.0 becomes 1080. The
                // scaled bitmap is stored before the handler is called, so it is already in place
                // when applyCroppedSticker runs.
                PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(currentBitmap, (int) cropWidth, (int) cropHeight);
                cropResultHandler.applyCroppedSticker();
                bundle = new Bundle();
                bundle.putString("profile", "no");
                intent = new Intent();
            }
            // Both branches put the same "profile" extra, so the result intent itself does not say
            // which mode produced it.
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Maps a tap at position n in shapeRecycler to the ratio in ratioLabels[n], turning on the
     * fixed ratio before setting it. Only the position argument is used, and any position past 11
     * leaves the crop box unchanged.
     */
    class RatioSelectListener implements ItemSelectListener<ArrayList<String>, Integer, String, Activity> {

        @Override
        public void onItemSelected(ArrayList<String> list, Integer position, String value, Activity activity) {
            switch (position) {
                case 0:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(205, 78);
                    return;
                case 1:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(40, 21);
                    return;
                case 2:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(4, 3);
                    return;
                case 3:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(16, 9);
                    return;
                case 4:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(1, 1);
                    return;
                case 5:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(4, 1);
                    return;
                case 6:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(2, 1);
                    return;
                case 7:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(2, 3);
                    return;
                case 8:
                    cropImageView.setFixedAspectRatio(true);
                    // 5:13 gives a tall, narrow box whose width is 5/13 of its height.
                    cropImageView.setAspectRatio(5, 13);
                    return;
                case 9:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(2, 3);
                    return;
                case 10:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(3, 1);
                    return;
                case 11:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(2, 1);
                    return;
                default:
                    return;
            }

        }
    }

    /**
     * Listener for ratioRecycler, whose positions follow the order of shapeLabels.
     */
    class CustomRatioListener implements ItemSelectListener<ArrayList<String>, Integer, String, Activity> {

        @Override
        public void onItemSelected(ArrayList<String> list, Integer position, String value, Activity activity) {
            // Position 0 unlocks the crop box so it can be dragged to any shape. Positions 1 to 6
            // lock it to the ratio shown, and out-of-range positions change nothing.
            switch (position) {
                case 0:
                    cropImageView.setFixedAspectRatio(false);
                    return;
                case 1:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(1, 2);
                    return;
                case 2:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(3, 2);
                    return;
                case 3:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(3, 4);
                    return;
                case 4:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(5, 4);
                    return;
                case 5:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(9, 16);
                    return;
                case 6:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(16, 9);
                    return;
                default:
                    return;
            }

        }
    }
}
