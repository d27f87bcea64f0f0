/*
 * Lets the user pick a poster background from a four-column grid, a solid color, the gallery or a
 * gradient screen, or start a blank poster. A chosen grid item or color becomes a bitmap scaled to
 * the screen size and stored in the static PosterUtils.cachedBitmap. CropActivity is then started
 * with only "value" set to "image", so the static field is the only carrier of the image.
 * onCreateView must run first, because it fills the screen size, the status and the adapter that
 * the listeners and updateGridColumns use. The grid count adds bundled backgrounds to downloaded
 * ones, taken from FirstMainActivity.stickerArtworks or, when offline, from JSON saved in
 * preferences.
 */
package app.brabelio.editor.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.activity.CropActivity;
import app.brabelio.editor.activity.FirstMainActivity;
import app.brabelio.editor.activity.GalleryImageActivity;
import app.brabelio.editor.activity.GradientColorPickerActivity;
import app.brabelio.editor.activity.design.CreateNewPoster;
import app.brabelio.editor.adapter.BackgroundGridAdapter;
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.listener.ItemSelectListener;
import app.brabelio.editor.model.AllStickerArtwork;
import app.brabelio.editor.utils.NetworkUtils;
import app.brabelio.editor.utils.PosterUtils;
import app.brabelio.editor.utils.PrefsHelper;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BackgroundTabFragment extends Fragment implements OnClickListener {
    private BackgroundGridAdapter backgroundAdapter;
    private PrefsHelper prefsHelper;
    RecyclerView backgroundList;
    /**
     * Starting color of the color dialog; onOk does not write back to it, so each dialog opens at
     * this same color.
     */
    private int pickerColor = Color.parseColor("#4149b6");
    /**
     * Display size in pixels, filled in onCreateView and used as the target size for every
     * background bitmap; both stay zero until then.
     */
    float screenHeight;
    float screenWidth;
    /**
     * Bundled backgrounds plus downloaded ones, e.g. 30 bundled ids and 12 downloaded entries give
     * 42 grid items.
     */
    int itemCount;
    private Button createButton;
    /**
     * Read once per view creation from the "postamaker" preferences, with "free" when the key is
     * missing; a later change to the preference is seen only when the view is rebuilt.
     */
    String status;

    /**
     * Turns a confirmed color into a background; cancelling leaves everything as it was.
     */
    class ColorPickerListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
        @Override
        public void onCancel(AmbilWarnaDialog dialog) {
        }

        ColorPickerListener() {
        }

        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            applyBackgroundColor(color);
        }
    }

    /**
     * Receives grid taps; only position and path are read, and position matters only for bundled
     * resources.
     */
    class ImagePickListener implements ItemSelectListener<ArrayList<String>, Integer, String, Activity> {
        ImagePickListener() {
        }

        @Override
        public void onItemSelected(ArrayList<String> list, Integer position, String path, Activity activity) {
            try {
                Bitmap bitmap;
                // "null" marks one of the bundled background resources
                if (path.equals("null")) {
                    bitmap = BitmapFactory.decodeResource(BackgroundTabFragment.this.getActivity().getResources(), PosterUtils.backgroundPreviewResIds[position.intValue()]);
                } else {
                    bitmap = BitmapFactory.decodeFile(new File(path).getPath());
                }
                // The scaled bitmap replaces any earlier cached background before CropActivity
                // starts; an out-of-range position throws, lands in the outer catch, and nothing
                // opens.
                PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(bitmap, (int) BackgroundTabFragment.this.screenWidth, (int) BackgroundTabFragment.this.screenHeight);
                try {
                    Intent intent = new Intent(BackgroundTabFragment.this.getContext(), CropActivity.class);
                    intent.putExtra("value", "image");
                    BackgroundTabFragment.this.getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * supportsAlpha is passed as the dialog's alpha option; the only caller here passes false.
     */
    private void openColorPicker(boolean supportsAlpha) {
        new AmbilWarnaDialog(getActivity(), this.pickerColor, supportsAlpha, new ColorPickerListener()).show();
    }

    /**
     * Sizes grid cells to a quarter of the display width, e.g. a 1080 px wide display gives 270 px
     * items, then installs a fresh four-column GridLayoutManager. When the adapter is still null,
     * only the layout manager is replaced.
     */
    private void updateGridColumns(int orientation) {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        if (this.backgroundAdapter != null) {
            this.backgroundAdapter.setItemSize(displayMetrics.widthPixels / 4);
        }
        this.backgroundList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    /**
     * Builds a 720x1280 ARGB_8888 bitmap filled with the chosen color, scales it to the screen
     * size and hands it to CropActivity the same way as a grid image; any exception is only
     * printed.
     */
    private void applyBackgroundColor(int color) {
        Bitmap colorBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        colorBitmap.eraseColor(color);
        Log.e("BackgrounImageActivity", "updateColor: ");
        try {
            PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(colorBitmap, (int) this.screenWidth, (int) this.screenHeight);
            Intent intent = new Intent(getActivity(), CropActivity.class);
            intent.putExtra("value", "image");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the three picker buttons registered in onCreateView maps to one action; any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.btnColorPicker:
                openColorPicker(false);
                return;
            case R.id.btnGalleryPicker:
                startActivity(new Intent(getActivity(), GalleryImageActivity.class));
                return;
            case R.id.btnGradientPicker:
                startActivity(new Intent(getActivity(), GradientColorPickerActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Recomputes the cell size from the current display width after a configuration change.
        super.onConfigurationChanged(configuration);
        updateGridColumns(configuration.orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab1, container, false);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.status = getActivity().getSharedPreferences("postamaker", 0).getString("status", "free");
        this.status.equals("free");
        Typeface createFromAsset = Typeface.createFromAsset(getActivity().getAssets(), "font/ralewaymedium.ttf");
        Typeface createFromAsset2 = Typeface.createFromAsset(getActivity().getAssets(), "font/ralewaymedium.ttf");
        this.prefsHelper = new PrefsHelper(getActivity());
        this.backgroundList = view.findViewById(R.id.background);
        this.createButton = view.findViewById(R.id.button4);
        view.findViewById(R.id.btnColorPicker).setOnClickListener(this);
        view.findViewById(R.id.btnGalleryPicker).setOnClickListener(this);
        view.findViewById(R.id.btnGradientPicker).setOnClickListener(this);
        this.createButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free users who are online see an interstitial first, and the new poster screen
                // opens only after it is dismissed; offline free users and non-free users go
                // straight to it.
                if (status.equals("free")) {
                    if (AdManager.getInstance().isNetworkConnected(getActivity())) {
                        AdManager.getInstance().showSecondInterstitialAd(getActivity(), new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                startActivity(new Intent(getActivity(), CreateNewPoster.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(getActivity(), CreateNewPoster.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), CreateNewPoster.class));
                }
            }
        });
        this.prefsHelper = new PrefsHelper(getActivity());
        // The screen size is recorded here so that later taps and color picks can scale bitmaps to
        // it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = (float) displayMetrics.widthPixels;
        this.screenHeight = (float) displayMetrics.heightPixels;
        // Offline, the downloaded list comes from JSON stored under PosterUtils.offlineDataKey. An
        // empty string means bundled backgrounds only. Any other value is parsed into one
        // AllStickerArtwork, which replaces FirstMainActivity.stickerArtworks as a one-element
        // list.
        if (!NetworkUtils.isNetworkAvailable()) {
            String savedJson = this.prefsHelper.getString(PosterUtils.offlineDataKey);
            if (savedJson != null) {
                if (savedJson.equals("")) {
                    this.itemCount = PosterUtils.backgroundPreviewResIds.length;
                    this.backgroundAdapter = new BackgroundGridAdapter(getActivity(), PosterUtils.backgroundPreviewResIds, this.itemCount);
                } else {
                    Gson gson = new Gson();
                    FirstMainActivity.stickerArtworks = new ArrayList<>();
                    FirstMainActivity.stickerArtworks.add(gson.fromJson(savedJson, AllStickerArtwork.class));
                    this.itemCount = PosterUtils.backgroundPreviewResIds.length + FirstMainActivity.stickerArtworks.get(0).getBackground().size();
                    this.backgroundAdapter = new BackgroundGridAdapter(getActivity(), PosterUtils.backgroundPreviewResIds, this.itemCount);
                }
            }
        } else {
            // Online, the count uses the first element of FirstMainActivity.stickerArtworks when
            // that list exists; any exception, such as an empty list at get(0), falls back to
            // bundled backgrounds only.
            try {
                if (FirstMainActivity.stickerArtworks != null) {
                    this.itemCount = FirstMainActivity.stickerArtworks.get(0).getBackground().size() + PosterUtils.backgroundPreviewResIds.length;
                    this.backgroundAdapter = new BackgroundGridAdapter(getActivity(), PosterUtils.backgroundPreviewResIds, this.itemCount);
                } else {
                    this.itemCount = PosterUtils.backgroundPreviewResIds.length;
                    this.backgroundAdapter = new BackgroundGridAdapter(getActivity(), PosterUtils.backgroundPreviewResIds, this.itemCount);
                }
            } catch (Exception unused) {
                Log.e("BackgrounImageActivity", "onCreate: BackgroundActivity null responce");
                this.itemCount = PosterUtils.backgroundPreviewResIds.length;
                this.backgroundAdapter = new BackgroundGridAdapter(getActivity(), PosterUtils.backgroundPreviewResIds, this.itemCount);
            }
        }
        this.backgroundList.setHasFixedSize(true);
        updateGridColumns(getResources().getConfiguration().orientation);
        this.backgroundList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapter is handed only the bundled resource ids and the total count.
        this.backgroundList.setAdapter(this.backgroundAdapter);
        this.backgroundAdapter.setHorizontal(false);
        this.backgroundAdapter.setOnItemSelectListener(new ImagePickListener());
        return view;
    }

}
