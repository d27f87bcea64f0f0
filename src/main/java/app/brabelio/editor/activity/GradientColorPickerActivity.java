/*
 * Lets the user build a two-colour linear or radial gradient, previews it, and passes the rendered
 * preview on to CropActivity. The gradient is held in fields: colorArr, orientation, typeGradient,
 * prog_radious and ratio. Each control handler changes one of them and calls updateView, which
 * builds a new GradientDrawable and draws it into resultView. onCreate looks up the views, may
 * restore the fields from intent extras, then syncs the radio buttons, panels and orientation
 * highlight. On done, the preview is scaled to screen size and stored in PosterUtils.cachedBitmap
 * before CropActivity starts; free users who are online see an interstitial ad first.
 */
package app.brabelio.editor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.brabelio.editor.R;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.utils.PosterUtils;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Serves as the click listener for every control it registers and as the radius seek bar's
 * listener, so both callbacks dispatch on the view id.
 */
public class GradientColorPickerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    Bundle bundle;


    /**
     * Screen size in pixels, read in onCreate; the finished gradient is scaled to this size on
     * done.
     */
    float device_height;
    float device_width;
    LinearLayout layoutOrintation;
    LinearLayout layoutRadius;
    ImageView startView;
    ImageView endView;
    ImageView resultView;
    GradientDrawable.Orientation orientation;
    RadioButton radioLinear;
    RadioButton radioRadial;
    SeekBar seekbarRadius;
    /**
     * Index 0 is the start colour and index 1 the end colour; the start and end swatches, the flip
     * action and the picker all read and write these two slots.
     */
    int[] colorArr = {Color.parseColor("#ff8d53df"), Color.parseColor("#ff6ebdf4")};
    /**
     * Holds img_1, img_3, img_5 and img_6 in that order, filled in onCreate; highlightOrientation
     * loops over all four, so they must be set before it runs.
     */
    ImageView[] orientationButtons = new ImageView[4];
    /**
     * Read from preferences with "free" as the default; any other value skips the ad on done.
     */
    String STATUS;
    /**
     * Radial radius as a percentage of the preview's shorter side; onProgressChanged keeps it at 2
     * or more.
     */
    private int prog_radious = 50;
    /**
     * Aspect ratio as "W:H"; only the radial preview is cropped to it.
     */
    String ratio = "1:1";
    ImageView backButton;
    /**
     * Any value other than "LINEAR" is drawn as a radial gradient.
     */
    String typeGradient = "LINEAR";

  private RelativeLayout ll_ad;

    /**
     * The raw values 0 and 1 given to setGradientType are GradientDrawable.LINEAR_GRADIENT and
     * RADIAL_GRADIENT; the annotation silences lint's check on those constants.
     */
    @SuppressLint("WrongConstant")
    private void updateView() {

        // An empty ratio would split into one empty part and fail parseInt below, so it falls back
        // to square.
        if ("".equals(this.ratio)) {
            this.ratio = "1:1";
        }

        GradientDrawable gd = new GradientDrawable(this.orientation, new int[]{this.colorArr[0], this.colorArr[1]});
        gd.mutate();
        // Linear previews are always 160x160, whatever the ratio.
        if (this.typeGradient.equals("LINEAR")) {
            gd.setGradientType(0);
            this.resultView.setImageBitmap(PosterUtils.drawableToBitmap(gd, 160, 160));
            return;
        }
        // The blank bitmap is only used to get the ratio-cropped size. Example: "16:9" gives
        // scaleHeight 9*160/16 = 90 < 160, so the crop is 160x90 starting at y 35.
        Bitmap place_for_redial = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        String[] ratioEx = this.ratio.split(":");
        place_for_redial = cropToRatio(place_for_redial, Integer.parseInt(ratioEx[0]), Integer.parseInt(ratioEx[1]));
        gd.setGradientType(1);
        // Integer math on the shorter side. For 160x90 at 50 percent the radius is 90*50/100 = 45.
        // For 1:1 (160x160) it is 80.
        gd.setGradientRadius((place_for_redial.getWidth() > place_for_redial.getHeight() ? place_for_redial.getHeight() : place_for_redial.getWidth()) * this.prog_radious / 100);
        this.resultView.setImageBitmap(PosterUtils.drawableToBitmap(gd, place_for_redial.getWidth(), place_for_redial.getHeight()));
    }

    /**
     * Returns the height a full-width crop needs for the given ratio. Example: 9:16 at width 160
     * gives 284.4, which is taller than the source, so no height crop happens.
     */
    private float scaleHeight(int ratioWidth, int ratioHeight, float widthPixels, float heightPixels) {
        return (((float) ratioHeight) * widthPixels) / ((float) ratioWidth);
    }

    /**
     * Returns the width a full-height crop needs. Example: 9:16 at height 160 gives 90, so the
     * crop is a centred 90-pixel-wide strip.
     */
    private float scaleWidth(int ratioWidth, int ratioHeight, float widthPixels, float heightPixels) {
        return (((float) ratioWidth) * heightPixels) / ((float) ratioHeight);
    }

    /**
     * Maps an orientation to its button id. TOP_BOTTOM, LEFT_RIGHT and TL_BR have their own
     * buttons; every other value, null included, falls through to img_6, which the click handler
     * pairs with TR_BL.
     */
    private void setSelectedOrientation(GradientDrawable.Orientation orientation) {
        int orintationSelected;
        if (orientation == GradientDrawable.Orientation.TOP_BOTTOM) {
            orintationSelected = R.id.img_1;
        } else if (orientation == GradientDrawable.Orientation.LEFT_RIGHT) {
            orintationSelected = R.id.img_3;
        } else if (orientation == GradientDrawable.Orientation.TL_BR) {
            orintationSelected = R.id.img_5;
        } else {
            orintationSelected = R.id.img_6;
        }
        this.highlightOrientation(orintationSelected);
    }

    /**
     * Any value other than "start" writes the end slot. The swatch is updated before updateView
     * redraws the preview.
     */
    private void applyColor(final int color, final String value) {
        if (value.equals("start")) {
            this.colorArr[0] = color;
            this.startView.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color)));
        } else {
            this.colorArr[1] = color;
            this.endView.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color)));
        }
        this.updateView();
    }

    private void openColorPicker(String colorType) {
        // The picker opens on the colour already in the matching slot.
        int initialColor = -1;
        if (colorType.equals("start")) {
            initialColor = this.colorArr[0];
        } else {
            initialColor = this.colorArr[1];
        }
        // Cancel leaves the colours unchanged. OK sends the chosen colour to applyColor with the
        // same start/end key.
        new AmbilWarnaDialog(this, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
              GradientColorPickerActivity.this.applyColor(color, colorType);
            }
        }).show();
    }

    /**
     * Centre-crops the bitmap to ratioWidth:ratioHeight by trimming whichever side is too long.
     * The offset is half the excess: 160x160 at 9:16 trims 70 pixels of width, so x = 35.
     */
    public Bitmap cropToRatio(Bitmap ogBitmap, final int ratioWidth, final int ratioHeight) {
        Bitmap croppedBitmap = null;
        float widthPixels = (float) ogBitmap.getWidth();
        float heightPixels = (float) ogBitmap.getHeight();
        if (scaleWidth(ratioWidth, ratioHeight, widthPixels, heightPixels) <= widthPixels && scaleWidth(ratioWidth, ratioHeight, widthPixels, heightPixels) < widthPixels) {
            float diff2 = widthPixels - scaleWidth(ratioWidth, ratioHeight, widthPixels, heightPixels);
            float xPos = diff2 / 2.0f;
            croppedBitmap = Bitmap.createBitmap(ogBitmap, (int) xPos, 0, (int) scaleWidth(ratioWidth, ratioHeight, widthPixels, heightPixels), (int) heightPixels);
        }
        // When both tests could pass, this later crop replaces the one made above.
        if (scaleHeight(ratioWidth, ratioHeight, widthPixels, heightPixels) <= heightPixels && scaleHeight(ratioWidth, ratioHeight, widthPixels, heightPixels) < heightPixels) {
            float diff = heightPixels - scaleHeight(ratioWidth, ratioHeight, widthPixels, heightPixels);
            float yPos = diff / 2.0f;
            croppedBitmap = Bitmap.createBitmap(ogBitmap, 0, (int) yPos, (int) widthPixels, (int) scaleHeight(ratioWidth, ratioHeight, widthPixels, heightPixels));
        }
        // An exact ratio match, such as 1:1 on a square source, returns the input bitmap unchanged
        // instead of a copy.
        if (scaleWidth(ratioWidth, ratioHeight, widthPixels, heightPixels) == widthPixels && scaleHeight(ratioWidth, ratioHeight, widthPixels, heightPixels) == heightPixels) {
            return ogBitmap;
        }
        return croppedBitmap;
    }


    /**
     * Exactly the button whose id is viewId gets the selected
     * background. orientationButtons must be filled in onCreate before this runs.
     */
    public void highlightOrientation(int viewId) {
        for (int i = 0; i < this.orientationButtons.length; i++) {
            if (this.orientationButtons[i].getId() == viewId) {
                this.orientationButtons[i].setBackgroundResource(R.drawable.ic_orientation_selected);
            } else {
                this.orientationButtons[i].setBackgroundResource(R.drawable.ic_orientation);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image1:
                ratio = "1:1";
                updateView();
                break;

            // Each orientation button follows the same order: set the field, move the highlight,
            // then redraw.
            case R.id.img_1:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                highlightOrientation(view.getId());
                updateView();


                break;
            case R.id.img_3:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                highlightOrientation(view.getId());
                updateView();

                break;
            case R.id.img_5:
                orientation = GradientDrawable.Orientation.TL_BR;
                highlightOrientation(view.getId());
                updateView();

                break;
            case R.id.img_6:
                orientation = GradientDrawable.Orientation.TR_BL;
                highlightOrientation(view.getId());
                updateView();
                break;
            case R.id.img_end:
                openColorPicker("end");

                break;
            // Swaps the two colours, so start becomes end. The swatches get the ints directly,
            // with no hex round trip as in applyColor.
            case R.id.img_flip:
                int temp = this.colorArr[0];
                this.colorArr[0] = this.colorArr[1];
                this.colorArr[1] = temp;
                this.startView.setBackgroundColor(this.colorArr[0]);
                this.endView.setBackgroundColor(this.colorArr[1]);
                updateView();
                break;
            case R.id.img_start:
                openColorPicker("start");
                break;
            // The radio buttons are checked by hand, one against the other. Linear shows the
            // orientation panel; radial shows the radius panel instead.
            case R.id.radio_linear:

                radioLinear.setChecked(true);
                radioRadial.setChecked(false);
                typeGradient = "LINEAR";
                layoutOrintation.setVisibility(View.VISIBLE);
                layoutRadius.setVisibility(View.GONE);
                updateView();

                break;
            case R.id.radio_radial:

                radioLinear.setChecked(false);
                radioRadial.setChecked(true);
                typeGradient = "RADIAL";
                layoutOrintation.setVisibility(View.GONE);
                layoutRadius.setVisibility(View.VISIBLE);
                updateView();

                break;
            case R.id.done:
                Intent intent;

                // Every branch does the same thing: capture resultView's drawing cache, scale it
                // to screen size into the shared PosterUtils.cachedBitmap, and start CropActivity
                // with "value" = "image1". Free users who are online do this only after the
                // interstitial is dismissed.
                if (STATUS.equals("free")) {

                    if (AdManager.getInstance().isNetworkConnected(this)) {
                        AdManager.getInstance().showSecondInterstitialAd(this, new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                // Runs in the dismiss callback, so nothing is captured or started
                                // until the ad closes.
                                resultView.buildDrawingCache();
                                Bitmap result=resultView.getDrawingCache();
                                PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(result, (int) device_width, (int) device_height);

                                String value = "image1";
                                Intent intent = new Intent(GradientColorPickerActivity.this, CropActivity.class);
                                intent.putExtra("value", value);
                                GradientColorPickerActivity.this.startActivity(intent);
                            }
                        });
                    } else {
                        this.resultView.buildDrawingCache();
                        Bitmap result=this.resultView.getDrawingCache();
                        PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(result, (int) this.device_width, (int) this.device_height);

                        String value = "image1";
                        intent = new Intent(this, CropActivity.class);
                        intent.putExtra("value", value);
                        startActivity(intent);
                    }
                } else {
                    this.resultView.buildDrawingCache();
                    Bitmap result=this.resultView.getDrawingCache();
                    PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(result, (int) this.device_width, (int) this.device_height);

                    String value = "image1";
                    intent = new Intent(this, CropActivity.class);
                    intent.putExtra("value", value);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradient_color_picker);

        // Status comes from the "postamaker" preferences and decides the ad path on done.
        SharedPreferences preferences = getSharedPreferences("postamaker", MODE_PRIVATE);
        STATUS = preferences.getString("status","free");


        ll_ad=findViewById(R.id.ll_ad);
        if (STATUS.equals("free")) {

        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        this.device_width = (float) displaymetrics.widthPixels;
        this.device_height = (float) displaymetrics.heightPixels;


        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        SharedPreferences sharedPreferences = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);

        this.resultView = (ImageView) findViewById(R.id.img_result);

        this.backButton = (ImageView) findViewById(R.id.btn_bckprass);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.startView = (ImageView) findViewById(R.id.img_start);
        this.endView = (ImageView) findViewById(R.id.img_end);
        // Default orientation, used unless the extras restore another one.
        this.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        this.startView.setOnClickListener(this);
        this.endView.setOnClickListener(this);
        this.layoutOrintation = (LinearLayout) findViewById(R.id.lay_orintation);
        this.layoutRadius = (LinearLayout) findViewById(R.id.lay_radius);
        this.seekbarRadius = (SeekBar) findViewById(R.id.seek_radial);
        this.seekbarRadius.setOnSeekBarChangeListener(this);
        ((ImageButton) findViewById(R.id.img_1)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_3)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_5)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_6)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_flip)).setOnClickListener(this);
        ((TextView) findViewById(R.id.done)).setOnClickListener(this);
        this.radioLinear = (RadioButton) findViewById(R.id.radio_linear);
        this.radioRadial = (RadioButton) findViewById(R.id.radio_radial);
        this.radioLinear.setTypeface(PosterUtils.getRalewayTypeface(this));
        this.radioRadial.setTypeface(PosterUtils.getRalewayTypeface(this));
        this.radioLinear.setOnClickListener(this);
        this.radioRadial.setOnClickListener(this);
        // These must be filled before setSelectedOrientation at the end of onCreate, which loops
        // over them.
        this.orientationButtons[0] = (ImageView) findViewById(R.id.img_1);
        this.orientationButtons[1] = (ImageView) findViewById(R.id.img_3);
        this.orientationButtons[2] = (ImageView) findViewById(R.id.img_5);
        this.orientationButtons[3] = (ImageView) findViewById(R.id.img_6);
        this.bundle = getIntent().getExtras();
        // Without extras, the defaults stand and the preview is drawn only by a later redraw, such
        // as a seek bar change.
        if (this.bundle != null) {
            this.ratio = this.bundle.getString("ratio");
            // An empty typeGradient extra means "start fresh": only the ratio is taken, and the
            // default colours are shown.
            if (this.bundle.getString("typeGradient").equals("")) {
                this.startView.setBackgroundColor(this.colorArr[0]);
                this.endView.setBackgroundColor(this.colorArr[1]);
                updateView();
            } else {
                // Restores a gradient from the extras: ratio, type, colours, the orientation under
                // the key "orintation", and the radius percent.
                this.ratio = this.bundle.getString("ratio");
                this.typeGradient = this.bundle.getString("typeGradient");
                this.colorArr = this.bundle.getIntArray("colorArr");
                this.orientation = (GradientDrawable.Orientation) this.bundle.get("orintation");
                this.prog_radious = this.bundle.getInt("prog_radious");
                // The swatches and preview are set only when a colour array came back; otherwise
                // the fields stay as restored.
                if (this.colorArr != null) {
                    this.startView.setBackgroundColor(this.colorArr[0]);
                    this.endView.setBackgroundColor(this.colorArr[1]);
                    updateView();
                }
            }
        }

        // Setting the progress can call onProgressChanged, which clamps the value and redraws the
        // preview.
        this.seekbarRadius.setProgress(this.prog_radious);
        this.seekbarRadius.setMax(100);
        // Mirrors the radio click handlers so the checked button and the visible panel match the
        // restored type.
        if (this.typeGradient.equals("LINEAR")) {
            this.radioLinear.setChecked(true);
            this.radioRadial.setChecked(false);
            this.layoutOrintation.setVisibility(View.VISIBLE);
            this.layoutRadius.setVisibility(View.GONE);
        } else {
            this.radioLinear.setChecked(false);
            this.radioRadial.setChecked(true);
            this.layoutOrintation.setVisibility(View.GONE);
            this.layoutRadius.setVisibility(View.VISIBLE);
        }
        PosterUtils.getRalewayTypeface(this);
        PosterUtils.getRalewayTypeface(this);
        // Runs last, after the orientation may have been restored from the extras, so the
        // highlight matches it.
        setSelectedOrientation(this.orientation);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 or 1 becomes 2, so the radius stays nonzero. At 2 percent a 160x160 preview
        // gets 160*2/100 = 3, and a 160x90 one gets 1.
        this.prog_radious = progress;
        if (this.prog_radious <= 1) {
            this.prog_radious = 2;
        }
        updateView();
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
    }
}
