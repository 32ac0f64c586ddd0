/*
 * Robolectric tests of the audio path behind TeamSpeakWrapper's static calls. A shadowed
 * AudioRecord yields frames filled with one sample value, and ShadowShortAudioTrack collects what
 * playback receives, so a full frame of that value proves capture reached playback. setUp resets
 * the wrapper's static nativeObj and audio fields by reflection, and tearDown runs StopAudio.
 * Timing is checked by polling against a three-second deadline, or by sleeping until in-flight
 * frames settle. Private fields of TeamSpeakWrapper and AudioThread are reached by name, so
 * renaming them breaks these tests.
 */
package com.torlavan.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import com.unity3d.player.UnityPlayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

/**
 * Drives the audio jobs as Unity does, through TeamSpeakWrapper's static calls, with the native
 * stand-in echoing each captured frame back to playback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowShortAudioTrack.class)
public class TeamSpeakWrapperAudioTest {

	/**
	 * A played frame counts only if it is exactly this many shorts long and starts and ends with
	 * the sample.
	 */
	private static final int FRAME = 960;

	// The stand-in may still hold a frame of an earlier test: each test speaks its own sample.
	private static short nextSample = 1000;

	private AudioManager audioManager;
	private short sample;

	@Before
	public void setUp() throws Exception {
		// The wrapper's state is static and outlives a test: start each one as before InitClientLib.
		field(TeamSpeakWrapper.class, "nativeObj").set(null, null);
		field(TeamSpeakWrapper.class, "audio").set(null, null);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Sets the activity as Unity would, before any bridge call.
		UnityPlayer.currentActivity = activity;
		audioManager = (AudioManager) activity.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		ShadowShortAudioTrack.written.clear();
		// For example, the first test to run speaks 1000 and the next speaks 1001, so a leftover
		// frame of 1000 can't satisfy the second test's awaitPlayed.
		sample = nextSample++;
		microphoneSays(sample);
	}

	@After
	public void tearDown() throws Exception {
		// Stops threads left by the test so they don't keep adding to the shared written list
		// during the next one.
		TeamSpeakWrapper.StopAudio();
	}

	@Test
	public void initClientLibEchoesTheMicrophoneAtOnce() throws Exception {
		// These start as the opposite of what the wrapper should leave, so the asserts below show
		// that it changed both.
		audioManager.setSpeakerphoneOn(true);
		audioManager.setMicrophoneMute(true);

		TeamSpeakWrapper.InitClientLib();

		awaitPlayed(sample);
		assertFalse(audioManager.isSpeakerphoneOn());
		assertFalse(audioManager.isMicrophoneMute());
	}

	@Test
	public void stopAudioHaltsBothWaysAndStartAudioResumes() throws Exception {
		TeamSpeakWrapper.InitClientLib();
		awaitPlayed(sample);

		TeamSpeakWrapper.StopAudio();
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, recorder().getRecordingState());
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track().getPlayState());
		assertNothingMoreWritten();

		// Negating the sample, for example 1000 to -1000, tells frames captured after the restart
		// apart from those captured before it.
		microphoneSays((short) -sample);
		TeamSpeakWrapper.StartAudio();
		awaitPlayed((short) -sample);
	}

	@Test
	public void startAudioKeepsOneCaptureAndOnePlaybackThread() throws Exception {
		TeamSpeakWrapper.InitClientLib();
		TeamSpeakWrapper.StartAudio();
		// Only a capture thread and a playback thread may be alive, so the second StartAudio must
		// not add threads.
		assertEquals(2, audioThreads());

		TeamSpeakWrapper.StopAudio();
		TeamSpeakWrapper.StartAudio();
		// The count stays at two after a stop and restart, so the stopped threads must have ended
		// rather than be left alive.
		assertEquals(2, audioThreads());
		awaitPlayed(sample);
	}

	@Test
	public void destroyClientLibStopsTheEcho() throws Exception {
		TeamSpeakWrapper.InitClientLib();
		awaitPlayed(sample);

		TeamSpeakWrapper.DestroyClientLib();
		assertNothingMoreWritten();
	}

	@Test
	public void releaseAudioReleasesRecorderAndTrack() throws Exception {
		TeamSpeakWrapper.InitClientLib();
		TeamSpeakWrapper.StopAudio();
		AudioRecord recorder = recorder();
		AudioTrack track = track();

		// The recorder and track were fetched first, so their states can still be read once they
		// are released.
		wrapperAudio().releaseAudio();

		assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.getState());
		assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
	}

	@Test
	public void startAndStopAudioBeforeInitClientLibReturnQuietly() {
		// audio is null after setUp, so neither call may throw, and the test passes just by
		// returning.
		TeamSpeakWrapper.StartAudio();
		TeamSpeakWrapper.StopAudio();
	}

	/** Each read fills the frame with the sample, at the pace of a real 20 ms frame. */
	private static void microphoneSays(short sample) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// Sets the interrupt flag again, because catching the exception cleared it, so
					// callers above this read can still see it.
					Thread.currentThread().interrupt();
				}
				Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, sample);
				return sizeInShorts;
			}
		});
	}

	private static void awaitPlayed(short sample) throws InterruptedException {
		await(() -> {
			// The list is locked because the playback thread appends to it, and a synchronizedList
			// doesn't guard iteration by itself.
			synchronized (ShadowShortAudioTrack.written) {
				for (short[] frame : ShadowShortAudioTrack.written) {
					if (frame.length == FRAME && frame[0] == sample && frame[FRAME - 1] == sample)
						return true;
				}
				return false;
			}
		});
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Fails the assert after about 3000 ms and checks every 10 ms until then.
		long deadline = System.currentTimeMillis() + 3000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
	}

	/** A frame already on its way may still land; after that the track gets nothing. */
	private static void assertNothingMoreWritten() throws InterruptedException {
		Thread.sleep(250);
		int settled = ShadowShortAudioTrack.written.size();
		// At least 400 ms, about 20 reads at 20 ms each, must pass with no new frame.
		Thread.sleep(400);
		assertEquals(settled, ShadowShortAudioTrack.written.size());
	}

	private static long audioThreads() {
		// Counts only threads whose class is nested in AudioThread, so Robolectric's and JUnit's
		// threads are not counted.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getEnclosingClass() == AudioThread.class).count();
	}

	private static AudioThread wrapperAudio() throws Exception {
		return (AudioThread) field(TeamSpeakWrapper.class, "audio").get(null);
	}

	private static AudioRecord recorder() throws Exception {
		// Reads the field from the current AudioThread, so this throws while audio is still null.
		return (AudioRecord) field(AudioThread.class, "audioRecord").get(wrapperAudio());
	}

	private static AudioTrack track() throws Exception {
		return (AudioTrack) field(AudioThread.class, "audioPlay").get(wrapperAudio());
	}

	private static Field field(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
