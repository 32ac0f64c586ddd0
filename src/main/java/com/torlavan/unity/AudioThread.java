package com.torlavan.unity;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Streams 48 kHz mono 16-bit PCM between the device and the client library, with one thread for
 * capture and one for playback.
 */
public class AudioThread {
	private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	private int frequencyREC = 48000;
	private int channelConfigurationRec = AudioFormat.CHANNEL_IN_MONO;
	private volatile boolean Record = false;

	private int bufferSizeRec;
	private short[] bufferRec;

	private int frequencyPLAY = 48000;
	private int bufferSizePlay;
	private volatile boolean Play = false;

	private Native nativeLib;

	private AudioRecord audioRecord;
	private AudioTrack audioPlay;
	private AudioManager audioManager;

	/*
	 * Native is an object, which is needed to use the native functions of the
	 * Client Library
	 */
	public AudioThread(Native n, Context context) {
		nativeLib = n; // NEEDED to use Native Functions of ClientLib
		/*
		 * Init Recorder: You only need 'audioRecord' for init Everything else
		 * are just save values to use later
		 */
		bufferSizeRec = AudioRecord.getMinBufferSize(frequencyREC,
				channelConfigurationRec, audioEncoding);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
				frequencyREC, channelConfigurationRec, audioEncoding,
				bufferSizeRec);

		// 48000 / 100 * 2 = 960 samples, which is 20 ms of mono audio. Every read and capture call
		// uses this same count, so the buffer must hold it.
		bufferRec = new short[frequencyREC / 100 * 2];

		/*
		 * Init Player: You only need 'audioPlay' for init Everything else are
		 * just save values to use later
		 */
		bufferSizePlay = AudioTrack
				.getMinBufferSize(frequencyPLAY,
						AudioFormat.CHANNEL_OUT_MONO, audioEncoding);

		audioPlay = new AudioTrack(AudioManager.STREAM_MUSIC, frequencyPLAY,
				AudioFormat.CHANNEL_OUT_MONO, audioEncoding,
				bufferSizePlay, AudioTrack.MODE_STREAM);

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMicrophoneMute(false);

		// Playback and capture both start here, so audio flows as soon as the object exists.
		startPLAY();
		startREC();
	}

	/*
	 * Release recorder and player
	 */
	public void releaseAudio() {
		if (audioRecord != null) {
			audioRecord.release();
		}
		audioRecord = null;
		audioPlay.release();
		audioPlay = null;
		audioManager = null;
	}

	/*
	 * Play Back ClientLib Audio by requesting audio data
	 */
	public void startPLAY() {
		Log.v("Unity", "startPLAY");
		if (Play)
			return;
		Play = true;
		pThread = new Thread() {
			private short[] data;

			public void run() {
				// Urgent-audio priority keeps the 20 ms frames on time.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				audioPlay.play();

				boolean isPlaying = true;
				while (Play) {
					data = nativeLib.requestAudioData();
					if (data != null) {
						// The track was stopped when data ran out, so it must be restarted before
						// writing.
						if (!isPlaying) {
							audioPlay.play();
							isPlaying = true;
						}
						audioPlay.flush();
						// This always writes 960 samples, so each returned array must hold at
						// least that many.
						audioPlay.write(data, 0, frequencyPLAY / 100 * 2);
					} else {
						// no data available: pause playback and wait
						audioPlay.stop();
						audioPlay.flush();
						isPlaying = false;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}

					}
				}
			}
		};
		pThread.start();
	}

	/*
	 * Send Recorded Microphone data to ClientLib
	 */
	public void startREC() {
		if (Record)
			return;
		Record = true;
		rThread = new Thread() {
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				audioRecord.startRecording();

				// The loop ends only once Record is cleared; stopREC waits for the current read
				// and send.
				while (Record) {
					audioRecord.read(bufferRec, 0, frequencyREC / 100 * 2);

					nativeLib.ts3client_processCustomCaptureData("", bufferRec,
							frequencyREC / 100 * 2);
				}
			}
		};
		rThread.start();
	}

	public void stopPLAY() {
		Log.v("Unity", "stopPLAY");
		Play = false;
		join(pThread);

		audioPlay.stop();
		audioPlay.flush();

	}

	public void stopREC() {
		Record = false;
		join(rThread);
		audioRecord.stop();
		audioRecord.setPositionNotificationPeriod(0);
	}

	// A stopped loop must end before the next start, or it sees its flag set again and runs beside
	// the new one.
	private static void join(Thread t) {
		try {
			t.join();
		} catch (InterruptedException e) {
		}
	}

	private Thread rThread, pThread;
}
