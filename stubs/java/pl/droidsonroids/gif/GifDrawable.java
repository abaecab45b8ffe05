/*
 * Stand-in for android-gif-drawable's GifDrawable: shows the still image of the resource and
 * answers a MediaController as a player that is not playing.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.MediaController.MediaPlayerControl;

public class GifDrawable extends BitmapDrawable implements MediaPlayerControl {
	private boolean playing;

	public GifDrawable(Resources res, int id) {
		super(res, BitmapFactory.decodeResource(res, id));
	}

	/**
	 * Only sets the flag that isPlaying reports, and no frames play, unlike the library, which
	 * animates the GIF.
	 */
	@Override
	public void start() {
		playing = true;
	}

	@Override
	public void pause() {
		playing = false;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public void seekTo(int pos) {
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public int getBufferPercentage() {
		return 100;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}
}
