// Stand-in for the WiEngine game engine (no native engine here): an action with a duration, which
// ends on its exact end value (update(1)).
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class FiniteTimeAction extends Action {
	protected final float duration;
	private float elapsed;
	private boolean done;

	protected FiniteTimeAction(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		elapsed = 0;
		done = false;
	}

	@Override
	public float advance(float dt) {
		elapsed += dt;
		float left = elapsed - duration;
		if (left >= 0) {
			elapsed = duration;
			done = true;
		}
		update(duration > 0 ? elapsed / duration : 1);
		return Math.max(left, 0);
	}

	@Override
	public boolean isDone() {
		return done;
	}

	/** The value t of the way from one value to another: the exact end value once t reaches 1. */
	protected static float interpolate(float from, float to, float t) {
		return t >= 1 ? to : from + (to - from) * t;
	}

	/** t runs from 0 to 1 over the duration. */
	protected void update(float t) {
	}
}
