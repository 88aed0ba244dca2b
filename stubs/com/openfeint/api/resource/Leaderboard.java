// Stand-in for the OpenFeint SDK (the leaderboard service is gone): a leaderboard by id, whose
// submitted scores are kept in memory for this process.
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard {
	/** Submitted scores by leaderboard id. */
	public static final Map<String, List<Long>> scores = new LinkedHashMap<>();

	public final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}

	void add(long score) {
		scores.computeIfAbsent(resourceID, id -> new ArrayList<>()).add(score);
	}
}
