/*
 * Subclasses BaseMusicReceiver, passing only a package string and a display label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class AndroidMusicReceiver extends BaseMusicReceiver {

    public AndroidMusicReceiver() {
        super("com.android.music" , "Android Music Player");
    }
}
