/*
 * Lists poster backgrounds made up of bundled previews plus any downloaded ones, and turns a
 * tapped item into a bitmap scaled for the editor canvas. onCreateView works out the item count
 * from whether the network is up. Online, it adds the background count held in
 * FirstMainActivity.stickerArtworks to the bundled previews. Offline, it rebuilds that list from
 * JSON saved in preferences. The adapter then goes into a horizontal strip or a four-column grid,
 * and BackgroundClickListener decodes the picked image, scales it, stores it in
 * PosterUtils.cachedBitmap and announces it with a broadcast.
 */
package app.brabelio.editor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.EditActivity;
import app.brabelio.editor.activity.FirstMainActivity;
import app.brabelio.editor.adapter.BackgroundGridAdapter;
import app.brabelio.editor.callback.EditorCallback;
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.listener.ItemSelectListener;
import app.brabelio.editor.model.AllStickerArtwork;
import app.brabelio.editor.utils.NetworkUtils;
import app.brabelio.editor.utils.PosterUtils;
import app.brabelio.editor.utils.PrefsHelper;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MainBackgroundFragment extends Fragment {

    BackgroundGridAdapter adapter;
    RecyclerView recyclerView;
    /**
     * These start as the screen size in pixels, and each selection overwrites them with the canvas
     * size used for scaling.
     */
    float width, height;
    private int layoutType;
    private int category;
    /**
     * Preferences wrapper used to read the saved offline JSON.
     */
    private PrefsHelper storage;
    /**
     * Item count handed to the adapter: the bundled previews plus any remote backgrounds.
     */
    int size;

    @SuppressLint("ValidFragment")
    public MainBackgroundFragment(int layoutType, int category) {
        this.layoutType = layoutType;
        this.category = category;
    }

    /**
     * Cell size is a quarter of the screen width, so 720 px gives 180 px cells; a new four-column
     * GridLayoutManager replaces the current one.
     */
    private void updateGridColumns(int orientation) {
        /*Get Device Display Metrics */
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        if (adapter != null) {
            adapter.setItemSize(displayMetrics.widthPixels / 4);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    /**
     * In the grid branch the layout manager comes only from updateGridColumns, so that call must
     * stay before setAdapter; the adapter must already be built.
     */
    private void setupRecyclerView() {
        if (layoutType == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.setHorizontal(true);
        } else {
            updateGridColumns(getResources().getConfiguration().orientation);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.setHorizontal(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutType != 1) {
            updateGridColumns(newConfig.orientation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Getting the layout file*/
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.overlay_artwork);
        EditorCallback callback = (EditorCallback) getActivity();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        storage = new PrefsHelper(getActivity());
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                if (FirstMainActivity.stickerArtworks != null) {
                    // For example, 12 downloaded backgrounds and 20 bundled previews give 32
                    // items.
                    size = FirstMainActivity.stickerArtworks.get(0).getBackground().size() + PosterUtils.backgroundPreviewResIds.length;
                    adapter = new BackgroundGridAdapter(getActivity(), PosterUtils.backgroundPreviewResIds, size);
                } else {
                    size = PosterUtils.backgroundPreviewResIds.length;
                    adapter = new BackgroundGridAdapter(getActivity(), PosterUtils.backgroundPreviewResIds, size);
                }
            } catch (Exception e) {
                // Reached when the first bundle or its background list cannot be read; only the
                // bundled previews are counted.
                Log.e("MainBackgroundFragment", "onCreateView : Background null responce ");
                size = PosterUtils.backgroundPreviewResIds.length;
                adapter = new BackgroundGridAdapter(getActivity(), PosterUtils.backgroundPreviewResIds, size);
            }
        } else {
            // Offline: use the data saved from the last online load
            String json = storage.getString(PosterUtils.offlineDataKey);
            // With no saved entry at all, no adapter is created on this path.
            if (json != null) {
                if (json.equals("")) {
                    size = PosterUtils.backgroundPreviewResIds.length;
                    adapter = new BackgroundGridAdapter(getActivity(), PosterUtils.backgroundPreviewResIds, size);
                } else {
                    // Replaces the shared static list with a single bundle parsed from the saved
                    // JSON, so other code that reads stickerArtworks sees this offline copy.
                    FirstMainActivity.stickerArtworks = new ArrayList<>();
                    FirstMainActivity.stickerArtworks.add(new Gson().fromJson(json, AllStickerArtwork.class));
                    size = FirstMainActivity.stickerArtworks.get(0).getBackground().size() + PosterUtils.backgroundPreviewResIds.length;
                    adapter = new BackgroundGridAdapter(getActivity(), PosterUtils.backgroundPreviewResIds, size);
                }
            }
        }
        setupRecyclerView();
        if (category == 0) {
            // For category 0, a new adapter with the same previews and count replaces the one
            // built above and is attached again.
            adapter = new BackgroundGridAdapter(getActivity(), PosterUtils.backgroundPreviewResIds, size);
            setupRecyclerView();
        }
        // The listener is attached after that replacement, so it lands on the adapter that is
        // actually shown.
        adapter.setOnItemSelectListener(new BackgroundClickListener());
        return rootView;
    }

    /**
     * The string "null" as the value means a bundled preview at that position; any other value is
     * read as a file path.
     */
    class BackgroundClickListener implements ItemSelectListener<ArrayList<String>, Integer, String, Activity> {
        @Override
        public void onItemSelected(ArrayList<String> mainlist, Integer position, String value, Activity baseActivity) {
            try {
                Bitmap bitmap;
                if (value.equals("null")) {
                    // position indexes backgroundPreviewResIds, and a position past its end throws
                    // and ends in the toast below.
                    bitmap = BitmapFactory.decodeResource(getResources(), PosterUtils.backgroundPreviewResIds[position]);
                } else {
                    File file = new File(value);
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                }
                // Scaling uses the editor canvas's current size rather than the screen size stored
                // at creation; the int casts drop any fraction.
                width = EditActivity.editorCanvas.getWidth();
                height = EditActivity.editorCanvas.getHeight();
                // The scaled bitmap is stored in the static field before the broadcast is sent, so
                // it is already in place when the broadcast goes out.
                PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(bitmap, (int) width, (int) height);

                // The action is the package name followed by ".USER_ACTION"; the extras mark the
                // value as an image and ask for the user frame to load.
                Intent intent = new Intent(baseActivity.getPackageName() + ".USER_ACTION");
                intent.putExtra("profile", "no");
                intent.putExtra("value", "image");
                intent.putExtra("loadUserFrame", true);
                baseActivity.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Anything above that throws, such as a null canvas or an out-of-range index, ends
                // in this short toast instead of a crash.
                Toast.makeText(baseActivity, "The background could not be opened", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
