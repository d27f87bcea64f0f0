/*
 * Offers four ways to start a new poster background: a gallery pick, a solid colour, a gradient or
 * a camera photo. The gallery and camera paths first check runtime permissions. The colour and
 * camera paths each build a bitmap at screen size and store it in the static
 * PosterUtils.cachedBitmap, then start CropActivity with "value" set to "image", so that field is
 * always filled before the next screen starts. The gallery and gradient paths only start their own
 * activities. onCreate must run first, because it binds every button and records the screen size
 * that both bitmap paths scale to.
 */
package app.brabelio.editor.activity.design;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.BaseActivity;
import app.brabelio.editor.activity.CropActivity;
import app.brabelio.editor.activity.GalleryImageActivity;
import app.brabelio.editor.activity.GradientColorPickerActivity;
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.utils.PosterUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CreateNewPoster extends AppCompatActivity {

    ImageView backButton;
    LinearLayout galleryButton, colorButton,gradientButton,cameraButton,textureButton;
    // The fixed file openCamera hands the camera, known from the start so that a screen recreated
    // while the camera was open still finds the photo.
    private File tempFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
    /**
     * Read from the "postamaker" preferences in onCreate; only the value "free" adds the banner
     * ad.
     */
    String status;
    /**
     * Display size in pixels, set in onCreate and used as the target size for both the colour
     * bitmap and the camera photo; both are zero until onCreate has run.
     */
    float screenWidth, screenHeight;
    private AdRequest adRequest;
    /**
     * Colour the picker dialog opens with. Nothing here changes it, so each opening starts from
     * this colour again.
     */
    private int defaultColor = Color.parseColor("#4149b6");
    /**
     * Request code shared by both permission dialogs; onRequestPermissionsResult also accepts code
     * 3.
     */
    private int permissionRequestCode = 100;


    /**
     * The colour button passes false for supportsAlpha. The chosen colour comes back through
     * ColorPickCallback.onOk.
     */
    private void openColorPicker(boolean supportsAlpha) {
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, defaultColor, supportsAlpha, new ColorPickCallback());
        colorPicker.show();
    }
    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Gallery access needs both the read and the write storage grant; if either is missing, the
     * explanation dialog is shown instead.
     */
    private boolean hasStoragePermissions() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Only onOk acts; cancelling leaves the screen as it was.
     */
    class ColorPickCallback implements AmbilWarnaDialog.OnAmbilWarnaListener {
        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            applyColorBackground(color);
        }

        @Override
        public void onCancel(AmbilWarnaDialog dialog) {
        }
    }
    /**
     * Fills a fixed 720x1280 bitmap with the colour and passes it to BitmapScaler with the screen
     * size before caching it for CropActivity. If scaling or the start fails, the exception is
     * printed and the user stays on this screen.
     */
    private void applyColorBackground(int color) {

        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);

        Log.e("BackgrounImageActivity", "updateColor: ");
        try {

            PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(bitmap, (int) screenWidth, (int) screenHeight);
            Intent intent = new Intent(CreateNewPoster.this, CropActivity.class);
            intent.putExtra("value", "image");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Explains the storage request before asking. The shared permission layout also has a camera
     * row, which is hidden here because only storage is requested. The dialog can't be cancelled,
     * so the user must tap OK, which requests the permissions and closes it.
     */
    public void showStoragePermissionDialog() {
        final Dialog dialog = new Dialog(CreateNewPoster.this, R.style.ios_dialog_style);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setCancelable(false);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        LinearLayout camera = dialog.findViewById(R.id.cameraa);
        camera.setVisibility(View.GONE);
        ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestPermissions(
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, permissionRequestCode);
                        dialog.dismiss();

                    }
                }
        );
        dialog.show();

    }
    /**
     * Asks a camera app to write the full photo into tempFile through this app's FileProvider
     * authority (the package name plus ".provider"). The result comes back to onActivityResult
     * with request code 800.
     */
    public void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        this.tempFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        intent.putExtra("output", FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", this.tempFile));
        startActivityForResult(intent, 800);
    }
    /**
     * Same layout as the storage dialog but with the camera row visible; OK asks for the camera
     * and both storage permissions in one request.
     */
    public void showCameraPermissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.ios_dialog_style);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setCancelable(false);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        dialog.dismiss();
                    }
                }
        );
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 800: photo taken by the camera into tempFile; a cancelled capture leaves it as it was
        if (requestCode == 800 && resultCode == RESULT_OK) {
            try {
                // Decodes the photo through the same FileProvider URI that was handed to the
                // camera, with the screen size as the target, then passes it through
                // BitmapScaler.scaleBitmap again with that size.
                Bitmap photo = PosterUtils.decodeScaledBitmap(this, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", this.tempFile), screenWidth, screenHeight);


                Bitmap scaledPhoto = BitmapScaler.scaleBitmap(photo, (int) screenWidth, (int) screenHeight);
                // The scaled photo is turned by the angle BaseActivity.getImageRotation returns
                // for tempFile's path; the final true filters the pixels while they are
                // transformed.
                int orientation = BaseActivity.getImageRotation(this.tempFile.getPath());
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                PosterUtils.cachedBitmap = Bitmap.createBitmap(scaledPhoto, 0, 0, scaledPhoto.getWidth(), scaledPhoto.getHeight(), matrix, true);
                Intent intent1 = new Intent(CreateNewPoster.this, CropActivity.class);
                intent1.putExtra("value", "image");
                startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_poster);
        // Mode 0 is MODE_PRIVATE, and a missing "status" key counts as "free".
        SharedPreferences sharedPreferences = getSharedPreferences("postamaker", 0);
        status = sharedPreferences.getString("status", "free");
        if (status.equals("free")) {
            // Any failure while building or loading the banner is ignored, so the rest of onCreate
            // still runs.
            try {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
                ((RelativeLayout) findViewById(R.id.adView)).addView(mAdView);
                adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
            }
        }

        this.galleryButton = (LinearLayout) findViewById(R.id.gallery);
        this.colorButton = (LinearLayout) findViewById(R.id.color);
        this.gradientButton = (LinearLayout) findViewById(R.id.gradient);
        this.cameraButton = (LinearLayout) findViewById(R.id.camera);
        this.textureButton = (LinearLayout) findViewById(R.id.texture);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = (float) metrics.widthPixels;
        this.screenHeight = (float) metrics.heightPixels;

        this.backButton = (ImageView) findViewById(R.id.btn_bckprass);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without both grants, the tap only opens the explanation dialog; the gallery
                // opens on a later tap, once permission has been given.
                if (hasStoragePermissions()) {
                    startActivity(new Intent(CreateNewPoster.this, GalleryImageActivity.class));
                } else
                    showStoragePermissionDialog();
            }
        });
        this.gradientButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(CreateNewPoster.this, GradientColorPickerActivity.class));
            }
        });
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openColorPicker(false);
            }
        });
        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Likewise, the camera opens only after a later tap once permission has been
                // given.
                if (hasCameraPermission()) {
                    openCamera();
                } else
                    showCameraPermissionDialog();
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked: CAMERA for the camera request and
        // READ_EXTERNAL_STORAGE for the storage one. An empty result array counts as denied. The
        // toast is the only reaction; nothing is opened or asked again.
        if (requestCode == permissionRequestCode || requestCode == 3) {
            boolean PermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            String s = "Permission granted.";
            if (!PermissionGranted) {
                s = "Oops you just denied the permission";
            }
            Toast.makeText(this, s, Toast.LENGTH_LONG).show();
        }
    }

}
