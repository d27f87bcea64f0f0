/*
 * Lists the images in the device's external MediaStore, newest first, in a grid and sends the
 * tapped one to CropActivity. onCreate records the screen size and starts ImageLoadTask. That task
 * shows a non-cancelable progress dialog, collects image paths on a background thread into the
 * shared images list and then binds the grid. A tap decodes the file, scales it to the screen size
 * and hands it over through the static PosterUtils.cachedBitmap before starting CropActivity with
 * the extra value "image".
 */
package app.brabelio.editor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.brabelio.editor.R;
import app.brabelio.editor.adapter.ImageGridAdapter;
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.model.ImageModel;
import app.brabelio.editor.utils.PosterUtils;

import java.io.File;
import java.util.ArrayList;

public class GalleryImageActivity extends BaseActivity implements View.OnClickListener {
    private GridView gridView;
    /**
     * Filled by ImageLoadTask.doInBackground and read by the grid adapter and the click handler.
     */
    private ArrayList<ImageModel> images;

    private ImageView btnBack, btnColorPicker, btnGalleryPicker, btnTakePicture;
    private TextView titleView;
    /**
     * Screen size in pixels, used as the target size when scaling a picked image.
     */
    float screenWidth, screenHeight;
    String status;

    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.txtTitle);

        btnColorPicker = findViewById(R.id.btnColorPicker);
        btnGalleryPicker = findViewById(R.id.btnGalleryPicker);
        btnTakePicture = findViewById(R.id.btnTakePicture);
        gridView = findViewById(R.id.grid_view);

        // Only the back and colour picker buttons stay visible, and only back is handled in
        // onClick.
        btnGalleryPicker.setVisibility(View.GONE);
        titleView.setText("Gallery");

        btnBack.setOnClickListener(this);
        btnColorPicker.setOnClickListener(this);
        btnGalleryPicker.setOnClickListener(this);
        btnTakePicture.setOnClickListener(this);
        btnTakePicture.setVisibility(View.GONE);
    }

    private void loadGallery() {
        // Posted to the UI thread so it can be called from doInBackground as well as from
        // onPostExecute.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gridView.setAdapter(new ImageGridAdapter(GalleryImageActivity.this, images));

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // Files deleted since the query are skipped silently; decode or scale
                            // errors are printed and no screen is opened.
                            if (new File(images.get(position).getPath()).exists()) {
                                // The bitmap travels through a static field rather than through
                                // the intent extras.
                                PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeFile(images.get(position).getPath()), (int) screenWidth, (int) screenHeight);
                                Intent intent = new Intent(GalleryImageActivity.this, CropActivity.class);
                                intent.putExtra("value", "image");
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences sharedPreferences = getSharedPreferences("postamaker", Context.MODE_PRIVATE);
        // status defaults to "free" when nothing has been stored.
        status = sharedPreferences.getString("status", "free");

        initViews();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = (float) displayMetrics.widthPixels;
        screenHeight = (float) displayMetrics.heightPixels;

        // Loading starts after initViews and the metrics, because the task ends by binding
        // gridView and the clicks use the screen size.
        new ImageLoadTask().execute("");

        status.equals("free");

    }

    private class ImageLoadTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(GalleryImageActivity.this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            images = new ArrayList<>();

            String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE};
            // Fetches only the id, path, name and size columns, sorted by DATE_ADDED descending so
            // the newest images come first.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            try {

                while (cursor.moveToNext()) {
                    if (cursor.getCount() != 0) {
                        String absolutePathOfImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File imageFile = new File(absolutePathOfImage);
                        // Rows whose file no longer exists on disk are logged and left out.
                        if (!imageFile.exists()) {
                            Log.e("GalleryImageActivity", "doInBackground: file not exist or duration 0");
                        } else {
                            ImageModel imageModel = new ImageModel();
                            imageModel.setPath(imageFile.getPath());
                            images.add(imageModel);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("GalleryImageActivity", "doInBackground: " + e);
            } finally {
                // When the cursor was open, the finally block closes it, dismisses the dialog and
                // binds the grid; runOnUiThread in loadGallery moves the binding onto the UI
                // thread.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    progressDialog.dismiss();
                    loadGallery();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground; dismissing and binding here also covers
            // a null cursor, where the finally block does neither.
            progressDialog.dismiss();
            loadGallery();

        }
    }


}
