/*
 * Shows background image thumbnails in a list for the inner poster-creation screen. On every tap
 * of a row's image, the item's full image URL goes to the hosting activity's returnProfileResult.
 * Unlike the outer adapter, there is no selection-mode check, so any tap on an image returns a
 * result. The item list is held by reference and must not be null, since bind and count read it
 * directly.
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
import app.brabelio.editor.activity.newactivity.CreatePosterActivityNewInside;
import app.brabelio.editor.model.BackgroundImage;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class InsideBackgroundImageAdapter extends RecyclerView.Adapter<InsideBackgroundImageAdapter.LockedBackgroundViewHolder> {
    Context context;
    private ArrayList<BackgroundImage> images;
    private boolean gridMode;
    private boolean showLock;

    public InsideBackgroundImageAdapter(Context context, boolean gridMode, boolean showLock, ArrayList<BackgroundImage> items, int selectionMode) {
        this.gridMode = gridMode;
        this.images = items;
        this.showLock = showLock;
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(LockedBackgroundViewHolder holder, final int position) {

        BackgroundImage background = images.get(position);

        // The thumbnail(0.1f) request first shows the image at a tenth of its size while the full
        // one loads, and dontAnimate turns off Glide's cross-fade. This avoids a visible fade when
        // rows are recycled during scrolling.
        Glide.with(context).load(images.get(position).getThumb_url()).thumbnail(0.1f).dontAnimate().centerCrop().into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreatePosterActivityNewInside) context).returnProfileResult(images.get(position).getImage_url());
            }
        });

    }

    @Override
    public LockedBackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (gridMode) {
            layout = R.layout.adapter;
            return new LockedBackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        } else {
            layout = R.layout.adapter;
            return new LockedBackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }
    }


    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type 0, so every row is built from the same layout.
        return super.getItemViewType(position);
    }

    public class LockedBackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView nameText;
        public ProgressBar progressBar;
        public TextView ratingText;
        ImageView lockIcon;

        public LockedBackgroundViewHolder(final View view) {
            super(view);
            view.setOnClickListener(this);
            this.imageView = view.findViewById(R.id.imageView);
            this.lockIcon = view.findViewById(R.id.iv_lock);
            this.nameText = view.findViewById(R.id.nameTextView);
            this.ratingText = view.findViewById(R.id.ratingTextView);
            this.progressBar = view.findViewById(R.id.progress);
            // The layout must include a progress view, because it is dereferenced before this null
            // check on its drawable; the drawable is tinted with the textcolorr color in SRC_IN
            // mode.
            if (this.progressBar.getIndeterminateDrawable() != null) {
                this.progressBar.getIndeterminateDrawable()
                        .setColorFilter(context.getResources().getColor(R.color.textcolorr), PorterDuff.Mode.SRC_IN);
            }

        }

        @Override
        public void onClick(View v) {
            // Handles taps on the row outside the image view, which has its own listener. It logs
            // the full URL for the row's current adapter position.
            Log.d("backgroundImages", images.get(getAdapterPosition()).getImage_url());
        }
    }
}
