/*
 * Shows one of 28 sticker categories as a scrollable list and passes the sticker the user picks to
 * the hosting editor. onCreateView maps the category to bundled resource ids, a folder name and
 * the matching downloaded list from FirstMainActivity.stickerArtworks. It builds one
 * ArtworkAdapter and lays it out once through setupRecyclerView, either as a horizontal strip or
 * as a four-column grid. If reading the downloaded list throws, the adapter is built from the
 * bundled ids alone, and an unknown category skips both layout and listener. Picks go to the host,
 * which must implement EditorCallback, as a type number equal to the category plus 33.
 */
package app.brabelio.editor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
public class MainStickerFragment extends Fragment {

    /**
     * Shared by every instance: it holds whatever ids the most recent onCreateView chose, and the
     * fallback adapter reads it as the running case left it.
     */
    public static int[] stickerIds;
    /**
     * Null until a known category builds it; setupRecyclerView and the listener setup both need it
     * set.
     */
    ArtworkAdapter adapter;
    /**
     * Set in onCreateView; updateGridColumns and setupRecyclerView use it, so neither can run
     * before the view is inflated.
     */
    RecyclerView recyclerView;
    /**
     * The host activity, cast in onCreateView and used by the selection listener.
     */
    EditorCallback callback;
    /**
     * 1 gives a horizontal strip; any other value gives a four-column grid.
     */
    private int layoutType;
    /**
     * Index 0..27 into the sticker sets handled in onCreateView; it also fixes the selection type
     * reported on a pick.
     */
    private int category;
    /**
     * Per-category folder name handed to the adapter together with the ids.
     */
    private String folderName;

    /**
     * Only stores both values; the list is built later, in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public MainStickerFragment(int layoutType, int category) {

        this.layoutType = layoutType;
        this.category = category;
    }

    /**
     * Called here only from onCreateView's rotation counterpart, onConfigurationChanged. It sets
     * cells to a quarter of the screen width, so 1440 px gives 360 px, and swaps in a new
     * four-column grid. getActivity() must be non-null when it runs.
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
     * Picks the layout manager from layoutType, then attaches the adapter and calls
     * setHorizontal(true) on it in either layout, so the adapter must already exist.
     */
    private void setupRecyclerView() {
        if (layoutType == 1) {
            // Items run left to right and are not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setHorizontal(true);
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
     * Inflates the layout, casts the host, builds the adapter for the category inside a labelled
     * try, and adds the selection listener only when an adapter was made.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Getting the layout file*/
        View rootView = inflater.inflate(R.layout.mainart_fragment, container, false);

        /*Connecting the ID and casting it */
        recyclerView = rootView.findViewById(R.id.overlay_artwork);
        // The cast is outside the try, so a host that does not implement EditorCallback throws
        // here rather than reaching the fallback.
        callback = (EditorCallback) getActivity();
        // Only the default case uses this label: breaking to it leaves the whole try, so
        // setupRecyclerView is skipped and adapter stays null.
        categorySetup:
        try {
            // Each case sets stickerIds and folderName before the adapter. If stickerArtworks is
            // null or empty, or has no sticker set, the exception reaches the catch with that
            // category's ids and folder already in place.
            switch (category) {
                case 0: {
                    stickerIds = PosterUtils.offerResIds;
                    // Folder names carry the category plus one as a prefix, from "1_offer" here to
                    // "28_Kitty" for category 27.
                    folderName = "1_offer";
                    // get(0) reads the first downloaded bundle, and getSticker() supplies the
                    // per-category lists.
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get1Offer(), folderName, category);
                }
                break;
                case 1: {
                    stickerIds = PosterUtils.saleResIds;
                    folderName = "2_sale";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get2Sale(), folderName, category);
                }
                break;
                case 2: {
                    stickerIds = PosterUtils.strickerResIds;
                    folderName = "3_stricker";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get3Stricker(), folderName, category);
                }
                break;
                case 3: {
                    stickerIds = PosterUtils.bannerResIds;
                    folderName = "4_banner";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get4Banner(), folderName, category);
                }
                break;
                case 4: {
                    stickerIds = PosterUtils.ribbonResIds;
                    folderName = "5_ribbon";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get5Ribbon(), folderName, category);
                }
                break;
                case 5: {
                    stickerIds = PosterUtils.arrowResIds;
                    folderName = "6_arrow";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get6Arrow(), folderName, category);
                }
                break;
                case 6: {
                    stickerIds = PosterUtils.circleResIds;
                    folderName = "7_decoration";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get7Decoration(), folderName, category);
                }
                break;
                case 7: {
                    stickerIds = PosterUtils.wordResIds;
                    folderName = "8_word";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get8Word(), folderName, category);
                }
                break;
                case 8: {
                    stickerIds = PosterUtils.decorationResIds;
                    folderName = "9_vintage";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get9Vintage(), folderName, category);
                }
                break;
                case 9: {
                    stickerIds = PosterUtils.celebrationResIds;
                    // The folder name for category 9 contains a space and is passed to the adapter
                    // exactly as written.
                    folderName = "10_Celebration day";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get10CelebrationDay(), folderName, category);
                }
                break;
                case 10: {
                    stickerIds = PosterUtils.partyResIds;
                    folderName = "11_party";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get11Party(), folderName, category);
                }
                break;
                case 11: {
                    stickerIds = PosterUtils.loveStickerResIds;
                    folderName = "12_love";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get12Love(), folderName, category);
                }
                break;
                case 12: {
                    stickerIds = PosterUtils.musicResIds;
                    folderName = "13_music";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get13Music(), folderName, category);
                }
                break;
                case 13: {
                    stickerIds = PosterUtils.birthdayStickerResIds;
                    folderName = "14_Birthday";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get14Birthday(), folderName, category);
                }
                break;
                case 14: {
                    stickerIds = PosterUtils.valentineResIds;
                    folderName = "15_Valentine";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get15Valentine(), folderName, category);
                }
                break;
                case 15: {
                    stickerIds = PosterUtils.festivalResIds;
                    folderName = "16_festival";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get16Festival(), folderName, category);
                }
                break;
                case 16: {
                    stickerIds = PosterUtils.natureResIds;
                    folderName = "17_nature";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get17Nature(), folderName, category);
                }
                break;
                case 17: {
                    stickerIds = PosterUtils.sportResIds;
                    folderName = "18_sport";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get18Sport(), folderName, category);
                }
                break;
                case 18: {
                    stickerIds = PosterUtils.carResIds;
                    folderName = "19_car";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get19Car(), folderName, category);
                }
                break;
                case 19: {
                    stickerIds = PosterUtils.emojiResIds;
                    folderName = "20_emoji";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get20Emoji(), folderName, category);
                }
                break;
                case 20: {
                    stickerIds = PosterUtils.collegeResIds;
                    folderName = "21_college";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get21College(), folderName, category);
                }
                break;
                case 21: {
                    stickerIds = PosterUtils.coffeeResIds;
                    folderName = "22_coffee";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get22Coffee(), folderName, category);
                }
                break;
                case 22: {
                    stickerIds = PosterUtils.halloweenResIds;
                    folderName = "23_halloween";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get23Halloween(), folderName, category);
                }
                break;
                case 23: {
                    stickerIds = PosterUtils.blackStickerResIds;
                    folderName = "24_black_stricker";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get24BlackStricker(), folderName, category);
                }
                break;
                case 24: {
                    stickerIds = PosterUtils.animalResIds;
                    folderName = "25_animal";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get25Animal(), folderName, category);
                }
                break;
                case 25: {
                    stickerIds = PosterUtils.butterflyResIds;
                    folderName = "26_Butterfly";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get26Butterfly(), folderName, category);
                }
                break;
                case 26: {
                    stickerIds = PosterUtils.cartoonResIds;
                    folderName = "27_cartton";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get27Cartton(), folderName, category);
                }
                break;
                case 27: {
                    stickerIds = PosterUtils.catResIds;
                    folderName = "28_Kitty";
                    adapter = new ArtworkAdapter(getActivity(), stickerIds, FirstMainActivity.stickerArtworks.get(0).getSticker().get28Kitty(), folderName, category);
                }
                break;
                default:
                    // Unknown category: leave the list as it is
                    break categorySetup;
            }
            // Reached after the break of any matched case, so layout and adapter attachment happen
            // once, in one place, for all 28 categories.
            setupRecyclerView();
        } catch (Exception e) {
            // For example, category 4 with stickerArtworks null sets ribbonResIds and "5_ribbon",
            // then throws on get(0) and lands here with null in place of the remote list. An
            // exception from setupRecyclerView itself also ends here and runs it again with a new
            // adapter.
            adapter = new ArtworkAdapter(getActivity(), stickerIds, null, folderName, category);
            setupRecyclerView();
        }
        // An unknown category leaves the list empty, with no adapter to listen on.
        if (adapter == null) {
            return rootView;
        }

        // The type is the category plus 33, so category 13 sends 46 and category 27 sends 60.
        adapter.setOnItemSelectListener(new ItemSelectListener<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onItemSelected(ArrayList<String> mainlist, Integer position, String value, Activity baseActivity) {
                // Sticker categories 0..27 map to selection types 33..60
                if (category == 0) {
                    // position and value are passed through untouched; only the type number
                    // differs between branches.
                    callback.onElementSelected(position, 33, value);
                } else if (category == 1) {
                    callback.onElementSelected(position, 34, value);
                } else if (category == 2) {
                    callback.onElementSelected(position, 35, value);
                } else if (category == 3) {
                    callback.onElementSelected(position, 36, value);
                } else if (category == 4) {
                    callback.onElementSelected(position, 37, value);
                } else if (category == 5) {
                    callback.onElementSelected(position, 38, value);
                } else if (category == 6) {
                    callback.onElementSelected(position, 39, value);
                } else if (category == 7) {
                    callback.onElementSelected(position, 40, value);
                } else if (category == 8) {
                    callback.onElementSelected(position, 41, value);
                } else if (category == 9) {
                    callback.onElementSelected(position, 42, value);
                } else if (category == 10) {
                    callback.onElementSelected(position, 43, value);
                } else if (category == 11) {
                    callback.onElementSelected(position, 44, value);
                } else if (category == 12) {
                    callback.onElementSelected(position, 45, value);
                } else if (category == 13) {
                    callback.onElementSelected(position, 46, value);
                } else if (category == 14) {
                    callback.onElementSelected(position, 47, value);
                } else if (category == 15) {
                    callback.onElementSelected(position, 48, value);
                } else if (category == 16) {
                    callback.onElementSelected(position, 49, value);
                } else if (category == 17) {
                    callback.onElementSelected(position, 50, value);
                } else if (category == 18) {
                    callback.onElementSelected(position, 51, value);
                } else if (category == 19) {
                    callback.onElementSelected(position, 52, value);
                } else if (category == 20) {
                    callback.onElementSelected(position, 53, value);
                } else if (category == 21) {
                    callback.onElementSelected(position, 54, value);
                } else if (category == 22) {
                    callback.onElementSelected(position, 55, value);
                } else if (category == 23) {
                    callback.onElementSelected(position, 56, value);
                } else if (category == 24) {
                    callback.onElementSelected(position, 57, value);
                } else if (category == 25) {
                    callback.onElementSelected(position, 58, value);
                } else if (category == 26) {
                    callback.onElementSelected(position, 59, value);
                } else if (category == 27) {
                    // No branch matches a category outside 0..27, but such a category never gets
                    // an adapter, so this listener is never added for it.
                    callback.onElementSelected(position, 60, value);

                }

            }
        });
        return rootView;
    }

}
