/*
 * Subclasses BaseMusicReceiver, passing only a package string and a display label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class MusicPlayerReceiver extends BaseMusicReceiver {

	public MusicPlayerReceiver() {
		super("media.music.musicplayer","Music Player White Note");
	}

}
