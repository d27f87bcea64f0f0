/*
 * Binds one row per entry of imageIds into a RecyclerView, each with an icon and a title, and
 * highlights the single row at selectedPosition. A row click stores its position, reports it to
 * the listener from setListener and rebinds every row, so the old highlight clears and the new one
 * appears. Rows are inflated from crop_item.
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

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.CropViewHolder> {

    public class CropViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public LinearLayout rootView;
        public TextView titleView;

        public CropViewHolder(View view) {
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
     * Starts at 0, so the first row is highlighted before any click; only a row click changes it.
     */
    private int selectedPosition = 0;
    int[] selectedImages;
    String[] titles;
    private Typeface typeface;

    /**
     * All three arrays are indexed by the same position, so selectedImages and titles need at
     * least as many entries as imageIds, which sets the row count. The typeface is loaded once
     * here and reused on every bind.
     */
    public CropAdapter(int[] imageIds, int[] selectedImages, String[] titles, Activity activity) {
        this.imageIds = imageIds;
        this.titles = titles;
        this.selectedImages = selectedImages;
        this.activity = activity;
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "font/ralewaymedium.ttf");
    }

    @Override 
    public void onBindViewHolder(CropViewHolder cropViewHolder, final int position) {
        cropViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
        @Override 
            public void onClick(View view) {
                // Example: with row 0 selected, clicking row 2 sets this to 2; the full rebind
                // then gives row 0 imageIds[0] with black text and row 2 selectedImages[2] with
                // colorStart text.
                CropAdapter.this.selectedPosition = position;
                // setListener must be called before any click; the list argument is null and the
                // string is empty, so only the position and activity carry data.
                CropAdapter.this.listener.onItemSelected(null, position, "", CropAdapter.this.activity);
                CropAdapter.this.notifyDataSetChanged();
            }
        });
        if (this.selectedPosition == position) {
            cropViewHolder.logoView.setImageResource(this.selectedImages[position]);
            cropViewHolder.titleView.setText(this.titles[position]);
            cropViewHolder.titleView.setTextColor(this.activity.getResources().getColor(R.color.colorStart));
            cropViewHolder.titleView.setTypeface(this.typeface);
            return;
        }
        cropViewHolder.logoView.setImageResource(this.imageIds[position]);
        cropViewHolder.titleView.setText(this.titles[position]);
        cropViewHolder.titleView.setTextColor(this.activity.getResources().getColor(R.color.black));
        cropViewHolder.titleView.setTypeface(this.typeface);
    }

    @Override 
    public CropViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CropViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crop_item, viewGroup, false));
    }

    public void setListener(ItemSelectListener itemSelectListener) {
        this.listener = itemSelectListener;
    }

    @Override 
    public int getItemCount() {
        return this.imageIds.length;
    }
}
