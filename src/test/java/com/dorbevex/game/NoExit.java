package com.dorbevex.game;

import java.security.Permission;

/**
 * Refuses System.exit with a SecurityException and allows everything else, so that a run can see
 * the game end its process and go on. It lies outside the game's package, which Robolectric
 * instruments (an instrumented security manager would recurse into itself).
 */
public class NoExit extends SecurityManager {
	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkExit(int status) {
		throw new SecurityException("System.exit(" + status + ")");
	}
}
