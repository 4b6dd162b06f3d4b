/*
 * Asks the package manager for a package and turns NameNotFoundException into false.
 */
package unnamed;

import android.content.pm.PackageManager;

public final class PackageUtils {
    private PackageUtils() {
    }

    /**
     * True when the package manager knows the package.
     */
    public static boolean isInstalled(final PackageManager packageManager, final String packageName) {
        try {
            // Flags 0: only whether the package exists matters.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
