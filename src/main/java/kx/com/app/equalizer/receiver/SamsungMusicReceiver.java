/*
 * Subclasses BaseMusicReceiver with only a package string and a label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class SamsungMusicReceiver extends BaseMusicReceiver {
	
	public SamsungMusicReceiver() {
		super("com.samsung.music","Samsung Player");
	}
}
