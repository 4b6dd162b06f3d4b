/*
 * Subclasses BaseMusicReceiver with only a package string and a label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class JrtstudioMusicReceiver extends BaseMusicReceiver {
	public JrtstudioMusicReceiver() {
		super("com.jrtstudio.music","Player Blue Note");
	}
}
