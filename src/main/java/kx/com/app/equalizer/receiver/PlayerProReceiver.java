/*
 * Subclasses BaseMusicReceiver with only a package string and a label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class PlayerProReceiver extends BaseMusicReceiver{

	public PlayerProReceiver(){
		super("com.tbig.playerprotrial","PlayerPro");
	}
}
