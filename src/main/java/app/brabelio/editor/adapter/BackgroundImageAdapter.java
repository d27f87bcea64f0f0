/*
 * Shows a scrollable list of background images. Each row loads its thumbnail URL through Glide.
 * When the adapter was built with selection mode 1, a tap on the image passes that item's full
 * image URL to the hosting poster-creation activity's cropImage. The list passed in is held by
 * reference and read on every bind and count, so changes to it show only after RecyclerView is
 * notified. A tap on the row outside the image only logs the full URL.
 */
package app.brabelio.editor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.newactivity.CreatePosterActivityNew;
import app.brabelio.editor.model.BackgroundImage;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BackgroundImageAdapter extends RecyclerView.Adapter<BackgroundImageAdapter.BackgroundViewHolder> {
    Context context;
    private ArrayList<BackgroundImage> images;
    int selectionMode;// 1: a click passes the image url to CreatePosterActivityNew

    private boolean gridMode;
    private boolean showLock;

    public BackgroundImageAdapter(Context context, boolean gridMode, boolean showLock, ArrayList<BackgroundImage> items, int selectionMode) {
        this.gridMode = gridMode;
        this.images = items;
        this.showLock = showLock;
        this.context = context;
        this.selectionMode = selectionMode;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, final int position) {

        BackgroundImage background = images.get(position);

        // The thumbnail URL is only for display, while a tap passes the separate full image URL;
        // centerCrop fills the ImageView and cuts off whatever overflows.
        Glide.with(context).load(images.get(position).getThumb_url()).centerCrop().into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whenever selectionMode is 1, the constructor's context must be a
                // CreatePosterActivityNew, or this cast throws ClassCastException; any other mode
                // makes the tap do nothing. The position used is the one captured when the row was
                // bound.
                if (selectionMode == 1) {
                    ((CreatePosterActivityNew) context).cropImage(images.get(position).getImage_url());
                }

            }
        });

    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (gridMode) {
            layout = R.layout.adapter;
            return new BackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        } else {
            layout = R.layout.adapter;
            return new BackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }
    }


    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type 0, so every row shares one holder kind and layout.
        return super.getItemViewType(position);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView nameText;
        public ProgressBar progressBar;
        public TextView ratingText;

        public BackgroundViewHolder(final View view) {
            super(view);
            view.setOnClickListener(this);
            this.imageView = view.findViewById(R.id.imageView);
            this.nameText = view.findViewById(R.id.nameTextView);
            this.ratingText = view.findViewById(R.id.ratingTextView);
            this.progressBar = view.findViewById(R.id.progress);
            // The inflated layout must contain a view with id progress, because it is dereferenced
            // before this null check; only its indeterminate drawable is checked, then tinted with
            // the textcolorr color.
            if (this.progressBar.getIndeterminateDrawable() != null) {
                this.progressBar.getIndeterminateDrawable().
                        setColorFilter(context.getResources().getColor(R.color.textcolorr), PorterDuff.Mode.SRC_IN);
            }

        }

        @Override
        public void onClick(View v) {
            // Reached only for taps on the row outside the image, whose own listener takes image
            // taps; looks the item up by its current adapter position.
            Log.d("backgroundImages", images.get(getAdapterPosition()).getImage_url());
        }
    }
}
