/*
 * Builds store links for the app from the market_kind integer resource, which picks the URL scheme
 * of the app, rating and developer pages, and opens them through an activity start that shows a
 * toast when nothing handles the intent.
 */
package style_7.a3ddigitalclock_7;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

public abstract class MarketLinks {

    static Uri getAppUri(Context ctx) {
        // The package name appended to the base URL gives the app's page.
        return Uri.parse(getMarketBaseUrl(ctx) + ctx.getPackageName());
    }

    static SharedPreferences getPreferences(Context ctx) {
        // The file name is the package name plus "_preferences", private to the app.
        return ctx.getSharedPreferences(ctx.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    }

    static void startActivitySafely(Activity a, Intent i) {
        try {
            a.startActivity(i);
        }
        catch (ActivityNotFoundException e) {
            // No app handles the intent, so a toast is shown instead of the exception propagating.
            Toast.makeText(a, ":(", Toast.LENGTH_LONG).show();
        }
    }

    static Uri getRatingUri(Context ctx) {

        int marketKind = ctx.getResources().getInteger(R.integer.market_kind);
        String url = "";
        // default sits before case 3, but case 3 still matches by value; only kinds other than 1,
        // 2 and 3 fall to the web page. Kind 1 uses a rating path, unlike the product path in
        // getMarketBaseUrl.
        switch(marketKind) {
            case 1: url = "samsungapps://AppRating/"; break;
            case 2: url = "appmarket://details?id="; break;
            default: url = "https://play.google.com/store/apps/details?id="; break;
            case 3: url = "rustore://apps.rustore.ru/app/"; break;
        }
        return Uri.parse(url+ctx.getPackageName());
    }

    static String getMarketBaseUrl(Context ctx) {
        int marketKind = ctx.getResources().getInteger(R.integer.market_kind);
        switch(marketKind) {
            case 1: return "samsungapps://ProductDetail/";
            case 2: return "appmarket://details?id=";
            case 3:
                return "rustore://apps.rustore.ru/app/";
            default:
                return "https://play.google.com/store/apps/details?id=";
        }
    }

    /**
     * Only kinds 0, 1 and 3 have a developer page; any other kind returns an empty string.
     */
    static String getDeveloperUrl(Context ctx) {
        int marketKind = ctx.getResources().getInteger(R.integer.market_kind);
        switch(marketKind) {
            case 0: return "https://play.google.com/store/apps/developer?id=" + ctx.getString(R.string.author);
            case 1: return "samsungapps://SellerDetail/000000000000";
            case 3: return "rustore://apps.rustore.ru/developer/00000000";
            default: return "";
        }
    }

}
