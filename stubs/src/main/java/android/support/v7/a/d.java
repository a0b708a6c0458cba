// Stand-in: the support library's AppCompatActivity under its ProGuard name. Its users call only
// platform Activity members, so the platform Activity serves.
package android.support.v7.a;

import android.app.Activity;

public class d extends Activity {
}
