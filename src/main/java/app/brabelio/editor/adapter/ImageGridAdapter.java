/*
 * Feeds a GridView with device images, one ImageView cell per ImageModel, each loaded from its
 * file path. The list is held by reference, so the screen can change it and then notify the
 * adapter.
 */
package app.brabelio.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.brabelio.editor.R;
import app.brabelio.editor.model.ImageModel;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's images for GalleryImageActivity's grid; the screen handles the taps.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ImageModel> images;

    public ImageGridAdapter(Context context, ArrayList<ImageModel> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_gallery_image is cast to ImageView below, so that layout must be a
        // single ImageView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gallery_image, parent, false);
        }
        // Calling into on a reused view replaces its earlier Glide request. The image loads with a
        // tenth-size thumbnail first, no crossfade, and is centre-cropped to fill the cell.
        Glide.with(context).load(new File(images.get(position).getPath())).thumbnail(0.1f).dontAnimate().centerCrop().into((ImageView) convertView);
        return convertView;
    }
}
