/*
 * Stand-in for the native client libraries, which can't be had here. It is built into
 * libTeamSpeakUnity.so (libts3client_android.so is built empty) and implements the four native
 * methods of com.torlavan.unity.Native as a voice channel that echoes: after startSystem, the
 * latest frame handed to processCustomCaptureData is held, and requestAudioData returns it once.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int started = 0;
static jshort *held = NULL;
static jsize heldSamples = 0;

static void dropHeld(void)
{
	free(held);
	held = NULL;
	heldSamples = 0;
}

JNIEXPORT jint JNICALL Java_com_torlavan_unity_Native_ts3client_1startSystem(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	started = 1;
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_torlavan_unity_Native_destroy(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	started = 0;
	dropHeld();
	pthread_mutex_unlock(&lock);
	return 0;
}

/* Returns 0 when the frame is held, 1 when the system is not started. */
JNIEXPORT jint JNICALL Java_com_torlavan_unity_Native_ts3client_1processCustomCaptureData(JNIEnv *env, jobject self,
		jstring deviceID, jshortArray buffer, jint samples)
{
	jshort *frame = malloc(sizeof(jshort) * (samples > 0 ? samples : 1));
	(*env)->GetShortArrayRegion(env, buffer, 0, samples, frame);
	if ((*env)->ExceptionCheck(env)) {
		free(frame);
		return 1;
	}
	pthread_mutex_lock(&lock);
	int result = 1;
	if (started) {
		dropHeld();
		held = frame;
		heldSamples = samples;
		frame = NULL;
		result = 0;
	}
	pthread_mutex_unlock(&lock);
	free(frame);
	return result;
}

/* The held frame as a new short[], once; null when none is held. */
JNIEXPORT jshortArray JNICALL Java_com_torlavan_unity_Native_requestAudioData(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	jshort *frame = held;
	jsize samples = heldSamples;
	held = NULL;
	heldSamples = 0;
	pthread_mutex_unlock(&lock);
	if (frame == NULL)
		return NULL;
	jshortArray data = (*env)->NewShortArray(env, samples);
	if (data != NULL)
		(*env)->SetShortArrayRegion(env, data, 0, samples, frame);
	free(frame);
	return data;
}
