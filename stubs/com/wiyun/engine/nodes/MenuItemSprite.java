// Stand-in for the WiEngine game engine (no native engine here): a button showing its normal
// sprite; its Menu calls the selector when a touch begins and ends on it while it is visible.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class MenuItemSprite extends Node {
	final TargetSelector selector;

	private MenuItemSprite(Sprite normal, TargetSelector selector) {
		this.selector = selector;
		width = normal.getWidth();
		height = normal.getHeight();
		normal.setPosition(width / 2, height / 2);
		addChild(normal);
	}

	public static MenuItemSprite make(Sprite normal, Sprite selected, Sprite disabled, TargetSelector selector) {
		return new MenuItemSprite(normal, selector);
	}

	boolean contains(float x, float y) {
		return isVisible() && Math.abs(x - getPositionX()) <= width / 2 && Math.abs(y - getPositionY()) <= height / 2;
	}
}
