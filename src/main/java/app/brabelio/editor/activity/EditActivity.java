/*
 * Builds a poster on a FrameLayout canvas made of one background ImageView plus draggable layer
 * ImageViews, tracked in layers in the order they were added. Content arrives through
 * onElementSelected from the panel fragments, through BackgroundReceiver broadcasts, activity
 * results and URL downloads. All of these end in setBackground or addLayer. Bitmaps pass to other
 * screens through static fields and PosterUtils.cachedBitmap: a crop or background screen leaves
 * its result there, and this activity reads it on the result or broadcast. Saving renders the
 * canvas and stores layer places as fractions of its size, so loadUserDesign can rebuild them on a
 * canvas of any size.
 */
package app.brabelio.editor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.newactivity.CreatePosterActivityNewInside;
import app.brabelio.editor.api.ApiInterface;
import app.brabelio.editor.api.RetrofitClient;
import app.brabelio.editor.api.SamplePosterUrls;
import app.brabelio.editor.api.ServerAddress;
import app.brabelio.editor.callback.EditorCallback;
import app.brabelio.editor.data.DatabaseHelper;
import app.brabelio.editor.data.DesignItem;
import app.brabelio.editor.data.SavedDesign;
import app.brabelio.editor.fragment.MainArtFragment;
import app.brabelio.editor.fragment.MainBackgroundFragment;
import app.brabelio.editor.fragment.MainStickerFragment;
import app.brabelio.editor.model.PosterInfo;
import app.brabelio.editor.utils.PosterUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The poster editor: a background and image layers (art and stickers) that the user drags on the
 * canvas. It opens on PosterUtils.cachedBitmap ("loadUserFrame"), on the template at
 * SamplePosterUrls.posterJsonUrl (Temp_Type "MY_TEMP") or on a saved design (Temp_Type "USER" with
 * pos_id). Save writes the poster to DCIM/Poster Maker and the design to DatabaseHelper as "USER".
 */
public class EditActivity extends AppCompatActivity implements EditorCallback, CropResultHandler, View.OnClickListener {
    /**
     * The layer bitmap handed to CropActivityTwo for a sticker crop.
     */
    public static Bitmap stickerBitmap;
    /**
     * The editor that takes a finished sticker crop; set by the editor in front.
     */
    public static CropResultHandler cropResultHandler;
    /**
     * The canvas of the editor in front; MainBackgroundFragment scales backgrounds to its size.
     */
    public static View editorCanvas;

    /**
     * Request codes that tell onActivityResult which screen returned.
     */
    static final int REQUEST_MORE_BACKGROUNDS = 21;
    static final int REQUEST_GRADIENT = 22;
    static final int REQUEST_CROP_BACKGROUND = 23;

    /**
     * Bundled art by type - 22, in the category order of MainArtFragment.
     */
    static final int[][] artResIds = {PosterUtils.shapeResIds, PosterUtils.lineResIds, PosterUtils.vintageResIds,
            PosterUtils.frameResIds, PosterUtils.elementResIds, PosterUtils.loveResIds, PosterUtils.birthdayResIds,
            PosterUtils.businessResIds, PosterUtils.doodleResIds, PosterUtils.stationeryResIds, PosterUtils.geometryResIds};
    /**
     * Bundled stickers by type - 33, in the category order of MainStickerFragment.
     */
    static final int[][] stickerResIds = {PosterUtils.offerResIds, PosterUtils.saleResIds, PosterUtils.strickerResIds,
            PosterUtils.bannerResIds, PosterUtils.ribbonResIds, PosterUtils.arrowResIds, PosterUtils.circleResIds,
            PosterUtils.wordResIds, PosterUtils.decorationResIds, PosterUtils.celebrationResIds, PosterUtils.partyResIds,
            PosterUtils.loveStickerResIds, PosterUtils.musicResIds, PosterUtils.birthdayStickerResIds,
            PosterUtils.valentineResIds, PosterUtils.festivalResIds, PosterUtils.natureResIds, PosterUtils.sportResIds,
            PosterUtils.carResIds, PosterUtils.emojiResIds, PosterUtils.collegeResIds, PosterUtils.coffeeResIds,
            PosterUtils.halloweenResIds, PosterUtils.blackStickerResIds, PosterUtils.animalResIds,
            PosterUtils.butterflyResIds, PosterUtils.cartoonResIds, PosterUtils.catResIds};

    /**
     * Parent of the background and every layer. Its size is the unit for all fractional places and
     * sizes.
     */
    FrameLayout canvasLayout;
    ImageView backgroundView;
    /**
     * The current background, kept for cropping and saving; null until one is set.
     */
    Bitmap backgroundBitmap;
    /**
     * Layers are only ever appended. Child order is drawing order, so later layers are drawn on
     * top, and saveDesign writes them in this order.
     */
    ArrayList<ImageView> layers = new ArrayList<>();
    /**
     * The target of Crop; null means the background.
     */
    ImageView selectedLayer;
    LinearLayout panelLayout;
    HorizontalScrollView categoryScroll;
    LinearLayout categoryStrip;
    LinearLayout backgroundOptions;
    /**
     * Decides which icon arrays and which fragment selectCategory uses.
     */
    boolean stickerPanel;
    /**
     * Registered only between onResume and onPause.
     */
    BackgroundReceiver backgroundReceiver = new BackgroundReceiver();

    /**
     * Returns the bundled drawable a selection of this type and position names, or 0 for a type
     * outside 22 to 60.
     */
    static int bundledResId(int type, int position) {
        // Position must lie inside the chosen array. For example, type 25 with position 4 reads
        // artResIds[3][4], which is frameResIds, and type 33 reads offerResIds.
        if (type >= 22 && type <= 32) {
            return artResIds[type - 22][position];
        } else if (type >= 33 && type <= 60) {
            return stickerResIds[type - 33][position];
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        canvasLayout = (FrameLayout) findViewById(R.id.editor_canvas);
        backgroundView = (ImageView) findViewById(R.id.background_image);
        panelLayout = (LinearLayout) findViewById(R.id.panel);
        categoryScroll = (HorizontalScrollView) findViewById(R.id.category_scroll);
        categoryStrip = (LinearLayout) findViewById(R.id.category_strip);
        backgroundOptions = (LinearLayout) findViewById(R.id.background_options);
        // background_image is included so that a tap on it can clear the selection.
        for (int id : new int[]{R.id.background_image, R.id.btn_back, R.id.btn_save, R.id.btn_art, R.id.btn_sticker,
                R.id.btn_background, R.id.btn_crop, R.id.btn_more_backgrounds, R.id.btn_gradient}) {
            findViewById(id).setOnClickListener(this);
        }

        Intent intent = getIntent();
        // The checks run in this order, so loadUserFrame wins over any Temp_Type. An intent
        // matching none of them opens an empty editor.
        if (intent.getBooleanExtra("loadUserFrame", false)) {
            setBackground(PosterUtils.cachedBitmap);
        } else if ("MY_TEMP".equals(intent.getStringExtra("Temp_Type"))) {
            loadTemplate();
        } else if ("USER".equals(intent.getStringExtra("Temp_Type"))) {
            // A missing pos_id reads as 0.
            final int posId = intent.getIntExtra("pos_id", 0);
            // Layer places are fractions of the canvas, so they wait for its first layout.
            canvasLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadUserDesign(posId);
                }
            });
        }
    }

    /**
     * A tap on the background clears the layer selection, so Crop then crops the background.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.background_image:
                selectLayer(null);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                saveDesign();
                break;
            case R.id.btn_art:
                showCategories(false);
                break;
            case R.id.btn_sticker:
                showCategories(true);
                break;
            case R.id.btn_background:
                showBackgrounds();
                break;
            case R.id.btn_crop:
                cropSelection();
                break;
            case R.id.btn_more_backgrounds:
                startActivityForResult(new Intent(this, CreatePosterActivityNewInside.class), REQUEST_MORE_BACKGROUNDS);
                break;
            case R.id.btn_gradient:
                startActivityForResult(new Intent(this, GradientColorPickerBackgroundActivity.class), REQUEST_GRADIENT);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so it always points at the editor in front.
        editorCanvas = canvasLayout;
        // The action is the package name plus .USER_ACTION. From Android 13 the receiver is
        // registered as not exported, so only broadcasts from inside the app reach it.
        IntentFilter filter = new IntentFilter(getPackageName() + ".USER_ACTION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(backgroundReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(backgroundReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        // Broadcasts sent while this activity is paused are not delivered, so a background chosen
        // then is not applied.
        unregisterReceiver(backgroundReceiver);
        super.onPause();
    }

    /**
     * MainBackgroundFragment leaves the chosen background, scaled to the canvas, in cachedBitmap.
     */
    class BackgroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads cachedBitmap when the broadcast arrives, so the sender must store the bitmap
            // before sending.
            setBackground(PosterUtils.cachedBitmap);
        }
    }

    void setBackground(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        backgroundView.setImageBitmap(bitmap);
    }

    /**
     * Adds a layer the user can drag, at x, y with the given size in canvas pixels.
     */
    ImageView addLayer(Bitmap bitmap, int x, int y, int width, int height) {
        ImageView layer = new ImageView(this);
        layer.setScaleType(ImageView.ScaleType.FIT_XY);
        layer.setImageBitmap(bitmap);
        // The layer has a fixed pixel size, and FIT_XY stretches the bitmap to fill it.
        layer.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // The place is set as a translation with setX/setY, which the drag listener and saveDesign
        // read back through getX/getY.
        layer.setX(x);
        layer.setY(y);
        // Each layer gets its own listener, so the last touch point is tracked per layer.
        layer.setOnTouchListener(new LayerTouchListener());
        canvasLayout.addView(layer);
        layers.add(layer);
        return layer;
    }

    /**
     * Adds a layer whose place and size are fractions of the canvas.
     */
    void addLayer(Bitmap bitmap, float x, float y, float width, float height) {
        // Both sizes are 0 before the first layout, which would give 0x0 layers. For example, a
        // 1000x800 canvas with x 0.25 and width 0.5 gives left 250 and width 500.
        int canvasWidth = canvasLayout.getWidth();
        int canvasHeight = canvasLayout.getHeight();
        addLayer(bitmap, (int) (x * canvasWidth), (int) (y * canvasHeight), (int) (width * canvasWidth), (int) (height * canvasHeight));
    }

    /**
     * Null clears the selection.
     */
    void selectLayer(ImageView layer) {
        if (selectedLayer != null) {
            // Clearing the old tint first leaves at most one layer marked.
            selectedLayer.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedLayer = layer;
        if (layer != null) {
            layer.setBackgroundColor(0x33FF4081);
        }
    }

    static Bitmap layerBitmap(ImageView layer) {
        // Every layer here gets its image from setImageBitmap, so its drawable is a
        // BitmapDrawable.
        return ((BitmapDrawable) layer.getDrawable()).getBitmap();
    }

    /**
     * Moves a layer with the finger; touching it selects it.
     */
    class LayerTouchListener implements View.OnTouchListener {
        float lastX, lastY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                selectLayer((ImageView) view);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Raw screen coordinates are used, so the delta does not shift as the view moves
                // under the finger. For example, lastX 100 and getRawX 112 move the layer 12 px
                // right.
                view.setX(view.getX() + event.getRawX() - lastX);
                view.setY(view.getY() + event.getRawY() - lastY);
            }
            // Updated on every event, including ACTION_DOWN, so the first move is measured from
            // the touch-down point.
            lastX = event.getRawX();
            lastY = event.getRawY();
            // Consuming every event keeps the move events coming and keeps the touch from reaching
            // the background.
            return true;
        }
    }

    /**
     * Types 22 to 32 are art, 33 to 60 stickers. "null" names the bundled drawable at position;
     * any other value is the path of a downloaded file. The image is added at the canvas centre, a
     * third of the canvas wide.
     */
    @Override
    public void onElementSelected(int position, int type, String value) {
        Bitmap bitmap;
        if (value.equals("null")) {
            bitmap = BitmapFactory.decodeResource(getResources(), bundledResId(type, position));
        } else {
            bitmap = BitmapFactory.decodeFile(value);
        }
        // A file or resource that cannot be decoded adds nothing.
        if (bitmap == null) {
            return;
        }
        int width = canvasLayout.getWidth() / 3;
        // Height keeps the bitmap's aspect ratio. For example, on a 900x1200 canvas a 400x200
        // bitmap gets width 300 and height 150 and is placed at 300, 525.
        int height = width * bitmap.getHeight() / bitmap.getWidth();
        selectLayer(addLayer(bitmap, (canvasLayout.getWidth() - width) / 2, (canvasLayout.getHeight() - height) / 2, width, height));
    }

    /**
     * The art (stickers false) or sticker categories, each with its icon, and the first category's
     * fragment.
     */
    void showCategories(boolean stickers) {
        stickerPanel = stickers;
        // The name array sets the category count. The icon arrays in selectCategory are indexed by
        // the same position, so they must be at least as long.
        String[] names = stickers ? PosterUtils.stickerCategoryNames : PosterUtils.categoryNames;
        categoryStrip.removeAllViews();
        for (int i = 0; i < names.length; i++) {
            View item = getLayoutInflater().inflate(R.layout.item_editor_category, categoryStrip, false);
            ((TextView) item.findViewById(R.id.category_name)).setText(names[i]);
            final int category = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategory(category);
                }
            });
            categoryStrip.addView(item);
        }
        backgroundOptions.setVisibility(View.GONE);
        categoryScroll.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        // Opening the strip always shows the first category's items.
        selectCategory(0);
    }

    void selectCategory(int category) {
        int[] unpressed = stickerPanel ? PosterUtils.unpressedStickerResIds : PosterUtils.unpressedIconResIds;
        int[] pressed = stickerPanel ? PosterUtils.pressedStickerResIds : PosterUtils.pressedIconResIds;
        for (int i = 0; i < categoryStrip.getChildCount(); i++) {
            ((ImageView) categoryStrip.getChildAt(i).findViewById(R.id.category_icon)).setImageResource(i == category ? pressed[i] : unpressed[i]);
        }
        showFragment(stickerPanel ? new MainStickerFragment(1, category) : new MainArtFragment(1, category));
    }

    void showBackgrounds() {
        categoryScroll.setVisibility(View.GONE);
        backgroundOptions.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        showFragment(new MainBackgroundFragment(1, 0));
    }

    void showFragment(Fragment fragment) {
        // replace drops whatever fragment the container held, so the art, sticker and background
        // panels never stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Crops the selected layer as a sticker, or the background when no layer is selected.
     */
    void cropSelection() {
        Intent intent = new Intent(this, CropActivityTwo.class);
        if (selectedLayer != null) {
            // The sticker crop returns through cropResultHandler.applyCroppedSticker rather than
            // onActivityResult, so it is started without a request code.
            stickerBitmap = layerBitmap(selectedLayer);
            cropResultHandler = this;
            intent.putExtra("value", "sticker");
            startActivity(intent);
        } else if (backgroundBitmap != null) {
            // The background crop works on cachedBitmap and comes back as REQUEST_CROP_BACKGROUND.
            // With neither a layer nor a background, Crop does nothing.
            PosterUtils.cachedBitmap = backgroundBitmap;
            intent.putExtra("value", "image");
            startActivityForResult(intent, REQUEST_CROP_BACKGROUND);
        }
    }

    /**
     * The cropped sticker replaces the selected layer's image; the layer keeps its width and takes
     * the crop's proportions.
     */
    @Override
    public void applyCroppedSticker() {
        if (selectedLayer == null) {
            return;
        }
        Bitmap bitmap = PosterUtils.cachedBitmap;
        selectedLayer.setImageBitmap(bitmap);
        ViewGroup.LayoutParams params = selectedLayer.getLayoutParams();
        // For example, a 300 px wide layer given a 200x100 crop becomes 150 px high.
        params.height = params.width * bitmap.getHeight() / bitmap.getWidth();
        selectedLayer.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens leave the editor unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_MORE_BACKGROUNDS) {
            // "profile" is the URL of the chosen image.
            new UrlImageTask(null).execute(data.getStringExtra("profile"));
        } else if (requestCode == REQUEST_GRADIENT || requestCode == REQUEST_CROP_BACKGROUND) {
            // Both screens leave their result in cachedBitmap.
            setBackground(PosterUtils.cachedBitmap);
        }
    }

    /**
     * Fetches the template JSON; on failure the editor stays as it is.
     */
    void loadTemplate() {
        ApiInterface api = RetrofitClient.getMainRetrofit().create(ApiInterface.class);
        api.getPosterDetails(ServerAddress.of(SamplePosterUrls.posterJsonUrl)).enqueue(new Callback<PosterInfo>() {
            @Override
            public void onResponse(Call<PosterInfo> call, Response<PosterInfo> response) {
                PosterInfo poster = response.body();
                if (poster == null) {
                    Log.e("EditActivity", "loadTemplate: no poster, code " + response.code());
                    return;
                }
                ArrayList<String> urls = new ArrayList<>();
                // The background goes first, so in UrlImageTask index 0 is the background and
                // layer i sits at index i + 1.
                urls.add(poster.getBackground());
                if (poster.getLayers() != null) {
                    for (PosterInfo.Layer layer : poster.getLayers()) {
                        urls.add(layer.getImage());
                    }
                }
                // The downloads run on a background thread; the layers appear only when all of
                // them are done.
                new UrlImageTask(poster).execute(urls.toArray(new String[0]));
            }

            @Override
            public void onFailure(Call<PosterInfo> call, Throwable t) {
                Log.e("EditActivity", "loadTemplate: " + t.getMessage());
            }
        });
    }

    /**
     * Downloads the images at the URLs: the first becomes the background, the others the layers of
     * poster (when there is one), in its order. An image that fails to load is left out.
     */
    class UrlImageTask extends AsyncTask<String, Void, Bitmap[]> {
        final PosterInfo poster;

        UrlImageTask(PosterInfo poster) {
            this.poster = poster;
        }

        @Override
        protected Bitmap[] doInBackground(String... urls) {
            // Entries that fail stay null, which keeps every index aligned with its URL.
            Bitmap[] bitmaps = new Bitmap[urls.length];
            for (int i = 0; i < urls.length; i++) {
                try {
                    InputStream in = new URL(urls[i]).openStream();
                    // decodeStream returns null for data that is not an image, and that entry is
                    // then treated like a failed download.
                    bitmaps[i] = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    Log.e("EditActivity", "UrlImageTask: " + urls[i] + " " + e.getMessage());
                }
            }
            return bitmaps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            // A failed background download keeps the current background.
            if (bitmaps[0] != null) {
                setBackground(bitmaps[0]);
            }
            for (int i = 1; i < bitmaps.length; i++) {
                // Index i - 1 skips the background URL at index 0.
                PosterInfo.Layer layer = poster.getLayers().get(i - 1);
                if (bitmaps[i] != null) {
                    addLayer(bitmaps[i], layer.getX(), layer.getY(), layer.getWidth(), layer.getHeight());
                }
            }
        }
    }

    /**
     * Rebuilds the design saved under posId; an unknown id or unreadable file leaves the canvas
     * empty.
     */
    void loadUserDesign(int posId) {
        // Returns null for an unknown id.
        DesignItem item = DatabaseHelper.getInstance(this).getTemplateById(posId);
        if (item == null) {
            return;
        }
        SavedDesign design;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(item.getPath()));
            design = (SavedDesign) in.readObject();
            in.close();
        } catch (IOException | ClassNotFoundException e) {
            Log.e("EditActivity", "loadUserDesign: " + e.getMessage());
            return;
        }
        setBackground(BitmapFactory.decodeFile(design.backgroundPath));
        // Layers are added back in saved order, so they stack as they did when saved.
        for (SavedDesign.Layer layer : design.layers) {
            Bitmap bitmap = BitmapFactory.decodeFile(layer.imagePath);
            if (bitmap != null) {
                addLayer(bitmap, layer.x, layer.y, layer.width, layer.height);
            }
        }
    }

    /**
     * Writes the poster to DCIM/Poster Maker, its thumbnail, background and layer images, and the
     * SavedDesign (in a "raw" file under Mydesigns) that a "USER" row of DatabaseHelper names.
     */
    void saveDesign() {
        // Clears the selection before drawing, so the selection tint is not rendered into the
        // poster.
        selectLayer(null);
        int canvasWidth = canvasLayout.getWidth();
        int canvasHeight = canvasLayout.getHeight();
        // The canvas must be laid out, because createBitmap rejects a zero width or height.
        Bitmap poster = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        // Draws the background and layers in child order, at their current translated places.
        canvasLayout.draw(new Canvas(poster));
        File posterDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Poster Maker");
        posterDir.mkdirs();
        // The same timestamp names both the poster file and the design file.
        long time = System.currentTimeMillis();
        // If the poster cannot be written, nothing else is saved and the editor stays open.
        if (!PosterUtils.saveBitmapToPath(this, poster, new File(posterDir, "Poster_" + time + ".png").getPath())) {
            Toast.makeText(this, R.string.save_err, Toast.LENGTH_SHORT).show();
            return;
        }
        SavedDesign design = new SavedDesign();
        design.imagePath = PosterUtils.saveDesignThumbnail(this, poster);
        if (backgroundBitmap != null) {
            design.backgroundPath = PosterUtils.saveRawBitmap(backgroundBitmap);
        }
        for (ImageView layer : layers) {
            // Places and sizes are stored as fractions of the canvas. For example, a layer at x
            // 250 on a 1000 px wide canvas is stored as 0.25. Sizes come from the layout params,
            // which are the layer's pixel box.
            design.layers.add(new SavedDesign.Layer(PosterUtils.saveRawBitmap(layerBitmap(layer)),
                    layer.getX() / canvasWidth, layer.getY() / canvasHeight,
                    (float) layer.getLayoutParams().width / canvasWidth, (float) layer.getLayoutParams().height / canvasHeight));
        }
        // The .design file and its parent directory are created here if they do not exist.
        File designFile = new File(PosterUtils.stickerFile("Mydesigns"), "raw-" + time + ".design");
        try {
            designFile.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(designFile));
            out.writeObject(design);
            out.close();
        } catch (IOException e) {
            Log.e("EditActivity", "saveDesign: " + e.getMessage());
            Toast.makeText(this, R.string.save_err, Toast.LENGTH_SHORT).show();
            return;
        }
        // The row records the design file's path, which loadUserDesign later reads back through
        // getPath.
        DatabaseHelper.getInstance(this).addTemplate(designFile.getPath(), "USER", "USER");
        // Only a completed save returns RESULT_OK to the caller.
        setResult(RESULT_OK);
        finish();
    }
}
