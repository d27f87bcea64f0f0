/*
 * Lets the user build a two-colour gradient, linear or radial, and previews it in resultView as a
 * bitmap cropped to the aspect ratio passed in. onCreate either starts from two default colours or
 * restores type, colours, orientation and radius from the launching intent's extras. Every control
 * (orientation buttons, flip, the linear and radial radios, the radius seek bar and the colour
 * dialog) writes into the shared fields colors, orientation, type, radius and ratio and then calls
 * updateGradient, which rebuilds the preview from those fields alone. The views and imageViews
 * must be bound before any listener fires, because updateGradient and highlightOrientation read
 * them directly.
 */
package app.brabelio.editor.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.brabelio.editor.R;
import app.brabelio.editor.utils.PosterUtils;
import yuku.ambilwarna.AmbilWarnaDialog;

public class FragmentGradient extends AppCompatActivity implements OnClickListener, OnSeekBarChangeListener {
    RadioButton linearRadio;
    RadioButton radialRadio;
    /**
     * Start colour at index 0, end colour at index 1; updateGradient reads only these two entries,
     * so a restored array needs at least two.
     */
    int[] colors = new int[]{Color.parseColor("#ffb400"), Color.parseColor("#f50c0c")};
    ImageView endColorView;
    /**
     * Orientation buttons in the order img_1, img_3, img_5, img_6, matching TOP_BOTTOM,
     * LEFT_RIGHT, TL_BR and TR_BL in onClick; highlightOrientation walks this array.
     */
    ImageView[] imageViews = new ImageView[4];
    Orientation orientation;
    /**
     * Percentage of the preview's shorter side used as the radial gradient radius;
     * onProgressChanged lifts 0 and 1 to 2.
     */
    private int radius = 50;
    ImageView startColorView;
    SeekBar radiusSeekBar;
    /**
     * Aspect ratio as two integers joined by a colon, split in updateGradient; an empty string
     * falls back to "1:1".
     */
    String ratio = "1:1";
    ImageView resultView;
    /**
     * Either "LINEAR" or "RADIAL"; any value other than "LINEAR" is drawn and shown as radial.
     */
    String type = "LINEAR";
    LinearLayout orientationLayout;
    LinearLayout radiusLayout;
    Typeface typeface;
    Bundle mBundle;
    ImageView mLock;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradient_color_picker);
        getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        this.resultView = (ImageView) findViewById(R.id.img_result);
        this.startColorView = (ImageView) findViewById(R.id.img_start);
        this.endColorView = (ImageView) findViewById(R.id.img_end);
        this.orientation = Orientation.TOP_BOTTOM;
        this.startColorView.setOnClickListener(this);
        this.endColorView.setOnClickListener(this);
        orientationLayout = findViewById(R.id.lay_orintation);
        radiusLayout = findViewById(R.id.lay_radius);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.seek_radial);
        this.radiusSeekBar.setOnSeekBarChangeListener(this);
        ((ImageButton) findViewById(R.id.img_1)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_3)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_5)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_6)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.img_flip)).setOnClickListener(this);
        ((TextView) findViewById(R.id.done)).setOnClickListener(this);

        linearRadio = (RadioButton) findViewById(R.id.radio_linear);
        radialRadio = (RadioButton) findViewById(R.id.radio_radial);

        linearRadio.setTypeface(PosterUtils.getRalewayTypeface(this));
        radialRadio.setTypeface(PosterUtils.getRalewayTypeface(this));

        linearRadio.setOnClickListener(this);
        radialRadio.setOnClickListener(this);

        this.imageViews[0] = (ImageView) findViewById(R.id.img_1);
        this.imageViews[1] = (ImageView) findViewById(R.id.img_3);
        this.imageViews[2] = (ImageView) findViewById(R.id.img_5);
        this.imageViews[3] = (ImageView) findViewById(R.id.img_6);
        this.mBundle = getIntent().getExtras();
        // With extras present, an empty typeGradient starts a fresh gradient from the default
        // colours, while any other value restores the previous gradient from colorArr, orintation
        // and prog_radious. The ratio is read in both cases.
        if (this.mBundle != null) {
            this.ratio = this.mBundle.getString("ratio");
            if (this.mBundle.getString("typeGradient").equals("")) {
                this.startColorView.setBackgroundColor(this.colors[0]);
                this.endColorView.setBackgroundColor(this.colors[1]);
                updateGradient();
            } else {
                this.ratio = this.mBundle.getString("ratio");
                this.type = this.mBundle.getString("typeGradient");
                this.colors = this.mBundle.getIntArray("colorArr");
                this.orientation = (Orientation) this.mBundle.get("orintation");
                this.radius = this.mBundle.getInt("prog_radious");
                // Without colorArr, colors is left null and no preview is drawn here.
                if (this.colors != null) {
                    this.startColorView.setBackgroundColor(this.colors[0]);
                    this.endColorView.setBackgroundColor(this.colors[1]);
                    updateGradient();
                }
            }
        }
        // Setting the progress notifies onProgressChanged when the value differs from the bar's
        // current one, which stores the radius and redraws.
        this.radiusSeekBar.setProgress(this.radius);
        this.radiusSeekBar.setMax(100);
        // Radio state and the visible settings row follow type: the orientation row for linear,
        // the radius row for radial.
        if (this.type.equals("LINEAR")) {
            linearRadio.setChecked(true);
            radialRadio.setChecked(false);
            orientationLayout.setVisibility(View.VISIBLE);
            radiusLayout.setVisibility(View.GONE);

        } else {
            linearRadio.setChecked(false);
            radialRadio.setChecked(true);
            orientationLayout.setVisibility(View.GONE);
            radiusLayout.setVisibility(View.VISIBLE);
        }

        typeface = PosterUtils.getRalewayTypeface(this);
        ((TextView) findViewById(R.id.txt_StartColor)).setTypeface(this.typeface);
        ((TextView) findViewById(R.id.txt_EndColor)).setTypeface(this.typeface);
        ((TextView) findViewById(R.id.txt_SelectOrnt)).setTypeface(this.typeface);
        ((TextView) findViewById(R.id.txt_Radius)).setTypeface(this.typeface);


        mLock = (ImageView) findViewById(R.id.img_lock);
        this.typeface = PosterUtils.getRalewayTypeface(this);

        // Runs after imageViews is filled, since highlightOrientation dereferences every entry.
        selectOrientation(this.orientation);


    }

    private void selectOrientation(Orientation orientation) {
        // Any orientation other than the first three, TR_BL included, falls through to img_6.
        int id = orientation == Orientation.TOP_BOTTOM ? R.id.img_1 : orientation == Orientation.LEFT_RIGHT ? R.id.img_3 : orientation == Orientation.TL_BR ? R.id.img_5 : R.id.img_6;
        highlightOrientation(id);
    }

    private void updateGradient() {
        if ("".equals(this.ratio)) {
            this.ratio = "1:1";
        }
        // Both branches use the same two colours and orientation; only the gradient type and the
        // output size differ.
        GradientDrawable gradientDrawable = new GradientDrawable(this.orientation, new int[]{this.colors[0], this.colors[1]});
        gradientDrawable.mutate();
        if (this.type.equals("LINEAR")) {
            gradientDrawable.setGradientType(0);
            // Linear: render at 160x160, then crop to the ratio. For example, "16:9" splits into
            // 16 and 9 and yields a 160x90 bitmap.
            this.resultView.setImageBitmap(cropBitmap(PosterUtils.drawableToBitmap(gradientDrawable, 160, 160), Integer.parseInt(this.ratio.split(":")[0]), Integer.parseInt(this.ratio.split(":")[1])));
        } else {
            // Radial: the blank bitmap is cropped only to learn the target width and height, and
            // the gradient is then drawn directly at that size rather than cropped.
            Bitmap blankBitmap = Bitmap.createBitmap(160, 160, Config.ARGB_8888);
            Bitmap croppedBitmap = cropBitmap(blankBitmap, Integer.parseInt(this.ratio.split(":")[0]), Integer.parseInt(this.ratio.split(":")[1]));
            gradientDrawable.setGradientType(1);
            // The radius scales with the shorter side. At 16:9 the bitmap is 160x90, so radius 50
            // gives 90*50/100 = 45 pixels in integer arithmetic.
            int shorterSide = croppedBitmap.getWidth() > croppedBitmap.getHeight() ? croppedBitmap.getHeight() : croppedBitmap.getWidth();
            gradientDrawable.setGradientRadius(shorterSide * this.radius / 100);
            this.resultView.setImageBitmap(PosterUtils.drawableToBitmap(gradientDrawable, croppedBitmap.getWidth(), croppedBitmap.getHeight()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done:
                break;
            // Each orientation button sets the orientation, moves the highlight and redraws.
            case R.id.img_1:
                this.orientation = Orientation.TOP_BOTTOM;
                highlightOrientation(R.id.img_1);
                updateGradient();
                break;
            case R.id.img_3:
                this.orientation = Orientation.LEFT_RIGHT;
                highlightOrientation(R.id.img_3);
                updateGradient();
                break;
            case R.id.img_5:
                this.orientation = Orientation.TL_BR;
                highlightOrientation(R.id.img_5);
                updateGradient();
                break;
            case R.id.img_6:
                this.orientation = Orientation.TR_BL;
                highlightOrientation(R.id.img_6);
                updateGradient();
                break;
            case R.id.img_end:
                pickColor("end");
                break;
            case R.id.img_flip:
                // Flip swaps the start and end colours in place, then repaints both swatches
                // before redrawing.
                int i = this.colors[0];
                this.colors[0] = this.colors[1];
                this.colors[1] = i;
                this.startColorView.setBackgroundColor(this.colors[0]);
                this.endColorView.setBackgroundColor(this.colors[1]);
                updateGradient();
                break;
            case R.id.img_start:
                pickColor("start");

                break;
            case R.id.radio_linear:
                // Both radios are set by hand so exactly one stays checked, and the matching
                // settings row is shown.
                linearRadio.setChecked(true);
                radialRadio.setChecked(false);
                this.type = "LINEAR";
                orientationLayout.setVisibility(View.VISIBLE);
                radiusLayout.setVisibility(View.GONE);
                updateGradient();
                break;
            case R.id.radio_radial:
                linearRadio.setChecked(false);
                radialRadio.setChecked(true);
                this.type = "RADIAL";
                orientationLayout.setVisibility(View.GONE);
                radiusLayout.setVisibility(View.VISIBLE);
                updateGradient();
                break;
            case R.id.image1:
                // Resets the ratio to square and redraws.
                this.ratio = "1:1";
                updateGradient();
                break;
            default:
                break;

        }
    }


    // Crops the bitmap around its centre to the aspect ratio ratioWidth:ratioHeight.
    public Bitmap cropBitmap(Bitmap bitmap, int ratioWidth, int ratioHeight) {
        // Example on 160x160: ratio 1:2 gives newWidth 80, so columns 40..119 are kept at
        // full height. Ratio 16:9 gives newHeight 90, so rows 35..124 are kept at full width.
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        float newHeight = heightForRatio(ratioWidth, ratioHeight, width, height);
        float newWidth = widthForRatio(ratioWidth, ratioHeight, width, height);
        Bitmap croppedBitmap = null;
        // At most one crop applies: newWidth < width and newHeight < height would need
        // ratioWidth*height < ratioHeight*width and its reverse at the same time.
        if (newWidth <= width && newWidth < width) {
            croppedBitmap = Bitmap.createBitmap(bitmap, (int) ((width - newWidth) / 2.0f), 0, (int) newWidth, (int) height);
        }
        if (newHeight <= height && newHeight < height) {
            croppedBitmap = Bitmap.createBitmap(bitmap, 0, (int) ((height - newHeight) / 2.0f), (int) width, (int) newHeight);
        }
        // The input is returned unchanged only when it already has the ratio, such as 1:1 on
        // 160x160.
        return (newWidth == width && newHeight == height) ? bitmap : croppedBitmap;
    }

    /**
     * Height that keeps the full width at the ratio. For example, 160 wide at 16:9 gives 90.
     */
    private float heightForRatio(int ratioWidth, int ratioHeight, float width, float height) {
        return (((float) ratioHeight) * width) / ((float) ratioWidth);
    }

    /**
     * Width that keeps the full height at the ratio. For example, 160 high at 1:2 gives 80.
     */
    private float widthForRatio(int ratioWidth, int ratioHeight, float width, float height) {
        return (((float) ratioWidth) * height) / ((float) ratioHeight);
    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Values 0 and 1 are raised to 2. Every change, whether from the user or from setProgress,
        // redraws the preview.
        this.radius = progress;
        if (this.radius <= 1) {
            this.radius = 2;
        }
        updateGradient();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Exactly the button whose id equals viewId gets the selected background. An id outside the
     * four clears all highlights.
     */
    public void highlightOrientation(int viewId) {
        for (int i = 0; i < this.imageViews.length; i++) {
            if (this.imageViews[i].getId() == viewId) {
                this.imageViews[i].setBackgroundResource(R.drawable.ic_orientation_selected);
            } else {
                this.imageViews[i].setBackgroundResource(R.drawable.ic_orientation);
            }
        }
    }

    private void pickColor(final String identifier) {
        // The dialog opens on the current colour of the chosen end; any identifier other than
        // "start" means the end colour.
        int color = identifier.equals("start") ? this.colors[0] : this.colors[1];
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int pickedColor) {
                // Only OK writes back; cancelling leaves the colours and preview as they were.
                FragmentGradient.this.onColorPicked(pickedColor, identifier);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Stores the colour in the matching slot, then repaints that swatch and the preview.
     */
    private void onColorPicked(int color, String identifier) {
        if (identifier.equals("start")) {
            this.colors[0] = color;
            this.startColorView.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color)));
            updateGradient();
            return;
        }
        this.colors[1] = color;
        this.endColorView.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color)));
        updateGradient();
    }
}
