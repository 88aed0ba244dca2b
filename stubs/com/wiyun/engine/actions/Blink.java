// Stand-in for the WiEngine game engine (no native engine here): hides and shows its node the
// given number of times over the duration, ending visible.
package com.wiyun.engine.actions;

public class Blink extends IntervalAction {
	private final int times;

	private Blink(float duration, int times) {
		super(duration);
		this.times = times;
	}

	public static Blink make(float duration, int times) {
		return new Blink(duration, times);
	}

	@Override
	protected void update(float t) {
		target.setVisible(t >= 1 || (t * times) % 1 >= 0.5f);
	}
}
