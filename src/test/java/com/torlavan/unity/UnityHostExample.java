/*
 * Runs a game session through the bridge with no assertions. It initializes, runs audio for about
 * 300 ms, stops and restarts it, runs another 300 ms, then stops and destroys. The test fails only
 * if a call throws.
 */
package com.torlavan.unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.unity3d.player.UnityPlayer;

import android.app.Activity;

/**
 * Does Unity's part: its activity is set as UnityPlayer.currentActivity, and a game script calls
 * the bridge in a game's order. Run it with
 * mvn -q test -Dtest=UnityHostExample -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void gameSession() throws InterruptedException {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

		TeamSpeakWrapper.InitClientLib();
		Thread.sleep(300);
		TeamSpeakWrapper.StopAudio();
		TeamSpeakWrapper.StartAudio();
		Thread.sleep(300);
		TeamSpeakWrapper.StopAudio();
		TeamSpeakWrapper.DestroyClientLib();
	}
}
