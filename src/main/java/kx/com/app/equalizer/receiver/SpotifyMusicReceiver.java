/*
 * Subclasses BaseMusicReceiver with only a package string and a label.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class SpotifyMusicReceiver extends BaseMusicReceiver {

	public SpotifyMusicReceiver() {
		super("com.spotify.music","Spotify Player");
	}

}
