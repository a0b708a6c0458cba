// Stand-in: the support library's AppCompatActivity. Its users call only platform Activity members,
// so the platform Activity serves.
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty here: none of the library's support action bar or delegate members exist.
 */
public class AppCompatActivity extends Activity {
}
