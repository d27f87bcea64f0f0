/*
 * Loads and shows Google Mobile Ads formats: three interstitial slots, a native ad placed into a
 * container, and an adaptive banner. One lazily created instance holds each slot's ad. A load call
 * fills its slot on success and nulls it on failure, and the slot is nulled again once its ad
 * shows, so it must be loaded again before the next show. Each show call stores the caller's
 * DismissCallback in one shared field, which the full-screen callbacks call once and then clear;
 * if no ad is loaded, the show call runs it at once. Only the second slot reloads itself after a
 * dismissal, through InterstitialLoadCallback and InterstitialDismissCallback.
 */
package app.brabelio.editor.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.brabelio.editor.R;
import app.brabelio.editor.utils.AppConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdManager {

    /**
     * Single shared instance, created on the first getInstance() call and kept for the life of the
     * process.
     */
    private static AdManager instance;

    /**
     * Each slot holds an ad ready to show, or null when it is not loaded yet, failed to load, or
     * has already been shown. InterstitialLoadCallback and InterstitialDismissCallback write
     * secondInterstitialAd directly.
     */
    public InterstitialAd firstInterstitialAd, secondInterstitialAd, thirdInterstitialAd;
    /**
     * Holds the request from the latest load of each slot; every load call replaces its field.
     */
    AdRequest  firstAdRequest, secondAdRequest, thirdAdRequest;
    /**
     * One listener shared by all three slots. Each show call overwrites it, and whichever callback
     * fires next runs it and sets it to null, so a stored listener runs at most once.
     */
    DismissCallback dismissListener;
    /**
     * The most recently inflated native ad view, replaced on each successful native load.
     */
    NativeAdView nativeAdView;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }


    /**
     * Starts an asynchronous load; thirdInterstitialAd keeps its old value until one of the
     * callbacks below runs.
     */
    public void loadThirdInterstitialAd(final Context context) {
        thirdAdRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, AppConfig.thirdInterstitialAdUnitId, thirdAdRequest,
                new InterstitialAdLoadCallback() {

                    public void onAdFailedToLoad(LoadAdError adError) {
                        // A failed load leaves the slot empty, so showThirdInterstitialAd() then
                        // runs the listener at once instead of showing anything.
                        thirdInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The full-screen callback is attached at load time, before any show, so
                        // the show of this ad reports its dismissal or failure here.
                        thirdInterstitialAd = interstitialAd;
                        thirdInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Not shown, so no dismiss follows: the listener fires here instead.
                                if (dismissListener != null) {
                                    dismissListener.onDismissed();
                                    dismissListener = null;
                                }
                            }


                            // Nothing here reloads the third slot, so loadThirdInterstitialAd()
                            // must be called again before the next show.
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                if (dismissListener != null) {
                                    dismissListener.onDismissed();
                                    dismissListener = null;
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Emptied as soon as the ad appears, so a show call made while it
                                // is on screen finds null and runs its listener at once.
                                thirdInterstitialAd = null;
                            }
                        });

                    }
                });
    }


    /**
     * The second slot uses separate callback classes, which also reload it after
     * onAdDismissedFullScreenContent().
     */
    public void loadSecondInterstitialAd(final Context context) {
        secondAdRequest = new AdRequest.Builder().build();
        // The callback object receives this manager and the context, so it can store the ad and
        // later reload with the same context.
        InterstitialAd.load(context, AppConfig.secondInterstitialAdUnitId, secondAdRequest,
                new InterstitialLoadCallback(this, context));
    }


    /**
     * Same flow as loadThirdInterstitialAd(), but for the first slot and its own ad unit id.
     */
    public void loadFirstInterstitialAd(final Context context) {
        firstAdRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, AppConfig.firstInterstitialAdUnitId, firstAdRequest,
                new InterstitialAdLoadCallback() {

                    public void onAdFailedToLoad(LoadAdError adError) {
                        firstInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        firstInterstitialAd = interstitialAd;
                        firstInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Not shown, so no dismiss follows: the listener fires here instead.
                                if (dismissListener != null) {
                                    dismissListener.onDismissed();
                                    dismissListener = null;
                                }
                            }


                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                if (dismissListener != null) {
                                    dismissListener.onDismissed();
                                    dismissListener = null;
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared on show, so loadFirstInterstitialAd() must run again
                                // before this slot can show another ad.
                                firstInterstitialAd = null;
                            }
                        });

                    }
                });
    }

    /**
     * The callback is stored before showing, so the ad's full-screen callbacks can run it when the
     * ad closes or fails to show. Example: with thirdInterstitialAd null, the outer else runs
     * dismissCallback.onDismissed() immediately and clears the field. The caller can therefore
     * continue its flow in the callback whether or not an ad was ready.
     */
    public void showThirdInterstitialAd(Context context, DismissCallback dismissCallback) {
        this.dismissListener = dismissCallback;
        if (thirdInterstitialAd != null) {
            if (thirdInterstitialAd != null) {
                // The cast requires the context to be an Activity; any other Context throws
                // ClassCastException.
                thirdInterstitialAd.show((Activity) context);
            } else if (dismissCallback != null) {
                dismissCallback.onDismissed();
                dismissListener = null;
            }
        } else if (dismissCallback != null) {
            dismissCallback.onDismissed();
            dismissListener = null;
        }
    }


    /**
     * Same flow as showThirdInterstitialAd(), using the second slot, whose callbacks live in
     * InterstitialDismissCallback.
     */
    public void showSecondInterstitialAd(Context context, DismissCallback dismissCallback) {
        this.dismissListener = dismissCallback;
        if (secondInterstitialAd != null) {
            if (secondInterstitialAd != null) {
                secondInterstitialAd.show((Activity) context);
            } else if (dismissCallback != null) {
                dismissCallback.onDismissed();
                dismissListener = null;
            }
        } else if (dismissCallback != null) {
            dismissCallback.onDismissed();
            dismissListener = null;
        }
    }


    /**
     * Same flow as showThirdInterstitialAd(), using the first slot.
     */
    public void showFirstInterstitialAd(Context context, DismissCallback dismissCallback) {
        this.dismissListener = dismissCallback;
        if (firstInterstitialAd != null) {
            if (firstInterstitialAd != null) {
                firstInterstitialAd.show((Activity) context);
            } else if (dismissCallback != null) {
                dismissCallback.onDismissed();
                dismissListener = null;
            }
        } else if (dismissCallback != null) {
            dismissCallback.onDismissed();
            dismissListener = null;
        }
    }


    /**
     * Called once per show request: after the ad is closed, after it fails to show, or at once
     * when no ad is loaded.
     */
    public interface DismissCallback {
        public void onDismissed();
    }


    /**
     * Returns true only if network type 0 or 1 is connected or connecting. Every other combination
     * returns false, as does a type the device lacks (a wifi-only tablet has no type 0).
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Example: if mobile is DISCONNECTED and wifi is CONNECTED, the wifi half of the first
        // test passes and the method returns true, because either type being up is enough.
        if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED ||
                mobile.getState() == NetworkInfo.State.CONNECTING) ||
                wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING ||
                wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED ||
                wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }

    /**
     * Maps each asset view of the inflated layout onto the NativeAdView, fills the views from the
     * ad, and calls setNativeAd last, once every view is registered and filled.
     */
    private void populateNativeAdView(NativeAd nativeAd,
                                      NativeAdView adView) {
        // Register the asset views.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        // The headline is set without a null check.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Optional assets are hidden when missing.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the empty view's space in the layout. A missing icon below uses
            // GONE, which removes that space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // Bind the native ad to the populated view.
        adView.setNativeAd(nativeAd);
    }


    /**
     * On success, inflates google_native, fills it, makes it the only child of frameLayout and
     * hides relativeLayout. On failure, only relativeLayout is hidden and frameLayout keeps
     * whatever it held.
     */
    public void loadNativeAd(Activity activity, FrameLayout frameLayout, RelativeLayout relativeLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, AppConfig.nativeAdUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                     public void onNativeAdLoaded(NativeAd ad) {
                         // Show the ad.
                         nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native, null);
                         populateNativeAdView(ad, nativeAdView);
                         // Removing the old children first means a repeated load replaces the
                         // previous ad view instead of stacking a second one.
                         frameLayout.removeAllViews();
                         frameLayout.addView(nativeAdView);

                         relativeLayout.setVisibility(View.GONE);

                     }
                 }

        );
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError adError) {
                relativeLayout.setVisibility(View.GONE);

            }
        });
        AdLoader adLoader = builder.build();
        // The load is asynchronous; this method returns before either listener runs.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Width in dp is the display width in pixels divided by density, truncated. Example: 1080 px
     * at density 2.625 gives 411.43, so 411 dp.
     */
    private static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

    }


    /**
     * The returned view is not attached anywhere, so the caller must add it. relativeLayout is
     * hidden in onAdLoaded().
     */
    public View createBannerAd(Activity activity, RelativeLayout relativeLayout) {
        AdView adView = new AdView(activity);
        // Size and ad unit id are set before loadAd, which AdView requires. The adaptive height
        // suits the screen width in the current orientation.
        adView.setAdSize(getAdSize(activity));
        adView.setAdUnitId(AppConfig.bannerAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Only onAdLoaded is overridden, so after a failed banner load relativeLayout stays
        // visible.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                relativeLayout.setVisibility(View.GONE);
            }
        });
        return adView;
    }

}
