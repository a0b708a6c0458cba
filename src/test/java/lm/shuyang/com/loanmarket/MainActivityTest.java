/*
 * Tests MainActivity. The bottom bar's two tabs swap HomeFragment and MineFragment in
 * R.id.layFrame. The home WebView loads the portal with the stored token, and its "android"
 * JavaScript bridge closes the activity. The first item of Mine's list logs out, after a confirm
 * dialog, or only shows a toast when the stored status is "0". Tabs are clicked as child views of
 * the bar, which the bar here builds as plain TextViews, one per item.
 */
package lm.shuyang.com.loanmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import lm.shuyang.com.loanmarket.activity.LoginActivity;
import lm.shuyang.com.loanmarket.activity.MainActivity;
import lm.shuyang.com.loanmarket.b.HomeFragment;
import lm.shuyang.com.loanmarket.b.MineFragment;
import lm.shuyang.com.loanmarket.c.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTestBase {
    private static final String MOBILE = "13700001111";

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * await(() -> true) idles the main looper once, so the fragment swap that the click posts has
     * run before the caller looks.
     */
    private static void tapTab(MainActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.bottom_navigation_bar)).getChildAt(index).performClick();
        await(() -> true);
    }

    /**
     * Tab 1 is "我的", which shows MineFragment and its more_list.
     */
    private static ListView openMine(MainActivity activity) {
        tapTab(activity, 1);
        return activity.findViewById(R.id.more_list);
    }

    @Test
    public void tabsSwapHomeAndMineFragments() {
        MainActivity activity = open();
        ViewGroup bar = activity.findViewById(R.id.bottom_navigation_bar);
        assertEquals("首页", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("我的", ((TextView) bar.getChildAt(1)).getText().toString());
        // HomeFragment is already in place before any tab is tapped.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.layFrame) instanceof HomeFragment);

        tapTab(activity, 1);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.layFrame) instanceof MineFragment);
        tapTab(activity, 0);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.layFrame) instanceof HomeFragment);
    }

    @Test
    public void homeWebViewLoadsPortalWithTokenAndBridgeFinishes() {
        // The token does not need to be live here, because the test only checks that it is carried
        // into the URL.
        PrefsUtil.saveAccount(RuntimeEnvironment.getApplication(), MOBILE, "tok-1");
        MainActivity activity = open();
        WebView webView = activity.findViewById(R.id.webView);
        // The token is added as a query parameter after the "#/index" route.
        assertEquals("https://portal.example/#/index?token=tok-1", shadowOf(webView).getLastLoadedUrl());

        ((HomeFragment.WebAppInterface) shadowOf(webView).getJavascriptInterface("android")).finish("");
        // Calling the bridge's finish as the page's JavaScript would, with an empty argument, must
        // finish MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutConfirmedEndsTheTokenAndOpensLogin() {
        String token = liveToken(MOBILE);
        // A live token is stored so that the logout can be seen ending it on the server.
        PrefsUtil.saveAccount(RuntimeEnvironment.getApplication(), MOBILE, token);
        MainActivity activity = open();
        ListView list = openMine(activity);
        assertEquals("退出登录", ((TextView) list.getChildAt(0)).getText().toString());

        // Item 0 is the logout entry. Clicking it with a stored login shows a confirm dialog
        // first.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否确认退出登录？", shadowOf(dialog).getMessage().toString());
        // Confirming must open LoginActivity, finish this one and remove the stored token.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(PrefsUtil.getPreferences(activity, "Account").getString("token", null));
        // The server no longer knows the old token after logout, so the check fails with the
        // not-logged-in message.
        assertEquals("error 200: 请先登录",
                json("https://api.example/api/account/check", Collections.singletonMap("Authorization", token)));
    }

    @Test
    public void logoutWhenStatusIsZeroOnlyToasts() {
        // Stored status "0" counts as not logged in, so the logout item only shows a toast and
        // opens no dialog.
        PrefsUtil.getPreferences(RuntimeEnvironment.getApplication(), "Account").edit().putString("status", "0").commit();
        MainActivity activity = open();
        ListView list = openMine(activity);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
