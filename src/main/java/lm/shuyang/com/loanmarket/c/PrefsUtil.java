/*
 * Opens private SharedPreferences files and stores the login result in the "Account" file that
 * other code reads the token from.
 */
package lm.shuyang.com.loanmarket.c;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so the account and token are stored by the time this returns.
     */
    public static void saveAccount(Context context, String account, String token) {
        SharedPreferences prefs = context.getSharedPreferences("Account", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("account", account);
        ed.putString("token", token);
        ed.commit();
    }
}
