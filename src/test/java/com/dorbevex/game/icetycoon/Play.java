/*
 * Reads the whole script file up front, echoes each non-blank line and passes its whitespace-split
 * words to run. run maps each command onto a GameTest helper or the activity controller. show
 * prints the running scene's visible node tree, the timer when a game layer is on screen, and
 * every SaveData field. Log output goes to standard output from launch onward, so the game's log
 * lines appear between the echoed commands.
 */
package com.dorbevex.game.icetycoon;

import com.dorbevex.game.NoExit;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: launches IceTycoon under Robolectric and plays the script named by -Dscript, one
 * command a line: tap X Y, drag X1 Y1 X2 Y2, wait S, back, pause, resume, restart, show.
 * Coordinates are the game view's (Android's, y down). Run with mvn -q test -Dtest=Play -Dscript=FILE.
 */
public class Play extends GameTest {
	@Before
	@Override
	public void launch() {
		// Set before super.launch so the lines logged during startup are printed too.
		ShadowLog.stream = System.out;
		super.launch();
	}

	@Test
	public void play() throws Exception {
		// HomeScene's back key ends the process; the start reports it instead of losing the JVM.
		System.setSecurityManager(new NoExit());
		try {
			List<String> lines = Files.readAllLines(Paths.get(System.getProperty("script")));
			// n counts from 1 so that skipped lines are reported by their place in the file.
			for (int n = 1; n <= lines.size(); n++) {
				String line = lines.get(n - 1).trim();
				if (line.isEmpty()) continue;
				System.out.println("> " + line);
				try {
					run(line.split("\\s+"));
				} catch (SecurityException e) {
					System.out.println("the game called " + e.getMessage() + ": the process ends");
					return;
				} catch (RuntimeException e) {
					System.out.println("line " + n + " skipped, cannot read it: " + line + " (" + e + ")");
				}
			}
		} finally {
			System.setSecurityManager(null);
		}
	}

	private void run(String[] w) {
		switch (w[0]) {
		case "tap":
			tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "drag":
			drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
			break;
		case "wait":
			pass(Double.parseDouble(w[1]));
			break;
		case "back":
			back();
			break;
		case "pause":
			controller.pause();
			break;
		case "resume":
			controller.resume();
			break;
		case "restart":
			controller.pause().stop().destroy();
			// This calls Play's own launch, so the new activity logs to standard output as well.
			launch();
			break;
		case "show":
			show();
			break;
		default:
			throw new IllegalArgumentException("unknown command");
		}
	}

	private void show() {
		Node scene = scene();
		System.out.println("screen: " + (scene == null ? "none" : scene.getClass().getSimpleName())
				+ " (engine coordinates, y up; positions in the parent)");
		if (scene != null) show(scene, "  ");
		// Only these two scenes hold the game layer whose static timer bar is printed.
		if (scene instanceof GameScene || scene instanceof GuideScene) {
			System.out.println("timer " + GamePageLayer.timerBar.getPercentage() + "%");
		}
		StringBuilder items = new StringBuilder();
		for (int item : SaveData.items) items.append(' ').append(item);
		System.out.println("SaveData: stage " + SaveData.stage + ", score " + SaveData.score + ", money " + SaveData.money
				+ ", best " + SaveData.best + ", items" + items + ", time " + SaveData.time + ", soundOn " + SaveData.soundOn
				+ ", needGuide " + SaveData.needGuide);
	}

	private void show(Node node, String indent) {
		String what = node.getClass().getSimpleName();
		if (node instanceof Sprite) {
			// Prints the texture's resource entry name rather than its numeric id.
			what += " " + controller.get().getResources().getResourceEntryName(((Sprite) node).getTexture().getResId());
		}
		if (node instanceof AtlasLabel) what += " \"" + ((AtlasLabel) node).getText() + "\"";
		// An empty request means the person has no order to print.
		if (node instanceof PersonSprite && !((PersonSprite) node).request.isEmpty()) {
			what += " order " + ((PersonSprite) node).request;
		}
		System.out.println(indent + what + " at (" + node.getPositionX() + ", " + node.getPositionY() + ") size "
				+ node.getWidth() + "x" + node.getHeight() + (node.getScale() != 1 ? " scale " + node.getScale() : ""));
		for (Node child : node.getChildren()) {
			// Hidden children and their whole subtrees are skipped; the scene itself is always
			// printed.
			if (child.isVisible()) show(child, indent + "  ");
		}
	}
}
