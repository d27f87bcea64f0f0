package app.brabelio.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.newactivity.CreatePosterActivityNewInside;
import app.brabelio.editor.model.BackgroundImage;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * All backgrounds of one category in CreatePosterActivityNewInside's see-more dialog. A tap closes
 * the dialog and returns the full image URL, labelled with its category, as that screen's result;
 * the context must be that activity. selectionMode is accepted as the other background adapters
 * take it, and every tap returns.
 */
public class SeeMoreAdapter extends RecyclerView.Adapter<SeeMoreAdapter.ThumbViewHolder> {
    private ArrayList<BackgroundImage> images;
    private Context context;

    public SeeMoreAdapter(ArrayList<BackgroundImage> images, Context context, int selectionMode) {
        this.images = images;
        this.context = context;
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, final int position) {
        Glide.with(context).load(images.get(position).getThumb_url()).thumbnail(0.1f).dontAnimate().centerCrop().into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundImage image = images.get(position);
                ((CreatePosterActivityNewInside) context).dismissDialog();
                ((CreatePosterActivityNewInside) context).returnProfileResultWithLabel(image.getCategory_name(), image.getImage_url());
            }
        });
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
