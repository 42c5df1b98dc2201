/* Stand-in for the Scoreloop SDK's score: holds its result. */
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {
	private final Double result;

	public Score(Double result, Map<String, Object> context) {
		this.result = result;
	}

	public Double getResult() {
		return result;
	}
}
