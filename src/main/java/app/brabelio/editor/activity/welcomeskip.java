/*
 * Runs the launch screen. It requests ad settings from the server, then either starts the
 * first-run flow or, on later launches, waits 7 seconds and opens HomeActivty. On SDK 23 and
 * above, the first-run flow checks camera and storage permissions and loops through a permission
 * dialog and onRequestPermissionsResult until all three are granted. It then starts font copying,
 * creates the sticker folders and reaches openHome. Both openHome and the delayed path go straight
 * to Home when offline, and otherwise go after the first interstitial is dismissed. Alongside,
 * sticker artwork is fetched online or restored from cached JSON, and launch flags are written to
 * preferences.
 */
package app.brabelio.editor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import app.brabelio.editor.ConfigStore;
import app.brabelio.editor.R;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.ads.AppOpenManager;
import app.brabelio.editor.api.ApiInterface;
import app.brabelio.editor.api.RetrofitClient;
import app.brabelio.editor.api.ServerAddress;
import app.brabelio.editor.model.AllStickerArtwork;
import app.brabelio.editor.model.RecyclerData;
import app.brabelio.editor.utils.AppConfig;
import app.brabelio.editor.utils.NetworkUtils;
import app.brabelio.editor.utils.PosterUtils;
import app.brabelio.editor.utils.PrefsHelper;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launch activity. Views and helpers are filled in onCreate, and the ad fields further down are
 * filled by the fetchAds callback.
 */
@SuppressLint("WrongConstant")
public class welcomeskip extends BaseActivity {

    private GifImageView gifView;

    /**
     * Read from the default preferences in onCreate under "isSaleAndSportDataStored". When true,
     * checkPermissionsAndStart calls openHome directly instead of going through StartupTask.
     */
    private boolean saleDataStored = false;
    private LinearLayout loadingView;
    private TextView loadText;
    private SharedPreferences preferences;
    private SharedPreferences.Editor prefsEditor;
    boolean appInstalled = false;
    /**
     * Set true at each step of the start flow. Read only by the countdown in openHome, which
     * clears it when skipReady is also true.
     */
    private boolean proceed = false;

    private boolean skipReady = false;
    private AppOpenManager appOpenManager;
    /**
     * Last step of the first-run flow, reached directly from checkPermissionsAndStart or from
     * StartupTask. It marks the first run as done, hides the loading visuals and leaves for
     * HomeActivty.
     */
    @SuppressLint("WrongConstant")
    private void openHome() {
        proceed = true;
        // The first run is done only once it reaches Home, so an app closed at the permission
        // dialog asks again on its next launch.
        prefs.putInt(PosterUtils.firstRunKey, 1);

        gifView.setVisibility(View.GONE);

        // Offline, Home opens at once. Online, HomeActivty starts only from the interstitial's
        // dismiss callback, so navigation waits for AdManager.
        if (!AdManager.getInstance().isNetworkConnected(welcomeskip.this)) {
            Intent intent = new Intent(welcomeskip.this, HomeActivty.class);
            startActivity(intent);
        } else {
            AdManager.getInstance().showFirstInterstitialAd(welcomeskip.this, new AdManager.DismissCallback() {
                @Override
                public void onDismissed() {
                    Intent intent = new Intent(welcomeskip.this, HomeActivty.class);
                    startActivity(intent);

                }
            });
        }
        // The loading views are hidden right away, not after navigation, because the ad path
        // returns before Home opens.
        loadingView.setVisibility(View.GONE);
        loadText.setVisibility(View.GONE);
        // One-second timer with a one-second interval. onTick clears proceed and cancels the timer
        // only when both proceed and skipReady are true.
        CountDownTimer cdt = new CountDownTimer(1000, 1000) {
            @Override
            public void onFinish() {
                if (hasReadPermission()) {
                    if (hasWritePermission()) {

                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (proceed && skipReady) {
                    proceed = false;
                    cancel();
                }
            }
        };
        cdt.start();

    }

    /**
     * Shows the animated GIF and marks the flow as proceeding. Callers show the loading text views
     * themselves.
     */
    private void showLoading() {
        gifView.setVisibility(View.VISIBLE);
        proceed = true;
    }

    private PrefsHelper prefs;

    /**
     * ContextCompat performs the check on every API level. The read and write checks are used only
     * by the timer in openHome.
     */
    private boolean hasReadPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the sticker directory tree under DCIM and stores its root path. Both callers reach it
     * only after all three permissions are granted or on SDK below 23. Each exists check lets
     * repeat launches skip folders already made.
     */
    private void createStickerFolders() {

        prefs = new PrefsHelper(this);
        // mkdirs also creates the missing parents, so this call creates the hidden ".Poster
        // Maker Stickers" folder under DCIM. The subfolders below rely on it.
        File stickerDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Poster Maker Stickers/sticker");
        if (!stickerDir.exists()) {
            stickerDir.mkdirs();
        }
        File backgroundDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Poster Maker Stickers/sticker/background");
        if (!backgroundDir.exists()) {
            backgroundDir.mkdirs();
        }
        File tbackgroundDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Poster Maker Stickers/sticker/tbackground");
        if (!tbackgroundDir.exists()) {
            tbackgroundDir.mkdirs();
        }
        File fontDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Poster Maker Stickers/sticker/font");
        if (!fontDir.exists()) {
            fontDir.mkdirs();
        }
        // Creates cat0 through cat28, 29 folders in all. The index is appended without padding, so
        // cat10 sits beside cat1.
        for (int i = 0; i < 29; i++) {
            File catDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Poster Maker Stickers/sticker/cat" + i);
            if (!catDir.exists()) {
                catDir.mkdirs();
            }

        }
        // Creates art0 through art10, 11 folders in all.
        for (int i = 0; i < 11; i++) {
            File artDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Poster Maker Stickers/sticker/art" + i);
            if (!artDir.exists()) {
                artDir.mkdirs();
            }

        }
        // Stores the path of the sticker folder, the parent of every folder above, under
        // PosterUtils.storedText.
        prefs.putString(PosterUtils.storedText, stickerDir.getPath());
        Log.e("welcomeskip", "onCreate: " +PosterUtils.storedText);

    }

    /**
     * First-run entry from onCreate. On SDK 23 and above, missing any one of the three permissions
     * sends the user to the dialog, and the flow resumes in onRequestPermissionsResult. Otherwise
     * setup starts at once.
     */
    private void checkPermissionsAndStart() {
        proceed = true;
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            showPermissionDialog();
        } else {

            loadingView.setVisibility(View.VISIBLE);
            loadText.setVisibility(View.VISIBLE);
            showLoading();
            // FontCopyTask runs asynchronously, so folder creation and navigation below do not
            // wait for it.
            new BaseActivity.FontCopyTask().execute("");
            createStickerFolders();

            // With saleDataStored set, openHome runs immediately. Otherwise StartupTask calls it
            // after a background pass.
            if (saleDataStored) {
                openHome();
            } else {
                new StartupTask().execute("yes");
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs a usable context, so it follows super.attachBaseContext.
        MultiDex.install(this);
    }

    /**
     * Ad unit ids and on/off values copied from the ad response in fetchAds. A status of 1 enables
     * that ad type.
     */
    String splashAd ;
    Integer  splashStatus;
    String mainAd ;
    Integer mainStatus;
    String exitAd ;
    Integer exitStatus;
    String nativeAd;
    Integer nativeStatus;
    String bannerAd ;
    Integer bannerStatus;
    String appOpenAd ;
    Integer appOpenStatus,adChoice;
    ConfigStore configStore;
    /**
     * Sets the layout and starts the ad request, then branches on the first-run flag. Whichever
     * branch runs, it then loads sticker data and writes the launch flags.
     */
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.welcome);

        // fetchAds only enqueues the request. Its callback fills AppConfig later on the main
        // thread, possibly after the branches below have run.
        fetchAds();

        // prefs must be assigned before the first-run check, which reads it.
        prefs = new PrefsHelper(this);

        gifView = (GifImageView) findViewById(R.id.gif);
        loadingView = (LinearLayout) findViewById(R.id.loadingView);
        loadText = (TextView) findViewById(R.id.txtloadText);
        // A stored value of 0 means the first-run flow has not reached Home yet. openHome writes
        // 1, so later launches take the delayed path below.
        if (prefs.getInt(PosterUtils.firstRunKey, 0) == 0) {
            checkPermissionsAndStart();
        } else {


            // Returning launches wait 7000 ms, 7 s, before leaving for Home. During that wait the
            // ad request started above can complete and load the first interstitial.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!AdManager.getInstance().isNetworkConnected(welcomeskip.this)) {
                        Intent intent = new Intent(welcomeskip.this, HomeActivty.class);
                        startActivity(intent);
                    } else {
                        AdManager.getInstance().showFirstInterstitialAd(welcomeskip.this, new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {

                                Intent intent = new Intent(welcomeskip.this, HomeActivty.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }, 7000);
        }

        // Online, the response goes to BaseActivity's handler. Offline, the last cached JSON is
        // used instead.
        if (NetworkUtils.isNetworkAvailable()) {
            fetchStickerArtwork();
        } else {
            // Offline: restore the last cached sticker data
            String myJSON = prefs.getString(PosterUtils.offlineDataKey);
            // A null or empty cached string leaves FirstMainActivity.stickerArtworks untouched.
            // Otherwise the list is replaced by a new one holding the single parsed
            // AllStickerArtwork.
            if (myJSON != null) {
                if (!myJSON.equals("")) {
                    FirstMainActivity.stickerArtworks = new ArrayList<>();
                    Gson gson = new Gson();
                    FirstMainActivity.stickerArtworks.add(gson.fromJson(myJSON, AllStickerArtwork.class));
                }
            }
        }
        SharedPreferences shareprefs;
        shareprefs = getSharedPreferences("MY_PREFS_NAME",
                Context.MODE_PRIVATE);
        prefsEditor = shareprefs.edit();
        shareprefs = getSharedPreferences("MY_PREFS_NAME",
                Context.MODE_PRIVATE);
        // commit writes synchronously, so the "rating123" flag is saved before onCreate continues.
        prefsEditor.putString("rating123", "yes");
        prefsEditor.commit();
        ViewGroup contentView = findViewById(android.R.id.content);
        // Runs after setContentView, so the view tree it walks already exists.
        applyTypeface(contentView);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // isAppInstalled reads false only until the block below first writes true. After that it
        // stays true for the life of the app's data.
        appInstalled = preferences.getBoolean("isAppInstalled", false);
        saleDataStored = preferences.getBoolean("isDataStored", false);
        saleDataStored = preferences.getBoolean("isSaleAndSportDataStored", false);

        if (!appInstalled) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor e = preferences.edit();
            e.putBoolean("isAppInstalled", true);
            e.commit();
        }
    }

    @Override
    public void downloadFile(String url, String dir, String filename) {
        PRDownloader.download(url, dir, filename)
                .build()
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.e("welcomeskip", "onDownloadComplete: ");
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("welcomeskip", "onError: ");
                    }

                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            // Matches request code 100 passed to requestPermissions in showPermissionDialog.
            case 100:

                // Both branches re-check all three permissions directly rather than trusting
                // grantResults[0]. A partial grant therefore reopens the dialog, and so does an
                // interrupted request, which returns no results.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // && binds tighter than ||, so this reads: SDK below 23, or all three
                    // permissions granted.
                    if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        showLoading();
                        new BaseActivity.FontCopyTask().execute("");
                        loadingView.setVisibility(View.VISIBLE);
                        loadText.setVisibility(View.VISIBLE);

                        createStickerFolders();

                        // The argument does not change the outcome. StartupTask returns true for
                        // any input and then calls openHome.
                        new StartupTask().execute("no");

                    } else {
                        // If any permission is still missing, the dialog appears again and asks
                        // for all three.
                        showPermissionDialog();
                    }
                } else {
                    // Reached when grantResults is empty or its first entry is denied. A direct
                    // check can still find all three granted and continue the same setup.
                    if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        showLoading();
                        loadingView.setVisibility(View.VISIBLE);
                        loadText.setVisibility(View.VISIBLE);

                        new BaseActivity.FontCopyTask().execute("");
                        createStickerFolders();
                        new StartupTask().execute("no");

                    } else {
                        showPermissionDialog();
                    }
                }
                break;

        }
    }

    /**
     * Sends an asynchronous GET and returns at once. The sticker data arrives later through the
     * handler.
     */
    public void fetchStickerArtwork() {

        AsyncHttpClient client = new AsyncHttpClient();
        // 20000 ms is a 20 s timeout. The response goes to BaseActivity.StickerResponseHandler.
        client.setTimeout(20000);
        client.get(ServerAddress.of("https://api.example/android_stuff/poster_maker/poster_maker/getAllImages1.php"), null,
                new BaseActivity.StickerResponseHandler());
    }

    /**
     * Non-cancelable dialog, so back presses and outside touches do not close it. OK requests all
     * three permissions with code 100 and dismisses it, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.ios_dialog_style);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setCancelable(false);
        Button txtOK = (Button) dialog.findViewById(R.id.ok);
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                proceed = true;
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Fetches ad settings asynchronously. On a successful non-null response, it persists them in
     * ConfigStore, mirrors them in AppConfig and starts loading the enabled interstitials.
     */
    private void fetchAds() {
        Call<RecyclerData> call = RetrofitClient
                .getMainRetrofit()
                .create(ApiInterface.class)
                .getAds();
        call.enqueue(new Callback<RecyclerData>() {
            @Override
            public void onResponse(Call<RecyclerData> call, Response<RecyclerData> response) {
                // A non-2xx status or a null body changes nothing. Only onFailure, called for
                // network or conversion errors, shows a toast.
                if (response.isSuccessful()) {
                    RecyclerData data = response.body();

                    if (data != null) {
                        adChoice = data.getPackage_ad_choice();

                        splashStatus = data.getPackage_splash_status();
                        mainStatus = data.getPackage_main_status();
                        exitStatus = data.getPackage_exit_status();
                        bannerStatus = data.getPackage_banner_status();
                        nativeStatus = data.getPackage_native_status();
                        appOpenStatus = data.getPackage_open_status();

                        configStore = new ConfigStore(welcomeskip.this);

                        // Each status is persisted in ConfigStore and mirrored in AppConfig.
                        // adChoice goes only to ConfigStore, under the key "status".
                        configStore.putInteger("splash_status",splashStatus);
                        configStore.putInteger("main_status",mainStatus);
                        configStore.putInteger("exit_status",exitStatus);
                        configStore.putInteger("banner_status",bannerStatus);
                        configStore.putInteger("appopen_status",appOpenStatus);
                        configStore.putInteger("status",adChoice);
                        AppConfig.splashStatus = splashStatus;
                        AppConfig.mainStatus = mainStatus;
                        AppConfig.exitStatus = exitStatus;
                        AppConfig.bannerAdFlag = bannerStatus;
                        AppConfig.nativeAdFlag = nativeStatus;
                        AppConfig.appOpenStatus = appOpenStatus;

                        // Each ad type is set up only when its status equals 1. Example: splash 1,
                        // main 0 and banner 1 store the splash and banner ids, load only the first
                        // interstitial, and leave the main id as it was.
                        if (AppConfig.splashStatus.equals(1)) {

                            splashAd = data.getPackage_splash();
                            configStore.putString("splashInter", splashAd);
                            AppConfig.firstInterstitialAdUnitId = splashAd;
                            // The id is placed in AppConfig before loading starts. The second and
                            // third interstitials follow the same order.
                            AdManager.getInstance().loadFirstInterstitialAd(welcomeskip.this);
                        }
                        if (AppConfig.mainStatus.equals(1)) {
                            mainAd = data.getPackage_main();
                            configStore.putString("mainInter", mainAd);
                            AppConfig.secondInterstitialAdUnitId = mainAd;
                            AdManager.getInstance().loadSecondInterstitialAd(welcomeskip.this);

                        }
                        if (AppConfig.exitStatus.equals(1)) {
                            exitAd = data.getPackage_exit();
                            configStore.putString("exitInter", exitAd);
                            AppConfig.thirdInterstitialAdUnitId = exitAd;
                            AdManager.getInstance().loadThirdInterstitialAd(welcomeskip.this);

                        }
                        // Native and banner ids are only stored. No ad is loaded here for them.
                        if (AppConfig.nativeAdFlag.equals(1)) {
                            nativeAd = data.getPackage_native();
                            configStore.putString("native", nativeAd);
                            AppConfig.nativeAdUnitId = nativeAd;

                        }
                        if (AppConfig.bannerAdFlag.equals(1)) {
                            bannerAd = data.getPackage_banner();
                            configStore.putString("banner", bannerAd);
                            AppConfig.bannerAdUnitId = bannerAd;

                        }
                        if (AppConfig.appOpenStatus.equals(1)) {
                            appOpenAd = data.getPackage_open();
                            configStore.putString("appopen", appOpenAd);
                            AppConfig.appOpenAdUnitId = appOpenAd;
                            // Built only after appOpenAdUnitId has been set. The instance is kept
                            // in appOpenManager.
                            appOpenManager = new AppOpenManager(welcomeskip.this);

                        }

                    }
                }
            }



            @Override
            public void onFailure(Call<RecyclerData> call, Throwable t) {
                // Only shows a toast. AppConfig and ConfigStore keep whatever values they already
                // had.
                Toast.makeText(welcomeskip.this, "Fail to get the data..", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Hands control back to openHome after a background pass. doInBackground reads its argument
     * but returns true for any input.
     */
    private class StartupTask extends AsyncTask<String, String, Boolean> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            String check = strings[0];
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // onPostExecute runs on the UI thread, so openHome can change views and start
            // activities from here.
            welcomeskip.this.openHome();
        }
    }
}
