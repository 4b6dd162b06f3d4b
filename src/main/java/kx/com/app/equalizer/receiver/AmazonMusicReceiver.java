/*
 * Overrides the inherited parsing to build a TrackInfo from the player's broadcast extras. Artist,
 * track and album id are read under package-prefixed keys, and a null bundle yields null.
 */
package kx.com.app.equalizer.receiver;

import android.os.Bundle;
import android.util.Log;

import unnamed.BaseMusicReceiver;
import unnamed.TrackInfo;

public class AmazonMusicReceiver extends BaseMusicReceiver {

	public AmazonMusicReceiver() {
		super("com.amazon.mp3", "Amazon Music");
	}


	@Override
	protected TrackInfo parseTrack(String action, Bundle bundle) {

		Log.e("Amazon Music", "Will read data from intent");

		if (bundle == null) {
			return null;
		}

		TrackInfo track = new TrackInfo();

		track.setArtist(bundle.getString("com.amazon.mp3.artist"));
		track.setTrack(bundle.getString("com.amazon.mp3.track"));
		track.setAlbumId(bundle.getLong("com.amazon.mp3.albumId"));

		// Only a value of 3 marks the track as not playing. A missing key reads as 0 and counts as
		// playing.
		if (bundle.getInt("previous_playstate") == 3) {
			track.setPlaying(false);
		} else {
			track.setPlaying(true);
		}

		return track;
	}

}
