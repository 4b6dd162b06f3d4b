/*
 * Subclasses BaseMusicReceiver, passing only a package string and a display label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class ScrobbleDroidMusicReceiver extends BaseMusicReceiver{

	public ScrobbleDroidMusicReceiver() {
		super("net.jjc1138.android.scrobbler","ScrobbleDroid Player");
	}

}
