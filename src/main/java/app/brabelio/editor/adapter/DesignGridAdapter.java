/*
 * Adapts the user's saved designs to a GridView. For each row it picks how to find the preview
 * from the row's path: it loads the image directly, or it deserializes a SavedDesign and loads
 * that design's imagePath. The list is held as passed in, and positions index it directly. Every
 * cell's height is forced to itemWidth.
 */
package app.brabelio.editor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.brabelio.editor.R;
import app.brabelio.editor.data.DesignItem;
import app.brabelio.editor.data.SavedDesign;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * Saved designs for My_Creations' grid, each itemWidth high; the screen handles the taps. A path
 * containing "thumb" is the preview image itself; one containing "raw" is a serialized
 * SavedDesign whose imagePath is shown. Anything unreadable shows no_image.
 */
public class DesignGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DesignItem> templates;
    private int itemWidth;

    public DesignGridAdapter(Context context, ArrayList<DesignItem> templates, String templateType, int itemWidth) {
        this.context = context;
        this.templates = templates;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the view the grid supplies; the inflated root must itself be an ImageView, as the
        // cast below assumes.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_design_grid, parent, false);
        }
        ImageView imageView = (ImageView) convertView;
        imageView.getLayoutParams().height = itemWidth;
        try {
            String path = templates.get(position).getPath();
            // The thumb test runs first, so a path holding both words is loaded as an image; a
            // path with neither word starts no load.
            if (path.contains("thumb")) {
                // thumbnail(0.1f) first shows a tenth-size version while the full image loads, and
                // dontAnimate skips the crossfade.
                Glide.with(context).load(new File(path).getAbsoluteFile()).thumbnail(0.1f).dontAnimate().into(imageView);
            } else if (path.contains("raw")) {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(Uri.parse(path).getPath())));
                // A missing file, an unreadable stream or a different stored class throws, and the
                // catch shows no_image instead.
                SavedDesign design = (SavedDesign) in.readObject();
                in.close();
                Glide.with(context).load(design.imagePath).thumbnail(0.1f).dontAnimate().into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends here, including a null path from the row.
            imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image));
        }
        return convertView;
    }
}
