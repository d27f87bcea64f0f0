/*
 * Drives a RecyclerView of crop_item2 rows, one per imageIds entry, where each row shows an icon
 * and a title and one row is highlighted. Binding reads selectedPosition to choose between the
 * selectedImages icon with colorStart text and the imageIds icon with black text. A row click
 * updates selectedPosition, notifies the listener and forces every row to rebind.
 */
package app.brabelio.editor.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.listener.ItemSelectListener;

import java.util.ArrayList;

public class CropAdapter2 extends RecyclerView.Adapter<CropAdapter2.CropViewHolder2> {

    public class CropViewHolder2 extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public LinearLayout rootView;
        public TextView titleView;

        public CropViewHolder2(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txtTitle);
            logoView = (ImageView) view.findViewById(R.id.imgLogo);
            rootView = (LinearLayout) view.findViewById(R.id.rootview);
        }
    }
    Activity activity;
    int[] imageIds;
    private ItemSelectListener<ArrayList<String>, Integer, String, Activity> listener;
    /**
     * No setter exists; only the click handler set up in onBindViewHolder assigns it.
     */
    private int selectedPosition = 0;
    int[] selectedImages;
    String[] titles;
    private Typeface typeface;

    /**
     * The length of imageIds drives getItemCount, and every bound position also indexes
     * selectedImages and titles, so those two arrays must be no shorter than imageIds.
     */
    public CropAdapter2(int[] imageIds, int[] selectedImages, String[] titles, Activity activity) {
        this.imageIds = imageIds;
        this.titles = titles;
        this.selectedImages = selectedImages;
        this.activity = activity;
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "font/ralewaymedium.ttf");
    }

    @Override 
    public void onBindViewHolder(CropViewHolder2 cropViewHolder2, final int position) {
        cropViewHolder2.rootView.setOnClickListener(new View.OnClickListener() {
        @Override 
            public void onClick(View view) {
                // The handler keeps the position captured at bind time. Example: three rows with
                // row 1 selected; tapping row 0 sets this to 0, and notifyDataSetChanged rebinds
                // rows 0, 1 and 2 with the new styling.
                CropAdapter2.this.selectedPosition = position;
                // A listener must be set before the first click; the callback gets null and an
                // empty string, leaving position and activity as its only data.
                CropAdapter2.this.listener.onItemSelected(null, position, "", CropAdapter2.this.activity);
                // Without a full refresh the previously selected row would keep its colorStart
                // text and alternate icon.
                CropAdapter2.this.notifyDataSetChanged();
            }
        });
        // Both branches set the typeface, so a recycled holder never keeps a stale one.
        if (this.selectedPosition == position) {
            cropViewHolder2.logoView.setImageResource(this.selectedImages[position]);
            cropViewHolder2.titleView.setText(this.titles[position]);
            cropViewHolder2.titleView.setTextColor(this.activity.getResources().getColor(R.color.colorStart));
            cropViewHolder2.titleView.setTypeface(this.typeface);
            return;
        }
        cropViewHolder2.logoView.setImageResource(this.imageIds[position]);
        cropViewHolder2.titleView.setText(this.titles[position]);
        cropViewHolder2.titleView.setTextColor(this.activity.getResources().getColor(R.color.black));
        cropViewHolder2.titleView.setTypeface(this.typeface);
    }

    @Override 
    public CropViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CropViewHolder2(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crop_item2, viewGroup, false));
    }

    public void setListener(ItemSelectListener itemSelectListener) {
        this.listener = itemSelectListener;
    }

    @Override 
    public int getItemCount() {
        return this.imageIds.length;
    }
}
