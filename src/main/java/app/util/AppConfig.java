/*
 * Process-wide mutable settings and caches held in static fields and shared without
 * synchronization. isAdEnabled gates interstitial requests and isInterstitialEnabled gates
 * showRandomAd. MoreAppsDialog reads ads for its grid and screenWidth and screenHeight to size its
 * card.
 */
package app.util;

import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;

import app.model.AppInfo;

import java.util.ArrayList;

public class AppConfig {
    public static boolean isAdEnabled = true;
    public static boolean isInterstitialEnabled = true;
    /**
     * Boxed and null until assigned, so unboxing it before then throws NullPointerException.
     */
    public static Boolean isPremium;
    public static boolean isLoaded;
    public static String currentScreen = "HOME";

    public static ArrayList<CategoryModel> categories = new ArrayList<>();
    public static ArrayList<AdModel> ads = new ArrayList<>();
    public static ArrayList<CategoryModel> featuredCategories = new ArrayList<>();
    public static ArrayList<AppInfo> appInfos = new ArrayList<>();
    public static ArrayList<AdModel> featuredAds = new ArrayList<>();

    /**
     * Zero unless assigned; MoreAppsDialog scales these, so zero values give a zero-sized card.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public static String lastAdUrl = null, lastAdTitle = null;
    public static String adListBaseUrl = "http://api.example/artwork_apps/api/AdvertiseNewApplications/17/";
}
