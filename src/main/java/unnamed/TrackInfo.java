/*
 * Mutable holder for one track's title, artist, album id and playing state; each field is set and
 * read on its own, with no checks.
 */
package unnamed;

/**
 * One player broadcast as read by BaseMusicReceiver.parseTrack: title, artist, album id and
 * whether the player is playing.
 */
public class TrackInfo {
    /**
     * Until set, track and artist are null, albumId is 0 and playing is false.
     */
    private String track;
    private String artist;
    private long albumId;
    private boolean playing;

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
