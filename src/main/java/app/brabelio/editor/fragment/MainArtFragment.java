/*
 * Shows one category of artwork as a scrollable list and passes the item the user picks to the
 * hosting editor. The constructor fixes the layout and the category. onCreateView then chooses the
 * bundled resource ids, a folder name and the matching downloaded list for that category, and
 * builds an ArtworkAdapter from them. setupRecyclerView places that adapter in a horizontal strip
 * or a four-column grid. The host activity is cast to EditorCallback and receives each pick as a
 * type number derived from the category, while onConfigurationChanged re-sizes grid cells after
 * rotation.
 */
package app.brabelio.editor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.FirstMainActivity;
import app.brabelio.editor.adapter.ArtworkAdapter;
import app.brabelio.editor.callback.EditorCallback;
import app.brabelio.editor.listener.ItemSelectListener;
import app.brabelio.editor.utils.PosterUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MainArtFragment extends Fragment {

    /**
     * Static, so every instance shares it: it holds the ids chosen by whichever fragment built its
     * view most recently, and the fallback path in onCreateView passes it on as it stands at that
     * moment.
     */
    public static int[] artworkIds;
    /**
     * Stays null until onCreateView matches a known category; setupRecyclerView calls methods on
     * it without a check, so it must be assigned first.
     */
    ArtworkAdapter adapter;
    /**
     * Set in onCreateView; updateGridColumns and setupRecyclerView both use it, so neither can run
     * before the view is inflated.
     */
    RecyclerView recyclerView;
    /**
     * The host activity, cast in onCreateView; the selection listener reports picks through it.
     */
    EditorCallback callback;
    /**
     * 1 selects a horizontal strip; any other value selects a four-column grid.
     */
    private int layoutType;
    /**
     * Index 0..10 into the artwork sets handled in onCreateView; it also fixes the selection type
     * sent to the callback.
     */
    private int category;
    /**
     * Per-category folder name handed to the adapter together with the ids.
     */
    private String folderName;


    /**
     * Only stores both values; nothing is built until onCreateView runs.
     */
    @SuppressLint("ValidFragment")
    public MainArtFragment(int layoutType, int category) {

        this.layoutType = layoutType;
        this.category = category;

    }

    /**
     * Sets each cell to a quarter of the screen width in pixels and installs a new four-column
     * grid: 1080 px gives 270 px cells, and integer division drops any remainder, so 1082 px also
     * gives 270. getActivity() must be non-null, so the fragment has to be attached.
     */
    public void updateGridColumns(int orientation) {
        /*Get Device Display Metrics */
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Before an adapter exists there is nothing to size, and only the layout manager is
        // replaced.
        if (adapter != null) {
            adapter.setItemSize(displayMetrics.widthPixels / 4);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    /**
     * The grid branch sizes the adapter's cells through updateGridColumns before attaching it, and
     * both branches call setHorizontal on it, so the adapter must already be built.
     */
    public void setupRecyclerView() {
        if (layoutType == 1) {
            // Items run left to right and are not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
            // re-measuring itself.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            // Runs after the adapter is attached, telling it that it sits in a horizontal strip.
            adapter.setHorizontal(true);
        } else {
            updateGridColumns(getResources().getConfiguration().orientation);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.setHorizontal(false);
        }
    }

    /**
     * Recomputes the grid's cell size from the screen width after rotation; a horizontal strip is
     * left as it is. This runs only when the host handles the change itself instead of being
     * recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutType != 1) {
            updateGridColumns(newConfig.orientation);
        }
    }

    /**
     * Inflates the layout, casts the host to EditorCallback outside the try, so a host that does
     * not implement it throws here, builds the adapter for the category and, when one exists,
     * installs the selection listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Getting the layout file*/
        View rootView = inflater.inflate(R.layout.mainart_fragment, container, false);

        /*Connecting the ID and casting it */
        recyclerView = rootView.findViewById(R.id.overlay_artwork);
        callback = (EditorCallback) getActivity();
        // Each case assigns artworkIds and folderName before creating the adapter. If reading the
        // downloaded list throws, for example because stickerArtworks is null or empty, the catch
        // still has this category's bundled ids and folder.
        try {
            switch (category) {
                case 0: {
                    artworkIds = PosterUtils.shapeResIds;
                    folderName = "1_shape";
                    // get(0) reads the first downloaded bundle, and category 0 pairs shapeResIds
                    // with its get1Shape list.
                    adapter = new ArtworkAdapter(getActivity(), artworkIds, FirstMainActivity.stickerArtworks.get(0).getArtwork().get1Shape(), folderName, category);
                    setupRecyclerView();
                }
                break;
                case 1: {
                    artworkIds = PosterUtils.lineResIds;
                    folderName = "2_line";
                    adapter = new ArtworkAdapter(getActivity(), artworkIds, FirstMainActivity.stickerArtworks.get(0).getArtwork().get2Line(), folderName, category);
                    setupRecyclerView();
                }
                break;
                case 2: {
                    artworkIds = PosterUtils.vintageResIds;
                    folderName = "3_vintage";
                    adapter = new ArtworkAdapter(getActivity(), artworkIds, FirstMainActivity.stickerArtworks.get(0).getArtwork().get3Vintage(), folderName, category);
                    setupRecyclerView();
                }
                break;
                case 3: {
                    artworkIds = PosterUtils.frameResIds;
                    folderName = "4_quotes";
                    adapter = new ArtworkAdapter(getActivity(), artworkIds, FirstMainActivity.stickerArtworks.get(0).getArtwork().get4Quotes(), folderName, category);
                    setupRecyclerView();
                }
                break;
                case 4: {
                    artworkIds = PosterUtils.elementResIds;
                    folderName = "5_element";
                    adapter = new ArtworkAdapter(getActivity(), artworkIds, FirstMainActivity.stickerArtworks.get(0).getArtwork().get5Element(), folderName, category);
                    setupRecyclerView();
                }
                break;
                case 5: {
                    artworkIds = PosterUtils.loveResIds;
                    folderName = "6_love";
                    adapter = new ArtworkAdapter(getActivity(), artworkIds, FirstMainActivity.stickerArtworks.get(0).getArtwork().get6Love(), folderName, category);
                    setupRecyclerView();
                }
                break;
                case 6: {
                    artworkIds = PosterUtils.birthdayResIds;
                    folderName = "7_birthday";
                    adapter = new ArtworkAdapter(getActivity(), artworkIds, FirstMainActivity.stickerArtworks.get(0).getArtwork().get7Birthday(), folderName, category);
                    setupRecyclerView();
                }
                break;
                case 7: {
                    artworkIds = PosterUtils.businessResIds;
                    folderName = "8_Bussiness";
                    adapter = new ArtworkAdapter(getActivity(), artworkIds, FirstMainActivity.stickerArtworks.get(0).getArtwork().get8Bussiness(), folderName, category);
                    setupRecyclerView();
                }
                break;
                case 8: {
                    artworkIds = PosterUtils.doodleResIds;
                    folderName = "9_doodle";
                    adapter = new ArtworkAdapter(getActivity(), artworkIds, FirstMainActivity.stickerArtworks.get(0).getArtwork().get9Doodle(), folderName, category);
                    setupRecyclerView();
                }
                break;
                case 9: {
                    artworkIds = PosterUtils.stationeryResIds;
                    folderName = "10_stationary";
                    adapter = new ArtworkAdapter(getActivity(), artworkIds, FirstMainActivity.stickerArtworks.get(0).getArtwork().get10Stationary(), folderName, category);
                    setupRecyclerView();
                }
                break;
                case 10: {
                    artworkIds = PosterUtils.geometryResIds;
                    folderName = "11_Geomentry";
                    adapter = new ArtworkAdapter(getActivity(), artworkIds, FirstMainActivity.stickerArtworks.get(0).getArtwork().get11Geomentry(), folderName, category);
                    setupRecyclerView();
                }
                break;
            }
        } catch (Exception e) {
            Log.e("MainArtFragment", "onCreateView: ");
            // Fallback with no downloaded list: category 3 with nothing downloaded ends up here
            // holding frameResIds, "4_quotes" and null in place of the remote list.
            adapter = new ArtworkAdapter(getActivity(), artworkIds, null, folderName, category);
            setupRecyclerView();
        }
        // An unknown category leaves the list empty, with no adapter to listen on.
        if (adapter == null) {
            return rootView;
        }


        // The type sent is category plus 22, so category 7 reports 29; position and value are
        // passed through unchanged.
        adapter.setOnItemSelectListener(new ItemSelectListener<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onItemSelected(ArrayList<String> mainlist, Integer position, String value, Activity baseActivity) {
                // Artwork categories 0..10 map to selection types 22..32
                if (category == 0) {
                    callback.onElementSelected(position, 22, value);
                } else if (category == 1) {
                    callback.onElementSelected(position, 23, value);
                } else if (category == 2) {
                    callback.onElementSelected(position, 24, value);
                } else if (category == 3) {
                    callback.onElementSelected(position, 25, value);
                } else if (category == 4) {
                    callback.onElementSelected(position, 26, value);
                } else if (category == 5) {
                    callback.onElementSelected(position, 27, value);
                } else if (category == 6) {
                    callback.onElementSelected(position, 28, value);
                } else if (category == 7) {
                    callback.onElementSelected(position, 29, value);
                } else if (category == 8) {
                    callback.onElementSelected(position, 30, value);
                } else if (category == 9) {
                    callback.onElementSelected(position, 31, value);
                } else if (category == 10) {
                    callback.onElementSelected(position, 32, value);
                }
            }

        });
        return rootView;
    }

}
