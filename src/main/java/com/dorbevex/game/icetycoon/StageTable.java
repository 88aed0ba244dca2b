package com.dorbevex.game.icetycoon;

/**
 * Per-stage tuning, 100 entries each, indexed from stage 0. initTables must run before any read.
 */
public final class StageTable {
	static int[] targetScores;
	static float[] stageTimes;
	static int[] minSlots;
	static int[] maxSlots;
	static int[] slotCount;
	static float[] decayRates;
	static float[] speedFactors;

	static void initTables() {
		int maxStage = 100;

		// Target scores
		targetScores = new int[maxStage];
		targetScores[0] = 700;
		for (int i = 1; i < maxStage; ++i) {
			// Each step grows by 300 more than the previous one: 700, 1200, 2000, 3100, 4500.
			targetScores[i] = targetScores[i - 1] + 500 + (i - 1) * 300;
		}

		// Stage times
		stageTimes = new float[maxStage];
		stageTimes[0] = 60;
		stageTimes[1] = 55;
		stageTimes[2] = 50;
		stageTimes[3] = 40;
		stageTimes[4] = 40;

		for (int i = 5; i < 12; ++i) {
			// Stages 5 to 11 get 45 to 63 s. From stage 12, time starts at 64 s and rises 1 s per
			// stage, reaching 151 s at stage 99.
			stageTimes[i] = i * 3 + 30;
		}
		for (int i = 12; i < maxStage; ++i) {
			stageTimes[i] = i * 1 + 52;
		}

		// Stage decay rates
		decayRates = new float[maxStage];
		decayRates[0] = 100;
		for (int i = 1; i < 6; ++i) {
			// Stages 1 to 5 get 44, 38, 32, 26, 20; stages 6 to 10 get 20 down to 8; from stage
			// 11, the value falls 0.08 per stage to 0.96.
			decayRates[i] = 50 - i * 6;
		}
		for (int i = 6; i < 11; ++i) {
			decayRates[i] = 20 - (i - 6) * 3;
		}
		for (int i = 11; i < maxStage; ++i) {
			decayRates[i] = 8 - (i - 11) * 0.08f;
		}

		// Speed factors
		speedFactors = new float[maxStage];
		for (int i = 0; i < 15; ++i) {
			// Falls from 1.0 to 0.3 at stage 14, then holds at 0.7 from stage 15.
			speedFactors[i] = 1 - i * 0.05f;
		}
		for (int i = 15; i < maxStage; ++i) {
			speedFactors[i] = 0.7f;
		}

		minSlots = new int[maxStage];
		maxSlots = new int[maxStage];
		slotCount = new int[maxStage];

		maxSlots[0] = 1;
		minSlots[0] = 1;
		slotCount[0] = 3;
		maxSlots[1] = 1;
		minSlots[1] = 1;
		slotCount[1] = 4;
		maxSlots[2] = 1;
		minSlots[2] = 2;
		slotCount[2] = 4;
		maxSlots[3] = 1;
		minSlots[3] = 2;
		slotCount[3] = 5;
		maxSlots[4] = 1;
		minSlots[4] = 3;
		slotCount[4] = 4;
		maxSlots[5] = 2;
		minSlots[5] = 3;
		slotCount[5] = 5;
		maxSlots[6] = 2;
		minSlots[6] = 3;
		slotCount[6] = 5;

		for (int i = 7; i < maxStage; ++i) {
			maxSlots[i] = 3;
			minSlots[i] = 3;
			slotCount[i] = 6;

		}
		// Stages 10, 13, 16 and so on lower maxSlots to 2. This loop must stay after the fill
		// above, or it would be overwritten.
		for (int i = 10; i < maxStage; i += 3) {
			maxSlots[i] = 2;
		}
	}
}
