/*
 * Shows an array of saved poster files in a GridView; each cell holds the poster image and a
 * delete icon. Positions index the array directly, so getItem returns the File itself. Delete is
 * only reported, because this class never changes files and the array it shows is always the one
 * passed in.
 */
package app.brabelio.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.brabelio.editor.R;
import app.brabelio.editor.listener.ItemSelectListener;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Saved poster files, each in a thumbWidth-high box. The screen handles a tap on the poster; the
 * delete icon reports the item's position and file path to the item listener.
 */
public class PosterGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount reads its length, so it must not be null.
     */
    private File[] files;
    private int thumbWidth;
    /**
     * Until this is set, delete taps do nothing.
     */
    private ItemSelectListener<ArrayList<String>, Integer, String, Context> itemListener;

    public PosterGridAdapter(Context context, File[] files, int thumbWidth) {
        this.context = context;
        this.files = files;
        this.thumbWidth = thumbWidth;
    }

    public void setItemListener(ItemSelectListener<ArrayList<String>, Integer, String, Context> itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int position) {
        return files[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_saved_poster, parent, false);
        }
        ImageView posterView = convertView.findViewById(R.id.iv_poster);
        // The height is set again at every bind, so reused cells stay uniform.
        posterView.getLayoutParams().height = thumbWidth;
        Glide.with(context).load(files[position]).dontAnimate().into(posterView);
        // Reattached at every bind so a reused cell reports its current position and file; the
        // context passed is the one given to the constructor.
        convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemSelected(null, position, files[position].getPath(), context);
                }
            }
        });
        return convertView;
    }
}
