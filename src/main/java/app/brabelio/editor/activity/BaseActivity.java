/*
 * Base activity that provides shared typefaces, an EXIF rotation helper and font handling.
 * FontCopyTask copies every bundled asset under font into the app's base storage directory.
 * StickerResponseHandler parses the server's sticker JSON into the static
 * FirstMainActivity.stickerArtworks, caches the raw text through PrefsHelper and then starts
 * FontDownloadTask. That task reads the list and calls downloadFile for each font not yet on disk.
 * All file work runs on AsyncTask background threads, and network results are only logged.
 */
package app.brabelio.editor.activity;

import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.brabelio.editor.model.AllStickerArtwork;
import app.brabelio.editor.utils.PosterUtils;
import app.brabelio.editor.utils.PrefsHelper;
import app.brabelio.editor.utils.StorageUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

    /**
     * Both are the app's bundled Raleway face: the title one for headings and buttons, the text
     * one for everything applyTypeface reaches.
     */
    public Typeface primaryTypeface;
    public Typeface secondaryTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields stay null until onCreate runs, so the getters return null before then.
        this.primaryTypeface = PosterUtils.getRalewayTypeface(this);
        this.secondaryTypeface = PosterUtils.getRalewayTypeface(this);
    }

    public Typeface getTitleTypeface() {
        return this.primaryTypeface;
    }

    public Typeface getTextTypeface() {
        return this.secondaryTypeface;
    }

    /**
     * The rotation in degrees that turns the photo at path upright, read from its EXIF
     * orientation; 0 when there is none or the file cannot be read.
     */
    public static int getImageRotation(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL. Only the three plain rotations map to
            // angles, so mirrored or transposed orientations also give 0. For example,
            // ORIENTATION_ROTATE_90 returns 90.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            Log.e("BaseActivity", "getImageRotation: " + e);
            return 0;
        }
    }

    /**
     * This recurses into every nested ViewGroup, so all descendant text views get the secondary
     * typeface.
     */
    public void applyTypeface(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            // Nested groups are handled by recursion before any text check, so a text view at any
            // depth is reached.
            if (view instanceof ViewGroup) {
                applyTypeface((ViewGroup) view);
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(this.secondaryTypeface);
            } else if (view instanceof Button) {
                ((Button) view).setTypeface(this.secondaryTypeface);
            } else if (view instanceof EditText) {
                ((EditText) view).setTypeface(this.secondaryTypeface);
            }
        }
    }

    /**
     * Copies the asset font/filename to targetPath/filename. Any exception is caught and logged,
     * so one bad file does not stop the loop in FontCopyTask.
     */
    private void copyFontAsset(String filename, String targetPath) {
        try {
            InputStream in = getAssets().open("font/" + filename);
            String newFileName = targetPath + "/" + filename;
            // A font that already exists is skipped by name alone, so an asset that changes but
            // keeps its file name is not copied again.
            if (new File(newFileName).exists()) {
                Log.e("BaseActivity", "copyAssets: font exist   " + newFileName);
                return;
            }
            // FileOutputStream creates the target file, and the existence check above ensures it
            // is new.
            OutputStream out = new FileOutputStream(newFileName);
            Log.e("BaseActivity", "copyFile: " + filename);
            byte[] buffer = new byte[1024];
            while (true) {
                // Only the bytes actually read are written. The last chunk is usually shorter than
                // the 1024-byte buffer.
                int read = in.read(buffer);
                if (read == -1) {
                    in.close();
                    out.flush();
                    out.close();
                    return;
                }
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Log.e("BaseActivity", e.getMessage());
        }
    }

    /**
     * The params and the constant "Executed" result are unused. Its callbacks other than
     * doInBackground do nothing.
     */
    public class FontCopyTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            File fontDir = new File(StorageUtils.getBaseDirectory(BaseActivity.this.getApplicationContext()).getPath() + File.separator + "font");
            try {
                // Lists the asset folder font; an empty folder gives an empty array and nothing is
                // copied.
                String[] files = BaseActivity.this.getAssets().list("font");
                // mkdir creates only the last path segment, so the base directory must already
                // exist. A failure here is only logged, and each copy that follows then fails and
                // logs on its own.
                if (!fontDir.exists() && !fontDir.mkdir()) {
                    Log.e("BaseActivity", "No create external directory: " + fontDir);
                }
                // Files are copied one after another on this task's single background thread.
                for (String fileName : files) {
                    BaseActivity.this.copyFontAsset(fileName, fontDir.getPath());
                }
            } catch (IOException e) {
                Log.e("BaseActivity", "I/O Exception", e);
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * AndroidNetworking writes the download to path/fileName.
     */
    public void downloadFile(String url, String path, String fileName) {
        // Completion and errors are only logged, with no retry. A failed font is downloaded again
        // only when this task runs on a later launch.
        AndroidNetworking.download(url, path, fileName).build().startDownload(new DownloadListener() {
            @Override
            public void onError(ANError anError) {
                Log.e("BaseActivity", "onError: ");
            }

            @Override
            public void onDownloadComplete() {
                Log.e("BaseActivity", "onDownloadComplete: ");
            }
        });
    }

    /**
     * Depends on StickerResponseHandler having filled FirstMainActivity.stickerArtworks first. The
     * params and result are unused.
     */
    public class FontDownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Unlike FontCopyTask, this uses mkdirs, which also creates missing parent
            // directories. Its result is not checked.
            File fontDir = new File(StorageUtils.getBaseDirectory(BaseActivity.this.getApplicationContext()).getPath() + File.separator + "font/");
            if (!fontDir.exists()) {
                fontDir.mkdirs();
            }
            // Only the first element's font list is used. Files already present are skipped by
            // name. Downloads are asynchronous, so this task returns before they finish.
            if (FirstMainActivity.stickerArtworks != null) {
                for (int k = 0; k < FirstMainActivity.stickerArtworks.get(0).getFonts().size(); k++) {
                    // The remote URL is PosterUtils.fontsUrl with the font name appended, and the
                    // same name is the local file name. For example, an entry a.ttf is fetched
                    // from fontsUrl + "a.ttf" and saved as font/a.ttf.
                    String fontUrl = PosterUtils.fontsUrl + FirstMainActivity.stickerArtworks.get(0).getFonts().get(k);
                    String fontName = FirstMainActivity.stickerArtworks.get(0).getFonts().get(k);
                    File fontFile = new File(fontDir.getPath() + "/" + fontName);
                    if (fontFile.exists()) {
                        Log.e("BaseActivity", "doInBackground: font exist " + fontFile.getPath());
                    } else {
                        BaseActivity.this.downloadFile(fontUrl, fontDir.getPath(), fontName);
                    }
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Receives the sticker JSON request's callbacks from the loopj async-http client.
     */
    public class StickerResponseHandler extends AsyncHttpResponseHandler {
        public StickerResponseHandler() {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed request only logs, leaving stickerArtworks and the cached copy as they
            // were.
            Log.e("BaseActivity", "onFailure: " + error);
        }

        @Override
        public void onFinish() {
            Log.e("BaseActivity", "onFinish: ");
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        /**
         * The raw body is cached only once it parses, so a body that fails to parse leaves the
         * offline copy as it was. On a parse failure stickerArtworks is left as an empty list and
         * no font download starts.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String res = new String(responseBody);
                // The list is replaced before parsing, so any earlier content is dropped even when
                // the parse then fails.
                FirstMainActivity.stickerArtworks = new ArrayList<>();
                // The list always holds a single element; readers such as FontDownloadTask only
                // ever look at index 0.
                FirstMainActivity.stickerArtworks.add(new Gson().fromJson(res, AllStickerArtwork.class));
                new PrefsHelper(BaseActivity.this).putString(PosterUtils.offlineDataKey, res);
                // The font download starts only after parsing and caching have both succeeded.
                new FontDownloadTask().execute(new String[0]);
                Log.e("BaseActivity", "onSuccess: ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
