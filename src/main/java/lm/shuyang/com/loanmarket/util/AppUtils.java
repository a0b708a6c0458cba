/*
 * Two static helpers: one checks that a string is an 11-digit number starting with 1, and one
 * reads the MARKET_CODE meta-data value from the app's own manifest entry.
 */
package lm.shuyang.com.loanmarket.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** 11 位大陆手机号，以 1 开头 */
    public static boolean isValidMobile(String mobile) {
        // matches() needs the whole string to fit the pattern, so 12 digits or a trailing letter
        // fail, and null gives false instead of throwing.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** 渠道号，取自 manifest 中 application 的 meta-data MARKET_CODE */
    public static String getMarketCode(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("MARKET_CODE");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager does not know this app's own package, the channel code comes
            // back as an empty string rather than an exception.
            return "";
        }
    }
}
