// Stand-in for the WiEngine game engine (no native engine here): makes its node visible at once.
package com.wiyun.engine.actions;

public class Show extends FiniteTimeAction {
	private Show() {
		super(0);
	}

	public static Show make() {
		return new Show();
	}

	@Override
	protected void update(float t) {
		target.setVisible(true);
	}
}
