/*
 * Lets the user crop a bitmap to a preset or free aspect ratio, then hands the result to
 * EditActivity. onCreate takes the source bitmap from a static field picked by the "value" extra,
 * or, when "loadUserFrame" is set, builds one in loadBackground from a hex colour or a Glide load.
 * Two horizontal recyclers pass the tapped position to the two listener classes, which reconfigure
 * cropImageView. Done writes the cropped image into PosterUtils.cachedBitmap before starting
 * EditActivity, after an interstitial for free users who are online. The intent carries only
 * flags, so the bitmap travels through that shared static field.
 */
package app.brabelio.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import app.brabelio.editor.data.DatabaseHelper;
import app.brabelio.editor.listener.ItemSelectListener;
import app.brabelio.editor.utils.AppConfig;
import app.brabelio.editor.utils.PosterUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;

public class CropActivitynew extends BaseActivity {
    Animation slideAnimation;
    ImageView backButton;
    private CropAdapter ratioAdapter;
    private CropAdapter2 frameAdapter;
    private RecyclerView ratioRecycler;
    private RecyclerView frameRecycler;
    CropImageView cropImageView;
    ImageView doneButton;
    LinearLayout footerLayout;
    TextView titleText;
    String userStatus;
    int myDesignFlag;
    private String creationState;
    private String positionExtra;
    String hexColor;
    private String profileExtra;

    RelativeLayout proLayout;

    /**
     * Entry i of coverIcons, coverThumbs and coverRatioLabels describes one preset, and case i of
     * CoverSelectListener applies its ratio, so all four must be reordered or extended together.
     */
    private int[] coverIcons = {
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
            R.drawable.ic_custom_twitter_image_2_1
    };

    /**
     * Entry i of frameIcons, frameThumbs and frameRatioLabels matches case i of
     * FrameSelectListener; index 0 is the free "Custom" crop, which sets no ratio.
     */
    private int[] frameIcons = {
            R.drawable.ic_custom_normal,
            R.drawable.ic_custom_1_2,
            R.drawable.ic_custom_3_2,
            R.drawable.ic_custom_3_4,
            R.drawable.ic_custom_5_4,
            R.drawable.ic_custom_9_16,
            R.drawable.ic_custom_16_9
    };

    private int[] coverThumbs = {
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
            R.drawable.ic_custom_twitter_image_2_1
    };

    private int[] frameThumbs = {
            R.drawable.ic_custom_normal,
            R.drawable.ic_custom_1_2,
            R.drawable.ic_custom_3_2,
            R.drawable.ic_custom_3_4,
            R.drawable.ic_custom_5_4,
            R.drawable.ic_custom_9_16,
            R.drawable.ic_custom_16_9
    };

    /**
     * "2:3" and "2:1" each appear twice because two presets share a ratio: indexes 7 and 9, and 6
     * and 11.
     */
    private String[] coverRatioLabels = {
            "205:78", "40:21", "4:3", "16:9", "1:1", "4:1",
            "2:1", "2:3", "5:13", "2:3", "3:1", "2:1"
    };

    private String[] frameRatioLabels = {
            "Custom", "1:2", "3:2", "3:4", "5:4", "9:16", "16:9"
    };

    /**
     * Pattern index given to PosterUtils.createPatternBitmap for "Texture" input; it starts at 0.
     */
    private int selectedIndex = 0;

    /**
     * Maps positions 0 to 11 to fixed width:height ratios. Each case turns fixed mode on before
     * setting the ratio, so a choice made after the free "Custom" frame is still enforced. For
     * example, position 8 gives a 5:13 box, taller than it is wide. A position outside 0 to 11
     * matches no case and leaves the crop box unchanged.
     */
    class CoverSelectListener implements ItemSelectListener<ArrayList<String>, Integer, String, Activity> {
        @Override
        public void onItemSelected(ArrayList<String> data, Integer position, String extra, Activity context) {
            switch (position) {
                case 0:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(205, 78);
                    break;
                case 1:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(40, 21);
                    break;
                case 2:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(4, 3);
                    break;
                case 3:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(16, 9);
                    break;
                case 4:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(1, 1);
                    break;
                case 5:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(4, 1);
                    break;
                case 6:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(2, 1);
                    break;
                case 7:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(2, 3);
                    break;
                case 8:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(5, 13);
                    break;
                case 9:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(2, 3);
                    break;
                case 10:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(3, 1);
                    break;
                case 11:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(2, 1);
                    break;
            }
        }
    }

    /**
     * Position 0 frees the crop box; positions 1 to 6 lock it to the given width:height ratio.
     */
    class FrameSelectListener implements ItemSelectListener<ArrayList<String>, Integer, String, Activity> {
        @Override
        public void onItemSelected(ArrayList<String> data, Integer position, String extra, Activity context) {
            // Case 0 sets no ratio, so the box can be resized freely in both directions. A
            // position above 6 leaves the crop view as it was.
            switch (position) {
                case 0:
                    cropImageView.setFixedAspectRatio(false);
                    break;
                case 1:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(1, 2);
                    break;
                case 2:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(3, 2);
                    break;
                case 3:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(3, 4);
                    break;
                case 4:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(5, 4);
                    break;
                case 5:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(9, 16);
                    break;
                case 6:
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(16, 9);
                    break;
            }
        }
    }

    /**
     * Only a type equal to "Texture" (case-sensitive) changes the bitmap, which is turned into a
     * pattern with selectedIndex. Any other type passes the bitmap through unchanged. The state
     * picks the "created" or "nonCreated" label handed to showCroppedImage. A null state or type
     * throws NullPointerException. From loadBackground, the Glide path always passes "Background",
     * and the colour path passes the profile string as the type.
     */
    private void processAndShow(String type, Bitmap bitmap, String state) {
        boolean isCreated = state.equals("created");
        boolean isTexture = type.equals("Texture");
        if (isCreated) {
            if (isTexture) {
                showCroppedImage(PosterUtils.createPatternBitmap(this, selectedIndex, bitmap, null), "created");
            } else {
                showCroppedImage(bitmap, "created");
            }
        } else if (isTexture) {
            showCroppedImage(PosterUtils.createPatternBitmap(this, selectedIndex, bitmap, null), "nonCreated");
        } else {
            showCroppedImage(bitmap, "nonCreated");
        }
    }

    @SuppressLint("WrongConstant")
    private void openEditorWithCrop() {
        Intent intent = new Intent(this, EditActivity.class);
        // The cropped bitmap goes through PosterUtils, as a full-size bitmap can be too large for
        // intent extras.
        intent.putExtra("ratio", "cropImg");
        PosterUtils.cachedBitmap = cropImageView.getCroppedImage();
        intent.putExtra("position", 0);
        intent.putExtra("profile", "");
        intent.putExtra("loadUserFrame", true);
        startActivity(intent);
    }

    /**
     * The position argument is not read. An empty hexColor loads profile through Glide, and the
     * result arrives later in onResourceReady. Any other value fills a new bitmap with that colour
     * at once. A null hexColor throws at equals, and the catch below handles it, so nothing is
     * shown and only creationState is updated.
     */
    @SuppressLint("WrongConstant")
    private void loadBackground(String position, String profile, String state) {
        Log.e("profile","==="+profile);
        Log.e("myDesignFlag in bg","==="+myDesignFlag);
        Log.e("hex", "----" + hexColor);
        try {
           if (hexColor.equals("")){
               // Saved in a field because the Glide callback runs after this method has returned
               // and reads the state from there.
               creationState = state;
               Glide.with(getApplicationContext()).load(profile)
                       .asBitmap()
                       .into(new SimpleTarget<Bitmap>(720, 960) {
                           @Override
                           public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                               processAndShow("Background", resource, creationState);
                           }
                       });
           }else {
               // solid colour background from the given hex value
               Bitmap colorBitmap = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
               // Color.parseColor throws IllegalArgumentException on a malformed string, and the
               // NullPointerException catch below does not handle that.
               colorBitmap.eraseColor(Color.parseColor(hexColor));
               processAndShow(profile, colorBitmap, state);

           }


        } catch (NullPointerException e) {
            e.printStackTrace();
            creationState = state;

        }
    }


    /**
     * Needs ratioRecycler and frameRecycler to have been found already, so onCreate calls it after
     * findViewById. setHasFixedSize tells each RecyclerView that changes to its items will not
     * change its own size.
     */
    private void setupRecyclers() {
        ratioRecycler.setHasFixedSize(true);
        frameRecycler.setHasFixedSize(true);
        ratioAdapter = new CropAdapter(coverIcons, coverThumbs, coverRatioLabels, this);
        frameAdapter = new CropAdapter2(frameIcons, frameThumbs, frameRatioLabels, this);
        // Both lists scroll sideways.
        ratioRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioRecycler.setAdapter(ratioAdapter);
        frameRecycler.setAdapter(frameAdapter);
        ratioAdapter.setListener(new CoverSelectListener());
        frameAdapter.setListener(new FrameSelectListener());
    }

    /**
     * Puts the bitmap into the crop view and hides proLayout. The state argument is not read here.
     */
    private void showCroppedImage(Bitmap bitmap, String state) {
        cropImageView.setImageBitmap(bitmap);
        proLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN is set both before and after super.onCreate. requestWindowFeature must
        // stay before setContentView, because Android throws once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_crop);

        SharedPreferences userStatusPreferences =  getSharedPreferences("postamaker", 0);
        // A missing "status" key counts as "free", so ads show unless another status is stored.
        // For free users, the banner is built only when AppConfig.bannerAdFlag equals 1; otherwise
        // the ad container is hidden. Other statuses leave the layout as inflated.
        userStatus =userStatusPreferences.getString("status","free");
        if (userStatus.equals("free")){
            if (AppConfig.bannerAdFlag.equals(1)) {
                RelativeLayout adText = findViewById(R.id.adtext);
                LinearLayout bannerFrame =  findViewById(R.id.banner_container);
                bannerFrame.addView(AdManager.getInstance().createBannerAd(this,adText));
            }else {
                RelativeLayout adLayout =  findViewById(R.id.ll_ad);
                adLayout.setVisibility(View.GONE);
            }

        }

        Intent intent = getIntent();
        String editStatus = intent.getStringExtra("flag");




        proLayout = findViewById(R.id.pro_layout);

        backButton =  findViewById(R.id.btn_back);
        ratioRecycler =  findViewById(R.id.my_recycler_view);
        frameRecycler =  findViewById(R.id.my_recycler_view2);
        footerLayout =  findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);
        cropImageView =  findViewById(R.id.cropimage);
        doneButton =  findViewById(R.id.done);
        titleText =  findViewById(R.id.txtTitle);

        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        Animation downAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.startAnimation(slideAnimation);
        Bitmap bitmap = null;
        // The intent must have extras with a "value" string, or this line throws. "image" and
        // "image1" both read PosterUtils.cachedBitmap and "sticker" reads
        // EditActivity.stickerBitmap. Any other value leaves bitmap null.
        if (getIntent().getExtras().getString("value").equals("image")) {
            bitmap = PosterUtils.cachedBitmap;
        } else if (getIntent().getExtras().getString("value").equals("sticker")) {
            bitmap = EditActivity.stickerBitmap;
        } else if (getIntent().getExtras().getString("value").equals("image1")) {
            bitmap = PosterUtils.cachedBitmap;
        }

        backButton.setOnClickListener(new BackClickListener());
        doneButton.setOnClickListener(new DoneClickListener());

        // The listeners are attached before any image is loaded, so ratio taps work as soon as the
        // picture shows.
        setupRecyclers();
        // myDesignFlag keeps its int default of 0 here, so this branch and the nested check both
        // pass.
        if (myDesignFlag == 0) {
            // The user-frame path reads "position", "profile" and "hex" as strings and ignores the
            // bitmap picked above. A missing "hex" ends in the caught NullPointerException in
            // loadBackground, which leaves the crop view empty.
            if (getIntent().getBooleanExtra("loadUserFrame", false)) {
                Bundle bundle = getIntent().getExtras();
                positionExtra = bundle.getString("position");
                profileExtra = bundle.getString("profile");
                hexColor = bundle.getString("hex");
                loadBackground(positionExtra, profileExtra, "nonCreated");

            } else {
                // Without a user frame the crop view shows the image or sticker picked above.
                showCroppedImage(bitmap, "nonCreated");
                int position = getIntent().getIntExtra("position", 0);

                if (myDesignFlag == 0) {
                    String templateType = getIntent().getExtras().getString("Temp_Type");

                    DatabaseHelper.getInstance(getApplicationContext()).close();

                }
            }
        }
    }

    /**
     * Crops first, so the bitmap is captured before an ad or a new activity covers this screen.
     * Every path sends "ratio" = "cropImg" and "loadUserFrame" = true and then finishes, so going
     * back from the editor skips this screen.
     */
    class DoneClickListener implements View.OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            PosterUtils.cachedBitmap = cropImageView.getCroppedImage();
            Intent intent;
            // userStatus is set in onCreate with a default of "free", so it is not null here.
            if (userStatus.equals("free")){

                if (AdManager.getInstance().isNetworkConnected(CropActivitynew.this)){
                    // When an ad can be shown, starting the editor waits for the dismiss callback.
                    AdManager.getInstance().showSecondInterstitialAd(CropActivitynew.this, new AdManager.DismissCallback() {
                        @Override
                        public void onDismissed() {
                            Intent intent = new Intent(CropActivitynew.this, EditActivity.class);

                            intent.putExtra("ratio", "cropImg");

                            intent.putExtra("loadUserFrame", true);
                            startActivity(intent);
                            finish();
                        }
                    });
                    // Returns so that the launch below does not also run, which would open
                    // EditActivity twice.
                    return;
                }
                // A free user who is offline skips the ad and goes straight to the editor, just
                // like a paid user.
                intent = new Intent(CropActivitynew.this, EditActivity.class);
            }else {
                intent = new Intent(CropActivitynew.this, EditActivity.class);
            }

            intent.putExtra("ratio", "cropImg");

            intent.putExtra("loadUserFrame", true);
            startActivity(intent);
            finish();

        }





    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
