package unnamed;

import android.app.Activity;

/**
 * Base of the app's screens; EQActivity overrides the lifecycle and input callbacks it needs.
 */
public class BaseActivity extends Activity {
}
