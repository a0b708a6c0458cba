/*
 * Runs the app's launcher activity under Robolectric against a fresh ApiServer and prints the
 * visible text views as a tree walk. The activity class comes from the manifest's launch intent.
 * After setup the main looper is idled until one of two outcomes appears: the login form or a
 * started activity. The name of any activity started next is printed last.
 */
package lm.shuyang.com.loanmarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ApiServer;

/**
 * The start, not a test (the default test run leaves it out; `mvn test -Pstart` runs it): starts the
 * stand-in server, points the app at it, launches the launcher activity as Android does, waits for
 * its start-up check to answer and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free proxy port, which port() then reports to useProxy.
        ApiServer server = new ApiServer(0);
        ServerTestBase.useProxy(server.port());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Either the form's mobile field appears or another activity has been queued to start, for
        // example after a stored token passed the check. await fails after 10 seconds if neither
        // happens.
        ServerTestBase.await(() -> activity.findViewById(R.id.mobile) != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
        // peek leaves the queued intent in place, so reading it here does not consume it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("started " + next.getComponent().getClassName());
        }
        server.stop();
    }

    private static void print(View view) {
        // An invisible view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so they print here with their text and hint.
        // Views that are neither TextViews nor groups print nothing.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A view without an id would have no resource entry name to look up, so it prints no
            // "#name" part.
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            System.out.println(view.getClass().getSimpleName() + id + " text=\"" + text.getText()
                    + "\"" + (text.getHint() == null ? "" : " hint=\"" + text.getHint() + "\""));
        } else if (view instanceof ViewGroup) {
            // Children are walked in order, depth first, so the printout follows the layout's
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
