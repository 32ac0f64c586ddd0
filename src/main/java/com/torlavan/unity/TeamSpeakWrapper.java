/*
 * Gives the Unity side static entry points to start and stop the native client and its audio, and
 * sends events back to Unity as single strings. InitClientLib must run first: it creates the
 * shared Native object, starts the native system and builds one AudioThread, whose constructor
 * already starts playback and capture. StartAudio and StopAudio then switch those two loops on and
 * off, and DestroyClientLib shuts down the native side. Every SendEvent overload joins the event
 * name and its arguments, in parameter order, with the 0x1E character and passes the result to the
 * HandleEvent method of the Unity object TeamSpeakAndroidEventHandler.
 */
package com.torlavan.unity;

import com.unity3d.player.UnityPlayer;

public class TeamSpeakWrapper
{
	/**
	 * Created once by InitClientLib and never set back to null here, so every later call uses the
	 * same instance.
	 */
	private static Native nativeObj = null;
	/**
	 * Built once; later InitClientLib calls keep it, and StartAudio and StopAudio depend on it
	 * being non-null.
	 */
	private static AudioThread audio = null;
	
	
    /**
     * Placed between fields; a string argument that itself contains this character is not escaped,
     * so it reads as an extra field boundary.
     */
    public static final char RECORD_SEPARATOR = 0x1E;
    
    public static void InitClientLib()
    {
    	if (nativeObj == null)
    		nativeObj = new Native();
    	
    	// Runs on each call, not only when the object is new.
    	nativeObj.ts3client_startSystem();
    	
    	// The AudioThread constructor starts both loops, so audio runs after the first
    	// initialisation without a StartAudio call; the Unity activity's base context provides the
    	// audio service.
    	if (audio == null)
    		audio = new AudioThread(nativeObj, UnityPlayer.currentActivity.getBaseContext());
    }
    
    /**
     * Each start method returns at once if its flag is already set, so calling this while audio
     * runs does nothing; before InitClientLib, audio is null and the resulting exception is
     * swallowed.
     */
    public static void StartAudio()
    {
    	try
    	{
    		audio.startPLAY();
    		audio.startREC();
    	}
    	catch(Exception e)
    	{
    		
    	}
    }
    
    public static void DestroyClientLib()
    {
    	// Only the native side is shut down: the audio loops and both static fields stay as they
    	// are, and this throws if InitClientLib never ran.
    	nativeObj.destroy();
    }
    
    public static void StopAudio()
    {
    	try
    	{
	    	// Playback stops first and waits for its loop to end, then capture; an exception from
	    	// the first step skips the second, and every exception is dropped.
	    	audio.stopPLAY();
	    	audio.stopREC();
    	}
    	catch(Exception e)
    	{
    		
    	}
    }
    
    /**
     * The message is eventName, then logLevel, errorCode, message, srvConnHdlID and clientID, each
     * preceded by 0x1E; for example ("x", 1, 0, "hi", 5, 9) gives x, 1, 0, hi, 5 and 9 joined by
     * that character.
     */
    public static void SendEvent(String eventName, int logLevel, int errorCode, String message, long srvConnHdlID, long clientID)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + logLevel + RECORD_SEPARATOR + errorCode + RECORD_SEPARATOR + message + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID);
    }
    /**
     * Numbers are written in decimal by string concatenation, and a null String argument appears
     * as the text null.
     */
    public static void SendEvent(String eventName, int errorCode, long srvConnHdlID, String message)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + errorCode + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + message);
    }
    public static void SendEvent(String eventName, long srvConnHdlID)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID);
    }
    /**
     * Several overloads share a parameter count, so the static argument types decide which runs:
     * SendEvent("x", 5L, 7) binds here rather than to (String, long, long), since int widens to
     * long but not the other way.
     */
    public static void SendEvent(String eventName, long nNewStatus, int rcError)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + nNewStatus + RECORD_SEPARATOR + rcError);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, int newStatus, int errorNumber)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + newStatus + RECORD_SEPARATOR + errorNumber);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, int status, int isReceivedWhisper, int clientID)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + status + RECORD_SEPARATOR + isReceivedWhisper + RECORD_SEPARATOR + clientID);
    }
    /**
     * Eight fields follow the name, in this order: connection, client, old and new channel IDs,
     * old and new channel names, then the message.
     */
    public static void SendEvent(String eventName, long srvConnHdlID, int clientID, int oldChannelID, int newChannelID, String oldChannel, String newChannel, String message)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID + RECORD_SEPARATOR + oldChannelID + RECORD_SEPARATOR + newChannelID + RECORD_SEPARATOR
    			+ oldChannel + RECORD_SEPARATOR + newChannel + RECORD_SEPARATOR + message);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, int clientID, int channelID, String clientName, String message)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID + RECORD_SEPARATOR + channelID + RECORD_SEPARATOR + clientName + RECORD_SEPARATOR + message);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, int clientID, long oldChannelID, long newChannelID, int visibility)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID + RECORD_SEPARATOR + oldChannelID + RECORD_SEPARATOR + newChannelID + RECORD_SEPARATOR + visibility);
    }
    /**
     * The longest form: ten fields after the name, the mover's ID, name and identifier coming
     * after visibility.
     */
    public static void SendEvent(String eventName, long srvConnHdlID, int clientID, long oldChannelID, long newChannelID, int visibility, int moverID, String moverName, String moverUniqueIdentifier, String moveMessage)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID + RECORD_SEPARATOR + oldChannelID + RECORD_SEPARATOR + newChannelID + RECORD_SEPARATOR + visibility + RECORD_SEPARATOR + moverID + RECORD_SEPARATOR + moverName + RECORD_SEPARATOR + moverUniqueIdentifier + RECORD_SEPARATOR + moveMessage);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, int clientID, long oldChannelID, long newChannelID, int visibility, String moveMessage)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID + RECORD_SEPARATOR + oldChannelID + RECORD_SEPARATOR + newChannelID + RECORD_SEPARATOR + visibility + RECORD_SEPARATOR + moveMessage);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, int clientID, String clientName, String clientUniqueIdentity)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID + RECORD_SEPARATOR + clientName + RECORD_SEPARATOR + clientUniqueIdentity);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, long clientID)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, long clientID, int returnCode, String returnMessage, String extraMessage)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID + RECORD_SEPARATOR + returnCode + RECORD_SEPARATOR + returnMessage + RECORD_SEPARATOR + extraMessage);
    }
    /**
     * A call with int values after srvConnHdlID, such as ("x", 1L, 2, 3), binds to the (long, int,
     * int) overload instead; this one is chosen only when a long is passed in one of the last two
     * positions.
     */
    public static void SendEvent(String eventName, long srvConnHdlID, long channelID, long channelParentID)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + channelID + RECORD_SEPARATOR + channelParentID);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, long clientID, long channelID, int errorCode, String serverFilePath, String message)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID + RECORD_SEPARATOR + channelID + RECORD_SEPARATOR + errorCode + RECORD_SEPARATOR + serverFilePath + RECORD_SEPARATOR + message);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, long clientID, String clientInfo)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID + RECORD_SEPARATOR + clientInfo);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, long clientID, String clientName, long dateTimeInt, long timeDiff)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + clientID + RECORD_SEPARATOR + clientName + RECORD_SEPARATOR + dateTimeInt + RECORD_SEPARATOR + timeDiff);
    }
    /**
     * Ten fields follow the name; timeStamp and targetMode are longs and appear as their plain
     * decimal values.
     */
    public static void SendEvent(String eventName, long connectionHandlerID, long fromID, String fromName, String fromUniqueIdentifier, long toID, long timeStamp, int status, long targetMode, String message)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + connectionHandlerID + RECORD_SEPARATOR + fromID + RECORD_SEPARATOR + fromName + RECORD_SEPARATOR + fromUniqueIdentifier + RECORD_SEPARATOR + toID + RECORD_SEPARATOR + timeStamp + RECORD_SEPARATOR + status + RECORD_SEPARATOR + targetMode + RECORD_SEPARATOR + message);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, String message)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + message);
    }
    /**
     * The returnCode field is a String here, unlike the int return codes of other overloads, so it
     * is copied as given.
     */
    public static void SendEvent(String eventName, long srvConnHdlID, String errorMessage, int error, String returnCode)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + errorMessage + RECORD_SEPARATOR + error + RECORD_SEPARATOR + returnCode);
    }
    public static void SendEvent(String eventName, long srvConnHdlID, String errorMessage, int error, String returnCode, String extraMessage)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + srvConnHdlID + RECORD_SEPARATOR + errorMessage + RECORD_SEPARATOR + error + RECORD_SEPARATOR + returnCode + RECORD_SEPARATOR + extraMessage);
    }
    /**
     * Unlike most overloads the second field is a message string rather than a connection ID.
     */
    public static void SendEvent(String eventName, String message, int code)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + message + RECORD_SEPARATOR + code);
    }
    /**
     * The unique identifier comes first and data last, so the receiver must read seven fields in
     * exactly this order.
     */
    public static void SendEvent(String eventName, String clientUniqueIdentifier, int status, String clientName, long clientID, String message, String data)
    {
    	UnityPlayer.UnitySendMessage("TeamSpeakAndroidEventHandler", "HandleEvent", eventName + RECORD_SEPARATOR + clientUniqueIdentifier + RECORD_SEPARATOR + status + RECORD_SEPARATOR + clientName + RECORD_SEPARATOR + clientID + RECORD_SEPARATOR + message + RECORD_SEPARATOR + data);
    }
    
    
    
}
