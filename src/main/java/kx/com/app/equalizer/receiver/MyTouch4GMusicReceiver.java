/*
 * Subclasses BaseMusicReceiver with only a package string and a label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class MyTouch4GMusicReceiver extends BaseMusicReceiver {

	public MyTouch4GMusicReceiver() {
		super("com.real.IMP","MyTouch Player");
	}

}
