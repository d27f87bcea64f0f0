/*
 * Feeds a RecyclerView with one category's items. Bundled drawable ids come first and catalogue
 * file names follow, so a position below resIds.length is a drawable and any other position maps
 * to names at position minus resIds.length. The public constructor uses the shared catalogue to
 * decide whether the category is artwork or stickers, then sets the remote base URL and local
 * folder; the package constructor lets a subclass supply these directly. Binding prefers a local
 * copy over the remote URL. A tap either reports at once or downloads the file first and reports
 * when the download completes. The listener, item size and orientation are read at bind and tap
 * time, so set them before the list is shown.
 */
package app.brabelio.editor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.FirstMainActivity;
import app.brabelio.editor.listener.ItemSelectListener;
import app.brabelio.editor.utils.PosterUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One artwork or sticker category: the bundled drawables first, then the catalogue's files for the
 * category. A tap reports the value "null" with the position for a bundled item, or the path of
 * the downloaded file for a catalogue item, downloading it into the category's sticker folder
 * (art0..art10 for artwork, cat0..cat27 for stickers) on its first tap.
 */
public class ArtworkAdapter extends RecyclerView.Adapter<ArtworkAdapter.ItemViewHolder> {
    private Activity activity;
    private int[] resIds;
    private List<String> names;
    /**
     * getItemCount returns this value as given, so every position is assumed to fall inside resIds
     * plus names.
     */
    private int itemCount;
    /**
     * Base URL that ends with a slash; a file name is appended to it both for Glide's remote
     * preview and for the download.
     */
    private String remoteUrl;
    /**
     * Folder where downloaded files are kept, and a file found here is used instead of the remote
     * copy. It is null when there is no catalogue list, so then only bundled positions are valid.
     */
    private File localDir;
    /**
     * Zero means no size was set, so grid cells keep the layout's own size.
     */
    private int itemSize;
    private boolean horizontal;
    /**
     * Receives the position, the value and the activity; the first argument is always null here.
     */
    private ItemSelectListener<ArrayList<String>, Integer, String, Activity> listener;

    /**
     * names is the catalogue's list for folderName, or null when there is no catalogue. folderName
     * is a key of the catalogue's Artwork or Sticker object, and the server keeps the files under
     * Artwork/folderName or Sticker/folderName.
     */
    public ArtworkAdapter(Activity activity, int[] resIds, List<String> names, String folderName, int category) {
        // Chains to the package constructor with a null URL and folder, then fills them in only
        // when there is a catalogue list. With names null, the count is just resIds.length, so 12
        // drawables give 12 positions.
        this(activity, resIds, names, resIds.length + (names == null ? 0 : names.size()), null, null);
        if (names != null) {
            // Turns the first catalogue entry's Artwork object into a JSON tree and checks whether
            // folderName is one of its keys. Any other name is treated as a sticker category. This
            // needs stickerArtworks to be loaded and non-empty before construction.
            boolean artwork = new Gson().toJsonTree(FirstMainActivity.stickerArtworks.get(0).getArtwork()).getAsJsonObject().has(folderName);
            // The trailing slash lets remoteUrl + name form the full URL of a file.
            this.remoteUrl = (artwork ? PosterUtils.artworkUrl : PosterUtils.stickerUrl) + folderName + "/";
            // The folder combines the kind with the category number, so category 3 gives
            // sticker/art3 for artwork and sticker/cat3 for stickers.
            this.localDir = PosterUtils.stickerFile("sticker/" + (artwork ? "art" : "cat") + category);
        }
    }

    ArtworkAdapter(Activity activity, int[] resIds, List<String> names, int itemCount, String remoteUrl, File localDir) {
        this.activity = activity;
        this.resIds = resIds;
        this.names = names;
        this.itemCount = itemCount;
        this.remoteUrl = remoteUrl;
        this.localDir = localDir;
    }

    public void setOnItemSelectListener(ItemSelectListener<ArrayList<String>, Integer, String, Activity> listener) {
        this.listener = listener;
    }

    /**
     * Cell side in pixels for the grid; a horizontal strip keeps the layout's own size.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artwork, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Only the grid with a positive size is made into a square cell; a horizontal strip, or
        // itemSize 0, keeps the layout's dimensions.
        if (!horizontal && itemSize > 0) {
            holder.itemView.getLayoutParams().width = itemSize;
            holder.itemView.getLayoutParams().height = itemSize;
        }
        // With 5 drawables, position 4 loads resIds[4] and position 5 loads names.get(0).
        if (position < resIds.length) {
            Glide.with(activity).load(resIds[position]).into(holder.imageView);
        } else {
            final String name = names.get(position - resIds.length);
            File file = new File(localDir, name);
            // A downloaded file is shown from disk. Otherwise Glide shows the preview straight
            // from the server without saving it into localDir, so only a tap creates the local
            // copy.
            if (file.exists()) {
                Glide.with(activity).load(file).into(holder.imageView);
            } else {
                Glide.with(activity).load(remoteUrl + name).into(holder.imageView);
            }
        }
        // A new listener is attached at every bind, so a reused view reports the position it shows
        // now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < resIds.length) {
                    // Bundled items report the literal text "null", not a null reference, so
                    // receivers must compare the string.
                    report(position, "null");
                    return;
                }
                String name = names.get(position - resIds.length);
                // Final so that the download callback reports the same path the file is written
                // to.
                final File file = new File(localDir, name);
                if (file.exists()) {
                    report(position, file.getPath());
                    return;
                }
                // Saves into localDir under the file's own name, so later binds and taps find it
                // through file.exists. The tap reports only from onDownloadComplete; on error
                // nothing is reported.
                AndroidNetworking.download(remoteUrl + name, localDir.getPath(), name).build().startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        report(position, file.getPath());
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
            }
        });
    }

    /**
     * Does nothing while no listener is set.
     */
    private void report(int position, String value) {
        if (listener != null) {
            listener.onItemSelected(null, position, value, activity);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Holds the single image view of item_artwork.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item);
        }
    }
}
