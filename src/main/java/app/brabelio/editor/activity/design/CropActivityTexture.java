/*
 * Lets the user crop the bitmap held in PosterUtils.cachedBitmap and then passes the crop on to
 * EditActivity. onCreate scales the cached bitmap to the screen, shows it in a CropImageView and
 * fills a horizontal list of aspect-ratio choices. A tap on a choice reaches RatioSelectListener
 * through CropAdapter and either fixes or frees the crop box's ratio. The done button overwrites
 * PosterUtils.cachedBitmap with the cropped result, so this screen both reads and replaces that
 * static handoff. The cached bitmap must be set before this activity starts, because scaleToScreen
 * reads its width and height straight away.
 */
package app.brabelio.editor.activity.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import app.brabelio.editor.activity.BaseActivity;
import app.brabelio.editor.activity.EditActivity;
import app.brabelio.editor.adapter.CropAdapter;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.listener.ItemSelectListener;
import app.brabelio.editor.utils.AppConfig;
import app.brabelio.editor.utils.PosterUtils;

import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;

public class CropActivityTexture extends BaseActivity {
    Animation slideUpAnimation;
    ImageView backButton;
    CropImageView cropView;
    ImageView doneButton;
    LinearLayout footer;
    private RecyclerView ratioList;
    Bitmap sourceBitmap;
    TextView titleView;
    private CropAdapter ratioAdapter;
    /**
     * The icon, selected-icon and label arrays are parallel, each with 18 entries. An entry's
     * index is the position RatioSelectListener switches on, so adding a ratio means extending all
     * three arrays and the switch together.
     */
    private int[] ratioIcons = {R.drawable.ic_custom_normal, R.drawable.ic_3_2, R.drawable.ic_4_3, R.drawable.ic_custom_normal, R.drawable.ic_5_4, R.drawable.ic_4_5, R.drawable.ic_3_4, R.drawable.ic_2_3, R.drawable.ic_custom_normal, R.drawable.ic_custom_normal, R.drawable.ic_custom_normal, R.drawable.ic_custom_normal, R.drawable.ic_custom_normal, R.drawable.ic_custom_normal, R.drawable.ic_custom_normal, R.drawable.ic_custom_normal, R.drawable.ic_custom_normal, R.drawable.ic_custom_normal};
    private int[] ratioIconsSelected = {R.drawable.ic_custom_norma_selectedl, R.drawable.ic_3_2_selected, R.drawable.ic_4_3_selected, R.drawable.ic_custom_norma_selectedl, R.drawable.ic_5_4_selected, R.drawable.ic_4_5_selected_, R.drawable.ic_3_4_selected, R.drawable.ic_2_3_selected, R.drawable.ic_custom_norma_selectedl, R.drawable.ic_custom_norma_selectedl, R.drawable.ic_custom_norma_selectedl, R.drawable.ic_custom_norma_selectedl, R.drawable.ic_custom_norma_selectedl, R.drawable.ic_custom_norma_selectedl, R.drawable.ic_custom_norma_selectedl, R.drawable.ic_custom_norma_selectedl, R.drawable.ic_custom_norma_selectedl, R.drawable.ic_custom_norma_selectedl};
    /**
     * Index 9 and index 16 are both labelled "16:9", and both positions set 16:9 in the switch.
     */
    private String[] ratioLabels = {"Custom", "3:2", "4:3", "1:1", "5:4", "4:5", "3:4", "2:3", "2:1", "16:9", "40:21", "5:13", "3:1", "205:78", "4:1", "9:16", "16:9", "1:2"};


    private void setupRatioList() {
        // The list's own size doesn't depend on its items, so setHasFixedSize lets RecyclerView
        // skip a full relayout when item content changes.
        this.ratioList.setHasFixedSize(true);
        this.ratioAdapter = new CropAdapter(this.ratioIcons, this.ratioIconsSelected, this.ratioLabels, this);
        this.ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.ratioList.setAdapter(this.ratioAdapter);
        this.ratioAdapter.setListener(new RatioSelectListener());
    }

    // Scales the bitmap to fit the screen, leaving heightOffset pixels of height free.
    Bitmap scaleToScreen(Bitmap bitmap, int heightOffset) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenWidth = (float) metrics.widthPixels;
        // The offset comes off the usable height only; the full display width stays available.
        float screenHeight = ((float) metrics.heightPixels) - ((float) heightOffset);
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        float widthToHeight = width / height;
        float heightToWidth = height / width;
        // && binds tighter than ||. So width is fitted when the bitmap is wider than the screen,
        // or when it fits in height and is not tall and narrow. Otherwise height is fitted.
        // Smaller bitmaps are scaled up. Example: 1080x1920 with heightOffset=101 leaves 1819. A
        // 720x1280 bitmap has w/h 0.5625 and h/w 1.78 > 1.5, so the height branch gives 1023x1819.
        // A 2000x1000 bitmap is wider, giving 1080x540.
        if (width > screenWidth || !(height > screenHeight) && (widthToHeight > 0.75f || !(heightToWidth > 1.5f))) {
            screenHeight = screenWidth * heightToWidth;
        } else {
            screenWidth = screenHeight * widthToHeight;
        }
        // The targets are truncated to whole pixels. With the filter flag false, the scaling
        // samples without smoothing.
        return Bitmap.createScaledBitmap(bitmap, (int) screenWidth, (int) screenHeight, false);
    }

    /**
     * Maps a list position to a crop ratio given as width then height. Position 0 frees the crop
     * box, and each of positions 1 to 17 fixes it and then sets that entry's ratio. Any other
     * position leaves the crop settings unchanged.
     */
    class RatioSelectListener implements ItemSelectListener<ArrayList<String>, Integer, String, Activity> {
        @Override
        public void onItemSelected(ArrayList<String> list, Integer position, String value, Activity activity) {
            switch (position) {
                case 0:
                    // Custom: the crop box may be dragged to any shape.
                    cropView.setFixedAspectRatio(false);
                    return;
                case 1:
                    cropView.setFixedAspectRatio(true);
                    // For example, with 3:2 a crop box 900 pixels wide is held at 600 pixels high.
                    cropView.setAspectRatio(3, 2);
                    return;
                case 2:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(4, 3);
                    return;
                case 3:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(1, 1);
                    return;
                case 4:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(5, 4);
                    return;
                case 5:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(4, 5);
                    return;
                case 6:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(3, 4);
                    return;
                case 7:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(2, 3);
                    return;
                case 8:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(2, 1);
                    return;
                case 9:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(16, 9);
                    return;
                case 10:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(40, 21);
                    return;
                case 11:
                    cropView.setFixedAspectRatio(true);
                    // 5:13 is the only portrait ratio in this stretch of the list, giving a box
                    // taller than it is wide.
                    cropView.setAspectRatio(5, 13);
                    return;
                case 12:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(3, 1);
                    return;
                case 13:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(205, 78);
                    return;
                case 14:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(4, 1);
                    return;
                case 15:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(9, 16);
                    return;
                case 16:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(16, 9);
                    return;
                case 17:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(1, 2);
                    return;
                default:
                    return;
            }
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint({"WrongConstant"})
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN is set both before and after super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        LinearLayout frameLayout = findViewById(R.id.fbNativeContiner);
        // The banner is added only when bannerAdFlag equals 1. Otherwise the whole ad area is hidden.
        if (AppConfig.bannerAdFlag.equals(1)) {

            RelativeLayout adText = findViewById(R.id.adtext);
            ((LinearLayout) findViewById(R.id.banner_container)).addView(AdManager.getInstance().createBannerAd(CropActivityTexture.this, adText));

        } else {
            RelativeLayout adLayout = findViewById(R.id.ll_ad);
            adLayout.setVisibility(View.GONE);

        }
        String flag = getIntent().getStringExtra("flag");
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        this.ratioList = (RecyclerView) findViewById(R.id.my_recycler_view);
        this.footer = (LinearLayout) findViewById(R.id.footer);
        // The footer is hidden, then made visible and started on the bottom_up animation, so it
        // slides in instead of appearing at once.
        this.footer.setVisibility(View.INVISIBLE);
        this.cropView = (CropImageView) findViewById(R.id.cropimage);
        this.doneButton = (ImageView) findViewById(R.id.done);
        this.titleView = (TextView) findViewById(R.id.txtTitle);
        this.slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        this.footer.setVisibility(View.VISIBLE);
        this.footer.startAnimation(this.slideUpAnimation);

        Intent intent = getIntent();


        // Reads the bitmap the previous screen cached and passes the "forcal" extra as
        // scaleToScreen's height offset, 101 when the caller sends none. Only the local field gets
        // the scaled copy; PosterUtils.cachedBitmap keeps the unscaled bitmap until Done replaces
        // it.
        sourceBitmap = PosterUtils.cachedBitmap;
        sourceBitmap = scaleToScreen(sourceBitmap,intent.getIntExtra("forcal",101));

        this.cropView.setImageBitmap(sourceBitmap);
        this.backButton.setOnClickListener(new BackClickListener());
        this.doneButton.setOnClickListener(new DoneClickListener());
        setupRatioList();


    }

    /**
     * Sends the back arrow through onBackPressed, the same path as the system back key;
     * PosterUtils.cachedBitmap is left holding the uncropped bitmap.
     */
    class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            CropActivityTexture.this.onBackPressed();
        }
    }

    /**
     * finish() removes this screen, so going back from the editor doesn't return to the crop.
     */
    private class DoneClickListener implements View.OnClickListener {
        private DoneClickListener() {
        }

        public void onClick(View v) {

            // The crop is taken from the bitmap set on the view, so its pixel size follows the
            // screen-scaled copy rather than the unscaled cached one.
            PosterUtils.cachedBitmap = cropView.getCroppedImage();

            Intent intent = new Intent(CropActivityTexture.this, EditActivity.class);
            intent.putExtra("ratio", "cropImg");
            intent.putExtra("loadUserFrame", true);
            startActivity(intent);
            finish();
        }
    }
}
