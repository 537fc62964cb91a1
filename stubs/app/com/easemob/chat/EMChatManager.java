package com.easemob.chat;

/**
 * Stand-in for the chat service's client (a sign-in and messaging service that can't be had here).
 * It only takes the calls the screens make; there is no chat behind it.
 */
public class EMChatManager {

	private static EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Told on every resume that a screen of the app is in front.
	 */
	public void activityResumed() {
	}
}
