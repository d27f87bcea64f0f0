/*
 * Runs the app's home screen. On creation it reads a free or paid status from preferences, starts
 * a background version check when a network is connected, counts launches toward a rating prompt,
 * and either requests sticker artwork from the server or restores the last cached JSON into the
 * static list. It then builds an auto-advancing dot slider, a three-tab pager and a collapsing
 * toolbar. While firstRunKey is still 0, checkPermissionsAndLoad may stop at a permission dialog;
 * onRequestPermissionsResult then sets up fonts and sticker folders and runs LoadingTask, whose
 * completion reaches hideLoading. The back button goes through an exit dialog that can show an
 * interstitial to free users before the process is killed.
 */
package app.brabelio.editor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.brabelio.editor.HttpFetcher;
import app.brabelio.editor.R;
import app.brabelio.editor.RatingUtilityAllTime;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.adsutil.StoreActivity;
import app.brabelio.editor.api.ServerAddress;
import app.brabelio.editor.model.AllStickerArtwork;
import app.brabelio.editor.setup.AppSetup;
import app.brabelio.editor.tab.TabPagerAdapter;
import app.brabelio.editor.utils.NetworkUtils;
import app.brabelio.editor.utils.PosterUtils;
import app.brabelio.editor.utils.PrefsHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * primaryTypeface and applyTypeface are not declared here, so they are inherited through
 * BaseActivity.
 */
public class FirstMainActivity extends BaseActivity {

    /**
     * Static, so the list outlives any one instance of this activity and is shared with every
     * class that reads it. The offline branch of onCreate replaces it with a new list holding the
     * single cached object.
     */
    public static ArrayList<AllStickerArtwork> stickerArtworks;
    boolean appInstalled = false;
    private AppBarLayout appBar;

    private LinearLayout circlesLayout;
    private TextView doneButton;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Set by the app bar offset listener: true while the offset is within 10 pixels of zero, false
     * once the bar has moved further.
     */
    private boolean isCollapsed;
    private TextView loadingText;
    private LinearLayout loadingView;
    private TextView nextButton;
    ViewPager pager;
    ViewPager pager2;
    private PrefsHelper prefsHelper;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private SharedPreferences ratingPrefs;
    private TextView skipButton;
    LinearLayout sliderDots;
    /**
     * Number of dots and slider images, copied from sliderCount in setupSlider and used as the
     * loop bound when dots are reset.
     */
    private int sliderIndex;
    private ImageView[] sliderImages;
    private Timer sliderTimer;
    private RelativeLayout splashView;
    /**
     * Read once in onCreate with "free" as the default when the key is absent; it selects the
     * rating counter, the remove-ads icon and the exit interstitial.
     */
    String status;
    private Toolbar toolbar;
    private ViewPager tourPager;
    /**
     * Loaded from the "isSaleAndSportDataStored" preference; when true, checkPermissionsAndLoad
     * calls hideLoading directly instead of running LoadingTask.
     */
    private boolean isDataStored=false;
    /**
     * Written on the background thread of VersionCheckTask and read in its onPostExecute on the
     * main thread; it stays null until a fetch parses.
     */
    String latestVersion;
    /**
     * Both are static, so the slider position carries over to a new instance of this activity in
     * the same process. The timer task wraps sliderPosition to 0 when it reaches sliderCount.
     */
    private static int sliderCount = 4;
    private static int sliderPosition = 0;

    public FirstMainActivity() {
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so the user leaves it only
     * through OK and the system prompt. Request code 100 is the code onRequestPermissionsResult
     * checks for. checkPermissionsAndLoad calls this only on API 23 or later, where
     * requestPermissions exists.
     */
    @SuppressLint({"WrongConstant"})
    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.ios_dialog_style);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setCancelable(false);
        Button okButton = dialog.findViewById(R.id.ok);
        // The dialog has its own window, which the applyTypeface call on the activity content in
        // onCreate does not reach, so its views are styled here.
        applyPrimaryTypeface((ViewGroup) dialog.findViewById(R.id.main));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstMainActivity.this.requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Yes dismisses the dialog first. Free users with a connection then see the second
     * interstitial, and the app exits from its dismiss callback. Paid users, or free users with no
     * connection, exit at once. No only closes the dialog.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.ios_dialog_style);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.ios_exitdialog);
        ((Button) dialog.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (FirstMainActivity.this.status.equals("free")) {
                    if (AdManager.getInstance().isNetworkConnected(FirstMainActivity.this)) {
                        AdManager.getInstance().showSecondInterstitialAd(FirstMainActivity.this, new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                FirstMainActivity.this.exitApp();
                            }
                        });
                        // Returning here keeps exitApp from also running straight away; it runs
                        // once the ad is dismissed.
                        return;
                    }
                }
                FirstMainActivity.this.exitApp();
            }
        });
        ((Button) dialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only direct children that are not groups get the primary typeface. Nested groups go through
     * applyTypeface.
     */
    public void applyPrimaryTypeface(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                applyTypeface((ViewGroup) view);
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(this.primaryTypeface);
            } else if (view instanceof Button) {
                ((Button) view).setTypeface(this.primaryTypeface);
            } else if (view instanceof EditText) {
                ((EditText) view).setTypeface(this.primaryTypeface);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // "postamaker" is the preferences file the status is read from, and a missing key counts
        // as free.
        this.status = getSharedPreferences("postamaker", 0).getString("status", "free");
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(0);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(1);
        // The version check starts only when one of the two queried network types reports
        // CONNECTED. A null NetworkInfo, returned when the device lacks that type, counts as not
        // connected.
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            new VersionCheckTask().execute(new Void[0]);
        }
        if (this.status.equals("free")) {
            this.ratingPrefs = getSharedPreferences("rating02", MODE_PRIVATE);
            int ratingCount = this.ratingPrefs.getInt("ratingcount02", 0);
            // apply() updates the in-memory preferences at once, so the re-read below already sees
            // the new count. For example, a stored 2 becomes 3, 3 % 3 == 0, and the rating screen
            // opens while "rating02" is still true. The first launch stores 1.
            this.ratingPrefs.edit().putInt("ratingcount02", ratingCount + 1).apply();
            boolean ratingEnabled = this.ratingPrefs.getBoolean("rating02", true);
            int updatedCount = this.ratingPrefs.getInt("ratingcount02", 0);
            // Ask for a rating on every third launch
            if (ratingEnabled && updatedCount % 3 == 0) {
                startActivity(new Intent(this, RatingUtilityAllTime.class));
            }
        }
        this.status.equals("free");
        ImageView ads = findViewById(R.id.ads);
        // The shaking icon draws attention; tapping it opens StoreActivity.
        ads.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
        ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirstMainActivity.this.startActivity(new Intent(FirstMainActivity.this, StoreActivity.class));
            }
        });
        ImageView removeAds = findViewById(R.id.remove_ads);
        // The icon depends on status, but both states open the same rating screen.
        removeAds.setImageResource(this.status.equals("free") ? R.drawable.ic_remove_ad : R.drawable.ads);
        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FirstMainActivity.this, RatingUtilityAllTime.class);
                FirstMainActivity.this.startActivity(i);
            }
        });
        findViewById(R.id.iv_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FirstMainActivity.this, SettingsActivity.class);
                FirstMainActivity.this.startActivity(i);
            }
        });
        this.tourPager = findViewById(R.id.tour_pager);
        this.skipButton = (TextView) findViewById(R.id.btn_skip);
        this.circlesLayout = (LinearLayout) findViewById(R.id.circles);
        this.doneButton = (TextView) findViewById(R.id.btn_done);
        this.nextButton = (TextView) findViewById(R.id.btn_next);
        // Below API 23 permissions are granted at install, so setup runs at once. On newer devices
        // it runs here only when all three are already granted; otherwise the first-run permission
        // flow runs it after the user answers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            new FontCopyTask().execute(new String[]{""});
            createStickerFolders();
        }
        this.prefsHelper = new PrefsHelper(this);
        // With a network the request is asynchronous, and this method leaves the static list as it
        // is.
        if (NetworkUtils.isNetworkAvailable()) {
            fetchStickerArtwork();
        } else {
            // Offline: fall back to the last cached response
            String cachedJson = this.prefsHelper.getString(PosterUtils.offlineDataKey);
            // A missing or empty cache leaves stickerArtworks untouched, so it can still be null
            // if nothing in this process has filled it.
            if (!(cachedJson == null || cachedJson.equals(""))) {
                if (stickerArtworks != null) {
                    // The old list is cleared before it is replaced, so any code still holding the
                    // previous reference sees it empty rather than stale.
                    stickerArtworks.clear();
                }
                stickerArtworks = new ArrayList<>();
                stickerArtworks.add(new Gson().fromJson(cachedJson, AllStickerArtwork.class));
            }
        }
        this.prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        this.prefsEditor.putString("rating123", "yes");
        // commit() writes synchronously on the main thread; the same write is repeated at the end
        // of onCreate.
        this.prefsEditor.commit();
        applyTypeface((ViewGroup) findViewById(android.R.id.content));
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // appInstalled keeps the value from before this launch. The flag is then set to true, so
        // only the very first launch reads false.
        this.appInstalled = this.prefs.getBoolean("isAppInstalled", false);
        this.prefs.getBoolean("isDataStored", false);
        this.isDataStored = this.prefs.getBoolean("isSaleAndSportDataStored", false);
        if (!this.appInstalled) {
            SharedPreferences.Editor prefsEditor = this.prefs.edit();
            prefsEditor.putBoolean("isAppInstalled", true);
            prefsEditor.commit();
        }
        setupSlider();
        this.loadingView = (LinearLayout) findViewById(R.id.loadingView);
        this.loadingText = (TextView) findViewById(R.id.txtloadText);
        this.splashView = (RelativeLayout) findViewById(R.id.splashview);
        this.appBar = (AppBarLayout) findViewById(R.id.appbar1);
        this.pager2 = findViewById(R.id.pager2);

        // The key is 0 until the first load has ended (hideLoading writes 1), so an app closed
        // at the permission prompt or denied it asks again on its next launch.
        int isFirstRun = this.prefsHelper.getInt(PosterUtils.firstRunKey, 0);
        if (isFirstRun == 0) {
            checkPermissionsAndLoad();
        } else {
            // Later launches show the main UI directly and skip the permission and loading flow.
            this.appBar.setVisibility(View.VISIBLE);
            this.pager2.setVisibility(View.VISIBLE);
            this.splashView.setVisibility(View.GONE);
        }
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Create Poster");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("Categories");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("My Designs");
        tabLayout.addTab(tab);
        // The three tabs are added before the adapter is built, so getTabCount passes 3 to
        // TabPagerAdapter.
        this.pager2.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // These two listeners keep the tab strip and pager in sync both ways: a swipe selects the
        // matching tab, and tapping a tab moves the pager.
        this.pager2.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FirstMainActivity.this.pager2.setCurrentItem(tab.getPosition());
            }
        });
        setSupportActionBar(this.toolbar);
        this.collapsingToolbar = (CollapsingToolbarLayout)
        findViewById(R.id.collapsing_toolbar);
        this.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            @SuppressLint({"RestrictedApi", "ResourceAsColor"})
           public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d(FirstMainActivity.class.getSimpleName(), "onOffsetChanged: verticalOffset: " + verticalOffset);
                // verticalOffset is 0 when the bar is fully expanded and becomes negative as it
                // collapses. For example, -4 hides the toolbar, while -40 shows it with the
                // gradient background. The title is the app name in both cases.
                if (Math.abs(verticalOffset) > 10) {
                    FirstMainActivity.this.isCollapsed = false;
                    FirstMainActivity.this.collapsingToolbar.setTitle(FirstMainActivity.this.getString(R.string.app_name));
                    FirstMainActivity.this.toolbar.setBackgroundResource(R.drawable.app_gradient_square);
                    FirstMainActivity.this.toolbar.setVisibility(View.VISIBLE);

                } else {
                    FirstMainActivity.this.isCollapsed = true;
                    FirstMainActivity.this.collapsingToolbar.setTitle(FirstMainActivity.this.getString(R.string.app_name));
                    FirstMainActivity.this.toolbar.setVisibility(View.INVISIBLE);

                }
            }
        });
        // Rewrites the same "rating123" value and reloads the same flags already read earlier in
        // onCreate.
        this.prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        this.prefsEditor.putString("rating123", "yes");
        this.prefsEditor.commit();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefs.getBoolean("isDataStored", false);
        this.isDataStored = this.prefs.getBoolean("isSaleAndSportDataStored", false);

    }

    /**
     * Fetches a JSON document off the main thread and keeps the "version" of the last entry in its
     * "Version" array in latestVersion. onPostExecute then runs on the main thread and offers an
     * update dialog when that value differs from the fixed string it is compared against.
     */
    private class VersionCheckTask extends AsyncTask<Void, Void, Void> {
        private VersionCheckTask() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String json = new HttpFetcher().fetch(ServerAddress.of("https://posterapp.example/android_stuff/poster_maker/version.json"));
            // A null response leaves latestVersion unset, so onPostExecute shows no dialog.
            if (json != null) {
                try {
                    JSONArray jsonArray = new JSONObject(json).getJSONArray("Version");
                    // Each pass overwrites latestVersion, so only the last array entry counts; an
                    // empty array leaves it null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FirstMainActivity.this.latestVersion = jsonArray.getJSONObject(i).getString("version");
                    }
                } catch (JSONException e) {
                    FirstMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            } else {
                FirstMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Any value other than "2.2", whether newer or older, opens the dialog; a null value
            // never does.
            if (FirstMainActivity.this.latestVersion != null && !FirstMainActivity.this.latestVersion.equals("2.2")) {
                final Dialog dialog = new Dialog(FirstMainActivity.this, R.style.ios_dialog_style);
                dialog.setCancelable(true);
                // Reuses the exit dialog layout, replacing its title and message with update text.
                dialog.setContentView(R.layout.ios_exitdialog);
                TextView titleText = dialog.findViewById(R.id.txtTitle);
                TextView messageText = dialog.findViewById(R.id.message);
                titleText.setText("New update available!");
                StringBuilder sb = new StringBuilder();
                sb.append("New version available, select update to update ");
                sb.append(FirstMainActivity.this.getResources().getString(R.string.app_name));
                sb.append(".");
                messageText.setText(sb.toString());
                ((Button) dialog.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String packageName = FirstMainActivity.this.getPackageName();
                        // The market: URI needs an installed store app. When no activity handles
                        // it, ActivityNotFoundException falls back to the web page for the same
                        // package. Either way the activity finishes after the store opens.
                        try {
                            FirstMainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            FirstMainActivity.this.finish();
                        } catch (ActivityNotFoundException e) {
                            FirstMainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                            FirstMainActivity.this.finish();
                        }
                    }
                });
                ((Button) dialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * AppSetup is started before the slider is built. One ImageView dot is added to SliderDots for
     * each page, a page listener switches which dot is lit, and a Timer drives page changes. Timer
     * tasks run on a background thread, so each tick is posted through a Handler created here on
     * the main thread, where views may be changed.
     */
    private void setupSlider() {
        AppSetup.init(this).start();
        new ArrayList<>();
        this.pager = (findViewById(R.id.pager));
        this.sliderDots = findViewById(R.id.SliderDots);
        // One dot a slider page; onPageSelected lights the selected one.
        this.sliderIndex = sliderCount;
        this.sliderImages = new ImageView[this.sliderIndex];
        for (int i = 0; i < this.sliderIndex; i++) {
            this.sliderImages[i] = new ImageView(this);
            this.sliderDots.addView(this.sliderImages[i]);
        }
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 4) {
                    FirstMainActivity.this.pager.setCurrentItem(0, true);
                }
                // Every dot is reset to the off image before the selected one is set on, so
                // exactly one dot is lit.
                for (int i = 0; i < FirstMainActivity.this.sliderIndex; i++) {
                    FirstMainActivity.this.sliderImages[i].setImageDrawable(ContextCompat.getDrawable(FirstMainActivity.this.getApplicationContext(), R.drawable.slider_off));
                }
                FirstMainActivity.this.sliderImages[position].setImageDrawable(ContextCompat.getDrawable(FirstMainActivity.this.getApplicationContext(), R.drawable.slider_on));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        final Handler handler = new Handler();
        // Advance the slider every 2.5 seconds, wrapping around after the last page, until
        // onDestroy cancels the timer
        this.sliderTimer = new Timer();
        // The first tick comes 2500 ms after scheduling, then one follows every 2500 ms.
        this.sliderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // sliderPosition is used and then incremented, so with sliderCount 4 the
                        // pages run 0, 1, 2, 3. The tick after page 3 finds 4, resets to 0, and
                        // shows page 0 again.
                        if (FirstMainActivity.sliderPosition == FirstMainActivity.sliderCount) {
                            FirstMainActivity.sliderPosition = 0;
                        }
                        FirstMainActivity.this.pager.setCurrentItem(FirstMainActivity.sliderPosition++, true);
                    }
                });
            }
        }, 2500, 2500);
    }

    @SuppressLint({"WrongConstant"})
    private void hideLoading() {
        this.prefsHelper.putInt(PosterUtils.firstRunKey, 1);
        this.loadingView.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.GONE);
    }

    private void startLoading() {
    }

    /**
     * Builds a dot-prefixed folder tree under the public DCIM directory: sticker, its background
     * and font subfolders, cat0 to cat28 and art0 to art10. mkdirs also creates missing parents,
     * and existing folders are left alone. It needs storage permission, and each caller checks for
     * it first. The sticker folder path is then saved through PrefsHelper under
     * PosterUtils.storedText.
     */
    private void createStickerFolders() {
        int i;
        // onCreate can call this before it creates prefsHelper, so a helper is built here to make
        // sure putString has one.
        this.prefsHelper = new PrefsHelper(this);
        File stickerDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Poster Maker Stickers/sticker");
        if (!stickerDir.exists()) {
            stickerDir.mkdirs();
        }
        File backgroundDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Poster Maker Stickers/sticker/background");
        if (!backgroundDir.exists()) {
            backgroundDir.mkdirs();
        }
        File fontDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Poster Maker Stickers/sticker/font");
        if (!fontDir.exists()) {
            fontDir.mkdirs();
        }
        // Creates 29 category folders, numbered 0 through 28.
        for (i = 0; i < 29; i++) {
            File catDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Poster Maker Stickers/sticker/cat" + i);
            if (!catDir.exists()) {
                catDir.mkdirs();
            }
        }
        // Creates 11 art folders, numbered 0 through 10.
        for (i = 0; i < 11; i++) {
            File artDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Poster Maker Stickers/sticker/art" + i);
            if (!artDir.exists()) {
                artDir.mkdirs();
            }
        }
        this.prefsHelper.putString(PosterUtils.storedText, stickerDir.getPath());
        StringBuilder sb = new StringBuilder();
        sb.append("onCreate: ");
        sb.append(PosterUtils.storedText);
        Log.e("BaseActivity", sb.toString());
    }

    /**
     * Shows the main UI first. If a permission is missing, it opens the dialog and returns, and
     * onRequestPermissionsResult carries on from there. Otherwise it shows the loading overlay and
     * ends it through hideLoading, either directly when isDataStored is true or after LoadingTask.
     */
    private void checkPermissionsAndLoad() {
        this.appBar.setVisibility(View.VISIBLE);
        this.pager2.setVisibility(View.VISIBLE);
        this.splashView.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            showPermissionDialog();
            return;
        }
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingText.setVisibility(View.VISIBLE);
        startLoading();
        if (this.isDataStored) {
            hideLoading();
        } else {
            new LoadingTask().execute(new String[]{"yes"});
        }
    }

    /**
     * The background step returns true without using its argument. The effect that matters comes
     * from onPostExecute, which calls hideLoading on the main thread and so completes the
     * first-run flow.
     */
    private class LoadingTask extends AsyncTask<String, String, Boolean> {
        private LoadingTask() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String value = params[0];
            return Boolean.valueOf(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            FirstMainActivity.this.hideLoading();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                new FontCopyTask().execute(new String[]{""});
                // The overlay is shown before LoadingTask starts, so its onPostExecute can hide it
                // through hideLoading.
                this.loadingView.setVisibility(View.VISIBLE);
                this.loadingText.setVisibility(View.VISIBLE);
                createStickerFolders();
                new LoadingTask().execute(new String[]{"no"});
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                this.loadingView.setVisibility(View.VISIBLE);
                this.loadingText.setVisibility(View.VISIBLE);
                new FontCopyTask().execute(new String[]{""});
                createStickerFolders();
                new LoadingTask().execute(new String[]{"no"});
            }
        }
    }

    /**
     * Sends a GET with a 20000 ms timeout and returns at once. The response goes to
     * StickerResponseHandler, not to the caller.
     */
    public void fetchStickerArtwork() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(ServerAddress.of("https://posterapp.example/android_stuff/poster_maker/poster_maker/getAllImages1.php"), null, new StickerResponseHandler());
    }

    /**
     * Shows a full-screen, non-cancelable splash. After 1200 ms the task is moved to the back and
     * the process is killed. The runnable is posted before show() is called, but its delay means
     * the splash is on screen when the process ends.
     */
    public void exitApp() {
        Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mDialog.setContentView(R.layout.splashscreen);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FirstMainActivity.this.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }, 1200);
        mDialog.show();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the slider ticks so they do not keep posting page changes to this destroyed
        // activity's pager. sliderTimer is set when onCreate calls setupSlider.
        this.sliderTimer.cancel();
        super.onDestroy();
    }
}
