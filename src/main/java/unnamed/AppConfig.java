/*
 * Holds build-wide values read across the app; appId is the same string as ACTION_PREFIX, and
 * isPro is not final, so code can change it at run time.
 */
package unnamed;

/**
 * App-wide constants. ACTION_PREFIX starts every action of EQService and appId every action that
 * opens EQActivity from a widget; both are the app's package name.
 */
public final class AppConfig {
    public static final String ACTION_PREFIX = "bass.booster.equalizer.music";
    public static final String appId = ACTION_PREFIX;
    /** The paid edition turns ads and promotion off; this build is the free one. */
    public static boolean isPro = false;

    private AppConfig() {
    }
}
