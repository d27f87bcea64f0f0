/*
 * Shows the posters saved under DCIM/Poster Maker as a grid, newest first, and lets the user open
 * or delete one. reloadPosters lists and sorts the files on a worker thread behind a progress
 * dialog and builds the adapter. The dialog's dismiss listener then attaches the adapter and
 * toggles the empty-state layout. The static posterFiles array is shared by the adapter, the
 * item-click handler and the delete flow, so grid positions index straight into it. A successful
 * delete clears the array and runs reloadPosters again.
 */
package app.brabelio.editor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.brabelio.editor.R;
import app.brabelio.editor.adapter.PosterGridAdapter;
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.listener.ItemSelectListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MyPosterActivity extends BaseActivity {
    private PosterGridAdapter adapter;
    private Context context;
    private GridView gridView;

    /**
     * Current listing, newest first; positions from the grid and from the adapter's callback index
     * into it.
     */
    public static File[] posterFiles;
    private ImageView backButton;
    private TextView emptyText;
    private RelativeLayout emptyLayout;
    /**
     * Number of entries last listed; decides whether the empty-state layout shows.
     */
    private int posterCount = 0;
    private int thumbWidth;
    private TextView titleText;

    /**
     * Tries up to three deletions, stopping once the file no longer exists: the path as given,
     * then its canonical path, then a file of the same name in the app's private files area. It
     * returns the result of the last attempt made. Exceptions are only logged, and flag is
     * returned as it stood when one occurred.
     */
    private boolean deletePosterFile(Uri deleteUri) {
        boolean flag = false;
        try {
            File f = new File(deleteUri.getPath());
            flag = f.delete();
            if (f.exists()) {
                try {
                    flag = f.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (f.exists()) {
                    flag = getApplicationContext().deleteFile(f.getName());
                }
            }
            // Asks the media scanner to rescan the file's path so galleries drop the entry.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));

        } catch (Exception e1) {
            Log.e("MyPosterActivity", "deleteFile: ");
        }
        return flag;
    }

    /**
     * Runs when the wait dialog closes, by which point the worker has built the adapter. It
     * attaches the adapter and shows the empty layout only when posterCount is 0.
     */
    class ReloadDismissListener implements DialogInterface.OnDismissListener {
        ReloadDismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            MyPosterActivity.this.gridView.setAdapter(MyPosterActivity.this.adapter);
            if (MyPosterActivity.this.posterCount == 0) {
                MyPosterActivity.this.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                MyPosterActivity.this.emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a non-cancelable wait dialog, then loads the files and builds the adapter off the UI
     * thread. The worker dismisses the dialog at the end, which fires ReloadDismissListener.
     */
    private void reloadPosters() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.plzwait));
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    loadPosterFiles();
                    context = MyPosterActivity.this;
                    // With no listing, no new adapter is built and any adapter from an earlier
                    // load stays in place.
                    if (posterFiles != null) {
                        adapter = new PosterGridAdapter(getApplicationContext(), posterFiles, thumbWidth);
                        adapter.setItemListener(new PosterLoadCallback() {});
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    Log.e("MyPosterActivity", "run: " + e);
                }
                dialog.dismiss();
            }

            // Adapter callback that opens the delete dialog for the position passed as the
            // Integer.
            class PosterLoadCallback implements ItemSelectListener<ArrayList<String>, Integer, String, Context> {
                PosterLoadCallback() {
                }

                @Override
                public void onItemSelected(ArrayList<String> strings, Integer integer, String s, Context context) {
                    MyPosterActivity.this.showDeleteDialog(integer.intValue());
                }
            }
        }).start();
        dialog.setOnDismissListener((new ReloadDismissListener()));
    }

    /**
     * Deletes the poster at position. Only on success does it clear the listing, reload and close
     * the dialog; a failed delete leaves the dialog open.
     */
    class DeleteClickListener implements View.OnClickListener {
        final Dialog dialog;
        final int position;

        DeleteClickListener(int position, Dialog dialog) {
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (MyPosterActivity.this.deletePosterFile(Uri.parse(posterFiles[position].getAbsolutePath()))) {
                posterFiles = null;
                MyPosterActivity.this.reloadPosters();
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds the non-cancelable confirm sheet for pos; cancel only closes it.
     */
    private void showDeleteDialog(int pos) {
        Dialog dialog = new Dialog(this, R.style.ios_sheet_style);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.setCancelable(false);
        TextView txtDecription = (TextView) dialog.findViewById(R.id.txtDescription);
        Button delete = (Button) dialog.findViewById(R.id.btnDelete);
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        ((TextView) dialog.findViewById(R.id.txtTitle)).setTypeface(getTitleTypeface());
        txtDecription.setTypeface(getTextTypeface());
        delete.setTypeface(getTitleTypeface());
        cancel.setTypeface(getTitleTypeface());
        delete.setOnClickListener(new DeleteClickListener(pos, dialog));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        requestWindowFeature(1);
        setContentView(R.layout.activity_saved_history);
        applyTypeface((ViewGroup) findViewById(android.R.id.content));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.thumbWidth = displayMetrics.widthPixels - BitmapScaler.dpToPx(this, 10);
        this.emptyText = (TextView) findViewById(R.id.no_image);
        this.emptyLayout = (RelativeLayout) findViewById(R.id.rel_text);
        this.titleText = (TextView) findViewById(R.id.txtTitle);
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        this.titleText.setTypeface(getTitleTypeface());
        this.emptyText.setTypeface(getTitleTypeface());
        this.backButton.setOnClickListener(new BackClickListener());
        this.gridView = (GridView) findViewById(R.id.gridView);
        // Starts the first load; the grid stays empty until the wait dialog is dismissed.
        reloadPosters();
        this.gridView.setOnItemClickListener(new SavedPosterClickListener());
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View view) {
            MyPosterActivity.this.onBackPressed();
        }
    }

    /**
     * Opens the tapped poster, which relies on the grid order matching posterFiles.
     */
    class SavedPosterClickListener implements AdapterView.OnItemClickListener {
        SavedPosterClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(MyPosterActivity.this, PosterSavedActivity.class);
            intent.putExtra("uri", posterFiles[position].getAbsolutePath());
            intent.putExtra("way", "Gallery");
            MyPosterActivity.this.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Lists the folder and sorts it newest first. If the folder is missing, the previous listing
     * and count stay as they were.
     */
    public void loadPosterFiles() {
        File posterDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Poster Maker");
        if (posterDir.isDirectory()) {
            posterFiles = posterDir.listFiles();
            this.posterCount = posterFiles.length;
            Arrays.sort(posterFiles, new FileDateComparator());
        }
    }


    /**
     * Orders files by last-modified time, newest first: f1 at 200 and f2 at 100 gives -1, so f1
     * sorts ahead.
     */
    class FileDateComparator implements Comparator<File> {
        FileDateComparator() {
        }

        @Override
        public int compare(File f1, File f2) {
            long secondModified = f2.lastModified();
            long firstModified = f1.lastModified();
            if (secondModified < firstModified) {
                return -1;
            }
            if (secondModified == firstModified) {
                return 0;
            }
            return 1;
        }
    }
}
