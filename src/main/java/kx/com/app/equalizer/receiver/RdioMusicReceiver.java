/*
 * Subclasses BaseMusicReceiver with a package string and label, then passes its key names to
 * setBundleKeys in the order track, artist, album id, playing. Its playing key is "isPlaying",
 * camel-cased unlike the HTC receiver's.
 */
package kx.com.app.equalizer.receiver;

import unnamed.BaseMusicReceiver;

public class RdioMusicReceiver extends BaseMusicReceiver {

	public String trackKey = "track";
	public String artistKey = "artist";
	public String isPlayingKey = "isPlaying";
	public String albumIdKey = "albumId";

	public RdioMusicReceiver() {
		super("com.rdio.android","Rdio Player");
		super.setBundleKeys(trackKey , artistKey, albumIdKey, isPlayingKey );
	}


}
