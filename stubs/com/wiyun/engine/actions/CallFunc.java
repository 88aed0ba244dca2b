// Stand-in for the WiEngine game engine (no native engine here): calls a method at once.
package com.wiyun.engine.actions;

import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends FiniteTimeAction {
	private final TargetSelector selector;

	private CallFunc(TargetSelector selector) {
		super(0);
		this.selector = selector;
	}

	public static CallFunc make(Object target, String method) {
		return new CallFunc(new TargetSelector(target, method + "()", null));
	}

	public static CallFunc make(TargetSelector selector) {
		return new CallFunc(selector);
	}

	@Override
	protected void update(float t) {
		selector.invoke();
	}
}
