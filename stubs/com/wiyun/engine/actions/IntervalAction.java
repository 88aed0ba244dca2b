// Stand-in for the WiEngine game engine (no native engine here): an action that takes time.
package com.wiyun.engine.actions;

public abstract class IntervalAction extends FiniteTimeAction {
	protected IntervalAction(float duration) {
		super(duration);
	}
}
