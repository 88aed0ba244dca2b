/*
 * Plays game sound effects through AudioManager, and only when SaveData.soundOn is set. soundOn is
 * read on each call, so a change to it applies to the next effect. Every effect used here is
 * preloaded in IceTycoon.onCreate.
 */
package com.dorbevex.game.icetycoon;

import com.wiyun.engine.sound.AudioManager;

public final class SoundEffects {
	/**
	 * Stage clear stops the background music before its effect plays, so the two do not overlap.
	 */
	public static void playStageClear() {
		if (SaveData.soundOn) {
			AudioManager.stopBackgroundMusic();
			AudioManager.playEffect(R.raw.stageclear);
		}
	}
	
	/**
	 * Game over also stops the music before its effect plays.
	 */
	public static void playGameOver() {
		if (SaveData.soundOn) {
			AudioManager.stopBackgroundMusic();
			AudioManager.playEffect(R.raw.gameover2);
		}
	}
	
	/**
	 * This effect and the ones below play over the background music without stopping it.
	 */
	public static void playAddMoney() {
		if (SaveData.soundOn) {
			AudioManager.playEffect(R.raw.addmoney);
		}
	}
	
	public static void playCorrect() {
		if (SaveData.soundOn) {
			AudioManager.playEffect(R.raw.correct);
		}
	}
	
	public static void playIncorrect() {
		if (SaveData.soundOn) {
			AudioManager.playEffect(R.raw.incorrect);
		}
	}
	
	/**
	 * The cream effects are separate methods, each playing its own preloaded sound.
	 */
	public static void playCream2() {
		if (SaveData.soundOn) {
			AudioManager.playEffect(R.raw.cream2);
		}
	}
	
	public static void playTrash() {
		if (SaveData.soundOn) {
			AudioManager.playEffect(R.raw.trash);
		}
	}
	
	public static void playRefill() {
		if (SaveData.soundOn) {
			AudioManager.playEffect(R.raw.refill);
		}
	}
	
	public static void playCream4() {
		if (SaveData.soundOn) {
			AudioManager.playEffect(R.raw.cream4);
		}
	}
	
	public static void playCream5() {
		if (SaveData.soundOn) {
			AudioManager.playEffect(R.raw.cream5);
		}
	}
	
	public static void playCream3() {
		if (SaveData.soundOn) {
			AudioManager.playEffect(R.raw.cream3);
		}
	}
}
