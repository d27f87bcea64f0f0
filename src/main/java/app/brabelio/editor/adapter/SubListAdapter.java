/*
 * RecyclerView adapter that shows each BackgroundImage by its thumbnail URL and routes every tap
 * through onTap, the single hook that subclasses override. The context does double duty: Glide
 * loads through it, and in selection mode 1 it is cast to CreatePosterActivityNew. The list is
 * held as given, and positions index it directly.
 */
package app.brabelio.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.newactivity.CreatePosterActivityNew;
import app.brabelio.editor.model.BackgroundImage;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * All backgrounds of one category in CreatePosterActivityNew's see-more dialog. In selectionMode 1
 * a tap closes the dialog and passes the full image URL to cropImage, so the context must then be
 * that activity; any other mode leaves taps alone.
 */
public class SubListAdapter extends RecyclerView.Adapter<SubListAdapter.ThumbViewHolder> {
    private ArrayList<BackgroundImage> images;
    /**
     * Package-visible so SeeMoreAdapter can cast it to its own host activity.
     */
    Context context;
    private int selectionMode;

    public SubListAdapter(ArrayList<BackgroundImage> images, Context context, int selectionMode) {
        this.images = images;
        this.context = context;
        this.selectionMode = selectionMode;
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, final int position) {
        // Only the small thumb_url is loaded here; the full image_url is used once a tap selects
        // the image.
        Glide.with(context).load(images.get(position).getThumb_url()).thumbnail(0.1f).dontAnimate().centerCrop().into(holder.imageView);
        // Set on every bind so a reused holder acts on the image at its current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the image up at tap time using the bound position, then delegates to
                // onTap.
                onTap(images.get(position));
            }
        });
    }

    /**
     * The dialog is dismissed before cropImage is called, so the crop step starts with the
     * see-more dialog already closed.
     */
    void onTap(BackgroundImage image) {
        if (selectionMode == 1) {
            ((CreatePosterActivityNew) context).dismissSeeMore();
            ((CreatePosterActivityNew) context).cropImage(image.getImage_url());
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_thumb);
        }
    }
}
