/*
 * Lets the user build a two-color gradient background, shows it as a bitmap in resultView and
 * returns the chosen settings to the caller. onCreate sends every control to this activity's
 * onClick or onProgressChanged and fills the state from the launching intent's extras. Each later
 * change to colors, orientation, type or radius edits the shared fields and calls
 * updateGradientPreview to redraw. Color picks go through an AmbilWarnaDialog whose
 * ColorPickListener calls back into applyPickedColor. Pressing done stores the preview in
 * PosterUtils.cachedBitmap and returns the state through returnResult, which finishes the
 * activity.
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
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.utils.PosterUtils;

import yuku.ambilwarna.AmbilWarnaDialog;

public class GradientColorPickerBackgroundActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    String colorString = "";
    /**
     * Start color at index 0 and end color at index 1; the preview, the flip action and the
     * swatches read exactly these two slots, and onCreate may replace the whole array with the one
     * from the extras.
     */
    int[] gradientColors = {Color.parseColor("#ff8d53df"), Color.parseColor("#ff6ebdf4")};
    GradientDrawable.Orientation orientation;
    /**
     * Radial radius as a percent of the preview's shorter side; onProgressChanged keeps it at 2 or
     * more.
     */
    private int radiusProgress = 50;
    String ratio = "1:1";
    /**
     * The four orientation buttons img_1, img_3, img_5 and img_6, filled in onCreate.
     */
    ImageView[] orientationButtons = new ImageView[4];
    /**
     * Either "LINEAR" or "RADIAL"; any value other than "LINEAR" is drawn as radial.
     */
    String gradientType = "LINEAR";
    String defaultRatio = "1:1";
    String resourceName;
    String profile;
    ImageView startColorView;
    ImageView endColorView;
    ImageView backButton;
    ImageView resultView;
    LinearLayout orientationLayout;
    LinearLayout radiusLayout;
    SeekBar radialSeekBar;
    RadioButton linearRadio;
    RadioButton radialRadio;
    Bundle savedState;

    /**
     * Connects AmbilWarnaDialog to applyPickedColor and carries the key of the swatch the dialog
     * was opened for. Cancel leaves the colors unchanged.
     */
    class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
        final String colorKey;

        ColorPickListener(String colorKey) {
            this.colorKey = colorKey;
        }

        @Override
        public void onCancel(AmbilWarnaDialog dialog) {
        }

        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            GradientColorPickerBackgroundActivity.this.applyPickedColor(color, this.colorKey);
        }
    }

    float screenWidth;
    float screenHeight;
    private RelativeLayout adContainer;
    String status;

    @SuppressLint("WrongConstant")
    private void updateGradientPreview() {
        // An empty ratio would split into one empty part and fail Integer.parseInt in the radial
        // branch, so it falls back to square.
        if ("".equals(this.ratio)) {
            this.ratio = "1:1";
        }
        // Built fresh on every redraw from the current orientation and both colors; mutate keeps
        // the setters below from touching shared drawable state.
        GradientDrawable drawable = new GradientDrawable(this.orientation, new int[]{this.gradientColors[0], this.gradientColors[1]});
        drawable.mutate();
        // Linear previews are always 160 by 160, whatever the ratio.
        if (this.gradientType.equals("LINEAR")) {
            drawable.setGradientType(0);
            Bitmap bitmap = PosterUtils.drawableToBitmap(drawable, 160, 160);
            this.resultView.setImageBitmap(bitmap);
            return;
        }
        // For radial, the blank bitmap only supplies dimensions: cropToRatio trims it to the ratio
        // so the preview takes that shape. With "16:9", 160x160 becomes 160x90.
        Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        String[] ratioParts = this.ratio.split(":");
        bitmap = cropToRatio(bitmap, Integer.parseInt(ratioParts[0]), Integer.parseInt(ratioParts[1]));
        drawable.setGradientType(1);
        // Radius is the shorter side times radiusProgress over 100 in integer math: a side of 90
        // at progress 50 gives 45, and a square of 160 at 50 gives 80.
        drawable.setGradientRadius(((bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth()) * this.radiusProgress) / 100);
        this.resultView.setImageBitmap(PosterUtils.drawableToBitmap(drawable, bitmap.getWidth(), bitmap.getHeight()));
    }

    /**
     * Packs the full gradient state into the result. The "ratio" put directly on the intent is
     * replaced by the bundle's "ratio", because putExtras runs afterwards. The keys
     * "typeGradient", "colorArr", "orintation" and "prog_radious" are the ones onCreate reads
     * back, so both sides must change together.
     */
    private void returnResult(String ratio) {
        Bundle extras = new Bundle();
        extras.putString("ratio", ratio);
        extras.putString("resourceName", this.resourceName);
        extras.putString("profile", this.profile);
        extras.putString("color", this.colorString);
        extras.putString("typeGradient", this.gradientType);
        extras.putIntArray("colorArr", this.gradientColors);
        extras.putSerializable("orintation", this.orientation);
        extras.putInt("prog_radious", this.radiusProgress);
        Intent i = new Intent(this, EditActivity.class);
        i.putExtra("ratio", "cropImg");
        i.putExtra("loadUserFrame", true);
        i.putExtras(extras);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Height that width bitWid needs at ratio h:v; for 16:9 and width 160 this gives 90.
     */
    private float heightForRatio(int h, int v, float bitWid, float bitHig) {
        return ((float) v) * bitWid / ((float) h);
    }

    /**
     * Width that height bitHig needs at ratio h:v; for 16:9 and height 160 this gives about 284.4.
     */
    private float widthForRatio(int h, int v, float bitWid, float bitHig) {
        return ((float) h) * bitHig / ((float) v);
    }

    /**
     * Maps an orientation to its button id. Any orientation other than TOP_BOTTOM, LEFT_RIGHT or
     * TL_BR falls through to img_6, the button that onClick ties to TR_BL.
     */
    private void highlightOrientation(GradientDrawable.Orientation orientation2) {
        int cc;
        if (orientation2 == GradientDrawable.Orientation.TOP_BOTTOM) {
            cc = R.id.img_1;
        } else if (orientation2 == GradientDrawable.Orientation.LEFT_RIGHT) {
            cc = R.id.img_3;
        } else if (orientation2 == GradientDrawable.Orientation.TL_BR) {
            cc = R.id.img_5;
        } else {
            cc = R.id.img_6;
        }
        selectOrientationView(cc);
    }

    /**
     * Opens the picker seeded with the current color of the chosen swatch; any key other than
     * "start" means the end color.
     */
    private void pickColor(String colorKey) {
        int initialColor;
        if (colorKey.equals("start")) {
            initialColor = this.gradientColors[0];
        } else {
            initialColor = this.gradientColors[1];
        }
        new AmbilWarnaDialog(this, initialColor, new ColorPickListener(colorKey)).show();
    }

    /**
     * Stores the picked color in its slot, repaints that swatch and redraws the preview.
     */
    private void applyPickedColor(int color, String colorKey) {
        if (colorKey.equals("start")) {
            this.gradientColors[0] = color;
            this.startColorView.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color)));
            updateGradientPreview();
            return;
        }
        this.gradientColors[1] = color;
        this.endColorView.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color)));
        updateGradientPreview();
    }

    /**
     * Center-crops to ratio h:v. If the input is too wide, the width shrinks and the full height
     * is kept; if it is too tall, the height shrinks and the full width is kept. The two crops
     * exclude each other, because one computed side is always at least the current one. For
     * 160x160 at 16:9 the width test fails at 284.4, and the height crop gives 160x90 starting at
     * y 35. At 1:1 the input itself is returned.
     */
    public Bitmap cropToRatio(Bitmap bit, int h, int v) {
        Bitmap croppedBitmap = null;
        float bitWid = (float) bit.getWidth();
        float bitHig = (float) bit.getHeight();
        float newWidth = widthForRatio(h, v, bitWid, bitHig);
        float newHeight = heightForRatio(h, v, bitWid, bitHig);
        if (newWidth <= bitWid && newWidth < bitWid) {
            croppedBitmap = Bitmap.createBitmap(bit, (int) ((bitWid - newWidth) / 2.0f), 0, (int) newWidth, (int) bitHig);
        }
        if (newHeight <= bitHig && newHeight < bitHig) {
            croppedBitmap = Bitmap.createBitmap(bit, 0, (int) ((bitHig - newHeight) / 2.0f), (int) bitWid, (int) newHeight);
        }
        if (newWidth == bitWid && newHeight == bitHig) {
            return bit;
        }
        return croppedBitmap;
    }

    /**
     * Marks only the button whose id is viewId as selected. All four orientationButtons slots must be
     * filled first.
     */
    public void selectOrientationView(int viewId) {
        for (int i = 0; i < this.orientationButtons.length; i++) {
            if (this.orientationButtons[i].getId() == viewId) {
                this.orientationButtons[i].setBackgroundResource(R.drawable.ic_orientation_selected);
            } else {
                this.orientationButtons[i].setBackgroundResource(R.drawable.ic_orientation);
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // The chain is keyed on the clicked view's id; done and image1 skip it and reach the
        // branches at the end.
        if (v.getId() != R.id.done) {
            if (v.getId() != R.id.image1) {
                if (v.getId() == R.id.img_start) {
                    pickColor("start");
                    return;
                } else if (v.getId() == R.id.img_end) {
                    pickColor("end");
                    return;
                } else if (v.getId() == R.id.img_1) {
                    this.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    selectOrientationView(R.id.img_1);
                    updateGradientPreview();
                    return;
                } else if (v.getId() == R.id.img_3) {
                    this.orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                    selectOrientationView(R.id.img_3);
                    updateGradientPreview();
                    return;
                } else if (v.getId() == R.id.img_5) {
                    this.orientation = GradientDrawable.Orientation.TL_BR;
                    selectOrientationView(R.id.img_5);
                    updateGradientPreview();
                    return;
                } else if (v.getId() == R.id.img_6) {
                    this.orientation = GradientDrawable.Orientation.TR_BL;
                    selectOrientationView(R.id.img_6);
                    updateGradientPreview();
                    return;
                } else if (v.getId() == R.id.img_flip) {
                    // Flip swaps the two colors in place, then repaints both swatches and the
                    // preview.
                    int[] iArr = this.gradientColors;
                    int i = iArr[0];
                    iArr[0] = iArr[1];
                    iArr[1] = i;
                    this.startColorView.setBackgroundColor(iArr[0]);
                    this.endColorView.setBackgroundColor(this.gradientColors[1]);
                    updateGradientPreview();
                    return;
                } else if (v.getId() == R.id.radio_linear) {
                    this.linearRadio.setChecked(true);
                    this.radialRadio.setChecked(false);
                    this.gradientType = "LINEAR";
                    this.orientationLayout.setVisibility(View.VISIBLE);
                    this.radiusLayout.setVisibility(View.GONE);
                    updateGradientPreview();
                    return;
                } else if (v.getId() == R.id.radio_radial) {
                    this.linearRadio.setChecked(false);
                    this.radialRadio.setChecked(true);
                    this.gradientType = "RADIAL";
                    this.orientationLayout.setVisibility(View.GONE);
                    this.radiusLayout.setVisibility(View.VISIBLE);
                    updateGradientPreview();
                    return;
                } else {
                    return;
                }
            }
            // image1 resets the ratio to square and redraws.
            this.ratio = "1:1";
            updateGradientPreview();
        } else {
            // Done takes the preview's drawing cache, scales it to the full screen size and stores
            // it in the static PosterUtils.cachedBitmap. The result is then returned with
            // defaultRatio, which this class leaves at "1:1".
            this.resultView.buildDrawingCache();
            PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(this.resultView.getDrawingCache(), (int) this.screenWidth, (int) this.screenHeight);
            returnResult(this.defaultRatio);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradient_color_picker);
        status = getSharedPreferences("postamaker", 0).getString("status", "free");
        adContainer = (RelativeLayout) findViewById(R.id.ll_ad);
        status.equals("free");
        // Screen size in pixels, used only to scale the snapshot taken on done.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        prefs.edit();
        this.resultView = (ImageView) findViewById(R.id.img_result);
        this.backButton = (ImageView) findViewById(R.id.btn_bckprass);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GradientColorPickerBackgroundActivity.this.onBackPressed();
            }
        });
        this.startColorView = (ImageView) findViewById(R.id.img_start);
        this.endColorView = (ImageView) findViewById(R.id.img_end);
        // Default orientation, replaced below when the extras carry saved settings.
        this.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        this.startColorView.setOnClickListener(this);
        this.endColorView.setOnClickListener(this);
        this.orientationLayout = (LinearLayout) findViewById(R.id.lay_orintation);
        this.radiusLayout = (LinearLayout) findViewById(R.id.lay_radius);
        this.radialSeekBar = (SeekBar) findViewById(R.id.seek_radial);
        this.radialSeekBar.setOnSeekBarChangeListener(this);
        ((ImageButton) findViewById(R.id.img_1)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_3)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_5)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_6)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_flip)).setOnClickListener(this);
        ((TextView) findViewById(R.id.done)).setOnClickListener(this);
        this.linearRadio = (RadioButton) findViewById(R.id.radio_linear);
        this.radialRadio = (RadioButton) findViewById(R.id.radio_radial);
        this.linearRadio.setOnClickListener(this);
        this.radialRadio.setOnClickListener(this);
        this.orientationButtons[0] = (ImageView) findViewById(R.id.img_1);
        this.orientationButtons[1] = (ImageView) findViewById(R.id.img_3);
        this.orientationButtons[2] = (ImageView) findViewById(R.id.img_5);
        this.orientationButtons[3] = (ImageView) findViewById(R.id.img_6);
        // An empty "typeGradient" in the launch extras means starting from the defaults and taking
        // over only the ratio; any other value restores the whole earlier state. The preview is
        // drawn here only when extras exist, and in the restored case only when "colorArr" is
        // present.
        this.savedState = getIntent().getExtras();
        if (this.savedState != null) {
            this.ratio = this.savedState.getString("ratio");
            if (this.savedState.getString("typeGradient").equals("")) {
                this.startColorView.setBackgroundColor(this.gradientColors[0]);
                this.endColorView.setBackgroundColor(this.gradientColors[1]);
                updateGradientPreview();
            } else {
                this.ratio = this.savedState.getString("ratio");
                this.gradientType = this.savedState.getString("typeGradient");
                this.gradientColors = this.savedState.getIntArray("colorArr");
                this.orientation = (GradientDrawable.Orientation) this.savedState.get("orintation");
                this.radiusProgress = this.savedState.getInt("prog_radious");
                if (gradientColors != null) {
                    this.startColorView.setBackgroundColor(this.gradientColors[0]);
                    this.endColorView.setBackgroundColor(this.gradientColors[1]);
                    updateGradientPreview();
                }
            }
        }
        // setProgress notifies the listener set above when the value changes, so onProgressChanged
        // can also redraw the preview here.
        this.radialSeekBar.setProgress(this.radiusProgress);
        this.radialSeekBar.setMax(100);
        // Syncs the radios and the two panels with the type that may have been restored above.
        if (this.gradientType.equals("LINEAR")) {
            this.linearRadio.setChecked(true);
            this.radialRadio.setChecked(false);
            this.orientationLayout.setVisibility(View.VISIBLE);
            this.radiusLayout.setVisibility(View.GONE);
        } else {
            this.linearRadio.setChecked(false);
            this.radialRadio.setChecked(true);
            this.orientationLayout.setVisibility(View.GONE);
            this.radiusLayout.setVisibility(View.VISIBLE);
        }
        PosterUtils.getRalewayTypeface(this);
        PosterUtils.getRalewayTypeface(this);
        // Must run after orientationButtons is filled, since selectOrientationView walks all four slots.
        highlightOrientation(this.orientation);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.radiusProgress = progress;
        // Progress 0 or 1 is stored as 2, so the radius never falls below 2 percent of the shorter
        // side.
        if (progress <= 1) {
            this.radiusProgress = 2;
        }
        updateGradientPreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
