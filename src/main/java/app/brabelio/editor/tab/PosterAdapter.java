/*
 * Binds each saved design to a thumbnail and opens it for editing on tap. A design path is either
 * a preview image, which Glide loads directly, or a serialized SavedDesign file that readTemplate
 * deserializes to find its imagePath. A failure that surfaces as a NullPointerException falls back
 * to the no_image drawable.
 */
package app.brabelio.editor.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.EditActivity;
import app.brabelio.editor.data.DesignItem;
import app.brabelio.editor.data.SavedDesign;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * Grid of the user's saved designs; a click reopens the design in EditActivity as type "USER". The
 * list is held by reference, not copied.
 */
public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder> {
    Context context;
    private ArrayList<DesignItem> items = new ArrayList<>();

    public class PosterViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public PosterViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.kenBurnsView);
        }
    }

    public PosterAdapter(Context context, ArrayList<DesignItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Reads one SavedDesign with Java serialization, and try-with-resources closes both streams. A
     * missing file, a read error or an unknown class is printed and yields null. The caller's
     * .imagePath then turns that null into a NullPointerException, which is caught as the no_image
     * fallback.
     */
    private SavedDesign readTemplate(String path) {
        try (FileInputStream file = new FileInputStream(new File(path)); ObjectInputStream in = new ObjectInputStream(file)) {
            return (SavedDesign) in.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(PosterViewHolder posterViewHolder, final int position) {
        try {
            // A path containing "thumb" is a preview image file; one containing "raw" is a
            // serialized design, and its stored imagePath is shown. "thumb" is tested first, so
            // a path containing both is treated as an image.
            if (this.items.get(position).getPath().contains("thumb")) {
                Glide.with(this.context).load(new File(this.items.get(position).getPath()).getAbsoluteFile()).thumbnail(0.1f).dontAnimate().into(posterViewHolder.imageView);
            } else if (this.items.get(position).getPath().contains("raw")) {
                Glide.with(this.context).load(readTemplate(Uri.parse(this.items.get(position).getPath()).getPath()).imagePath).thumbnail(0.1f).dontAnimate().into(posterViewHolder.imageView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            posterViewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.no_image));
        }
        // The listener captures the position at bind time and sends it with the design's pos_id;
        // cat_id 0, loadUserFrame false and Temp_Type "USER" are fixed values.
        posterViewHolder.imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PosterAdapter.this.context, EditActivity.class);
                intent.putExtra("pos_id", PosterAdapter.this.items.get(position).getPosId());
                intent.putExtra("cat_id", 0);
                intent.putExtra("loadUserFrame", false);
                intent.putExtra("Temp_Type", "USER");
                intent.putExtra("position", position);
                PosterAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_pos_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
