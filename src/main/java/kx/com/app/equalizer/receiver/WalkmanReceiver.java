/*
 * Subclasses BaseMusicReceiver with the same package string as SEMCMusicReceiver, but a different
 * label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class WalkmanReceiver extends BaseMusicReceiver {

	public WalkmanReceiver() {
		super("com.sonyericsson.music","Walkman Sony Player");
	}

}
