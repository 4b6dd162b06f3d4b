/*
 * Subclasses BaseMusicReceiver, passing only a package string and a display label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class MusixmatchReceiver extends BaseMusicReceiver {

	public MusixmatchReceiver() {
		super("com.musixmatch.android.lyrify","MusiXmatch Player");
	}

}
