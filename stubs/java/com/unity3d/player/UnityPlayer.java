// Stand-in for Unity's UnityPlayer, which Unity itself supplies in a game. It holds only what the
// bridge uses, and prints each message instead of handing it to a GameObject. It compiles with
// the main code but is left out of the jar.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		System.out.println("UnitySendMessage " + gameObject + "." + methodName + ": " + message);
	}
}
