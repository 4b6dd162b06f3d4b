/*
 * Subclasses BaseMusicReceiver with only a package string and a label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class MIUIMusicReceiver extends BaseMusicReceiver {

	public MIUIMusicReceiver() {
		super("com.miui.player","MIUI Player");
	}

}
