/*
 * Subclasses BaseMusicReceiver with only a package string and a label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class SEMCMusicReceiver extends BaseMusicReceiver {
	
	public SEMCMusicReceiver() {
		super("com.sonyericsson.music","SonyEricsson Player");
	}

}
