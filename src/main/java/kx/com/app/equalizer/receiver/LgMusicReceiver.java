/*
 * Subclasses BaseMusicReceiver with only a package string and a label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class LgMusicReceiver extends BaseMusicReceiver {

	public LgMusicReceiver() {
		super("com.lge.music","LG Player");
	}

}
