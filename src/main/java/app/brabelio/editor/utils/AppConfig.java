/*
 * Holds process-wide mutable statics that any screen reads and writes; nothing here synchronizes
 * access.
 */
package app.brabelio.editor.utils;

/**
 * The ad settings, written by welcomeskip when they arrive from the server. Screens read the flags
 * with equals(1) before that, so each starts at 0 (off). Splash is the first interstitial slot,
 * main the second, exit the third.
 */
public class AppConfig {
    /**
     * The unit ids stay null until set, so a screen reading one before the settings arrive gets
     * null.
     */
    public static String firstInterstitialAdUnitId;
    public static String secondInterstitialAdUnitId;
    public static String thirdInterstitialAdUnitId;
    public static String nativeAdUnitId;
    public static String bannerAdUnitId;
    public static String appOpenAdUnitId;

    public static Integer splashStatus = 0;
    public static Integer mainStatus = 0;
    public static Integer exitStatus = 0;
    public static Integer nativeAdFlag = 0;
    public static Integer bannerAdFlag = 0;
    public static Integer appOpenStatus = 0;

    /**
     * Taps counted toward the next interstitial on Home.
     */
    public static int posterClickCount;
}
