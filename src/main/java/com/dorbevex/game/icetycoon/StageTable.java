/*
 * Fills fixed per-stage difficulty tables for stages 0 to 99. initTables has to run before any
 * table is read, as IceTycoon.onCreate does. Each array is indexed by stage number, so indexes of
 * 100 or more are out of range. The tables set the money goal, stage time, order wait time, speed
 * factor and the range of modes and order lengths for each stage.
 */
package com.dorbevex.game.icetycoon;

public final class StageTable {
	static int[] moneyGoals;
	static float[] stageTimes;
	static int[] maxModes;
	static int[] minModes;
	static int[] maxLengths;
	static float[] waitTimes;
	static float[] speedFactors;

	static void initTables() {
		int maxStage = 100;

		// Money goals
		moneyGoals = new int[maxStage];
		// Each goal adds 500 plus 300 × (i − 1) to the previous one: 700, 1200, 2000, 3100 and so
		// on.
		moneyGoals[0] = 700;
		for (int i = 1; i < maxStage; ++i) {
			moneyGoals[i] = moneyGoals[i - 1] + 500 + (i - 1) * 300;
		}

		// Stage times
		stageTimes = new float[maxStage];
		stageTimes[0] = 60;
		stageTimes[1] = 55;
		stageTimes[2] = 50;
		stageTimes[3] = 40;
		stageTimes[4] = 40;

		// Stages 5 to 11 get 3i + 30 seconds, from 45 to 63; from stage 12 on, the time is i + 52,
		// from 64 up to 151 at stage 99.
		for (int i = 5; i < 12; ++i) {
			stageTimes[i] = i * 3 + 30;
		}
		for (int i = 12; i < maxStage; ++i) {
			stageTimes[i] = i + 52;
		}

		// Order wait times in seconds
		waitTimes = new float[maxStage];
		waitTimes[0] = 100;
		// Stages 1 to 5 get 44, 38, 32, 26 and 20 seconds; stages 6 to 10 get 20 down to 8 in
		// steps of 3.
		for (int i = 1; i < 6; ++i) {
			waitTimes[i] = 50 - i * 6;
		}
		for (int i = 6; i < 11; ++i) {
			waitTimes[i] = 20 - (i - 6) * 3;
		}
		for (int i = 11; i < maxStage; ++i) {
			// From stage 11 on, the wait drops 0.08 per stage, from 8 down to 8 − 88 × 0.08 = 0.96
			// at stage 99.
			waitTimes[i] = 8 - (i - 11) * 0.08f;
		}

		// Speed factors
		speedFactors = new float[maxStage];
		for (int i = 0; i < 15; ++i) {
			// The speed factor is 1 − 0.05i for stages 0 to 14, so stage 4 gets 0.8.
			speedFactors[i] = 1 - i * 0.05f;
		}
		for (int i = 15; i < maxStage; ++i) {
			speedFactors[i] = 0.7f;
		}

		maxModes = new int[maxStage];
		minModes = new int[maxStage];
		maxLengths = new int[maxStage];

		// Stages 0 to 6 are set one by one, while minModes, maxModes and maxLengths grow together.
		minModes[0] = 1;
		maxModes[0] = 1;
		maxLengths[0] = 3;
		minModes[1] = 1;
		maxModes[1] = 1;
		maxLengths[1] = 4;
		minModes[2] = 1;
		maxModes[2] = 2;
		maxLengths[2] = 4;
		minModes[3] = 1;
		maxModes[3] = 2;
		maxLengths[3] = 5;
		minModes[4] = 1;
		maxModes[4] = 3;
		maxLengths[4] = 4;
		minModes[5] = 2;
		maxModes[5] = 3;
		maxLengths[5] = 5;
		minModes[6] = 2;
		maxModes[6] = 3;
		maxLengths[6] = 5;

		// From stage 7 on, every stage uses mode 3 with orders up to 6 long, before the loop below
		// lowers some minimums.
		for (int i = 7; i < maxStage; ++i) {
			minModes[i] = 3;
			maxModes[i] = 3;
			maxLengths[i] = 6;

		}
		// Stages 10, 13, 16 and so on lower minModes to 2. This loop must stay after the fill
		// above, or it would be overwritten.
		for (int i = 10; i < maxStage; i += 3) {
			minModes[i] = 2;
		}
	}
}
