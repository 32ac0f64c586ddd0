/*
 * Loads two native libraries when first used and exposes their calls: start, shut down, send
 * captured samples, fetch samples to play.
 */
package com.torlavan.unity;

public class Native {

	static {
		System.loadLibrary("ts3client_android");
		System.loadLibrary("TeamSpeakUnity");
		System.out.println("Load Lib");
	}

	public native int ts3client_startSystem();// Initiates the lib
	public native int destroy();
	public native int ts3client_processCustomCaptureData(
			String deviceID, short[] buffer, int samples); // Send
															// InputAudioData
	public native short[] requestAudioData();

}
