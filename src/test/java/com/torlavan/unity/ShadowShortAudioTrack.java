/*
 * Lets tests see playback output: TeamSpeakWrapperAudioTest enables it through @Config and polls
 * written for frames of its sample.
 */
package com.torlavan.unity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import android.media.AudioTrack;

/** Robolectric's ShadowAudioTrack drops write(short[], ...); this one keeps each frame written. */
@Implements(AudioTrack.class)
public class ShadowShortAudioTrack extends ShadowAudioTrack {

	static final List<short[]> written = Collections.synchronizedList(new ArrayList<>());

	@Implementation
	protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
		// Keeps a copy of just the written range, so later changes to the caller's array don't
		// alter the recorded frame.
		written.add(Arrays.copyOfRange(audioData, offsetInShorts, offsetInShorts + sizeInShorts));
		return sizeInShorts;
	}
}
