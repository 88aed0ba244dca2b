// Stand-in for the OpenFeint SDK (the leaderboard service is gone): the game's settings.
package com.openfeint.api;

public class OpenFeintSettings {
	final String name;

	public OpenFeintSettings(String name, String key, String secret, String id) {
		this.name = name;
	}
}
