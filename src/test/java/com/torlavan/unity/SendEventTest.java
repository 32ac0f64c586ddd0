/*
 * Calls three SendEvent overloads with System.out redirected, since UnityPlayer.UnitySendMessage
 * prints each message there. Each call must yield one line to
 * TeamSpeakAndroidEventHandler.HandleEvent, with the event name and its arguments joined by U+001E
 * in parameter order.
 */
package com.torlavan.unity;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SendEventTest {

	private static final String TO_HANDLER = "UnitySendMessage TeamSpeakAndroidEventHandler.HandleEvent: ";

	@Test
	public void eachOverloadSendsItsFieldsInParameterOrder() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			TeamSpeakWrapper.SendEvent("e", 4, 0, "hi", 1, 7);
			TeamSpeakWrapper.SendEvent("onServerError", 1281, 3L, "denied");
			// The cast picks the String overload, and the null arrives as the text null.
			TeamSpeakWrapper.SendEvent("onTextMessage", 2L, (String) null);
		} finally {
			System.setOut(console);
		}
		String[] lines = out.toString("UTF-8").split(System.lineSeparator());
		assertEquals(3, lines.length);
		assertEquals(TO_HANDLER + "e\u001E4\u001E0\u001Ehi\u001E1\u001E7", lines[0]);
		assertEquals(TO_HANDLER + "onServerError\u001E1281\u001E3\u001Edenied", lines[1]);
		assertEquals(TO_HANDLER + "onTextMessage\u001E2\u001Enull", lines[2]);
	}
}
