// Stand-in for the WiEngine game engine (no native engine here): hides its node at once.
package com.wiyun.engine.actions;

public class Hide extends FiniteTimeAction {
	private Hide() {
		super(0);
	}

	public static Hide make() {
		return new Hide();
	}

	@Override
	protected void update(float t) {
		target.setVisible(false);
	}
}
