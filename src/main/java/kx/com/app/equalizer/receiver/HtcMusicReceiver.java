/*
 * Subclasses BaseMusicReceiver with a package string and label. It then hands the four key names
 * below to setBundleKeys in the order track, artist, album id, playing.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class HtcMusicReceiver extends BaseMusicReceiver {

	public String trackKey = "track";
	public String artistKey = "artist";
	public String isPlayingKey = "isplaying";
	public String albumIdKey = "albumId";
	
	public HtcMusicReceiver() {
		super("com.htc.music","HTC Player");
		super.setBundleKeys(trackKey , artistKey, albumIdKey, isPlayingKey);
	}

}
