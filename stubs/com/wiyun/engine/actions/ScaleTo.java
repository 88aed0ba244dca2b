// Stand-in for the WiEngine game engine (no native engine here): scales its node from one value to
// another, ending on the exact end value.
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	private final float from, to;

	private ScaleTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static ScaleTo make(float duration, float from, float to) {
		return new ScaleTo(duration, from, to);
	}

	@Override
	protected void update(float t) {
		target.setScale(interpolate(from, to, t));
	}
}
