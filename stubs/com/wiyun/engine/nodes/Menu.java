// Stand-in for the WiEngine game engine (no native engine here): a layer of buttons that takes
// touches; y is flipped from Android's screen to the engine's upward axis.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

public class Menu extends Layer {
	private MenuItemSprite pressed;

	private Menu(MenuItemSprite... items) {
		for (MenuItemSprite item : items) addChild(item);
		setTouchEnabled(true);
	}

	public static Menu make(MenuItemSprite... items) {
		return new Menu(items);
	}

	private MenuItemSprite itemAt(MotionEvent event) {
		float x = event.getX() - getPositionX();
		float y = Director.getInstance().getWindowSize().height - event.getY() - getPositionY();
		for (Node child : getChildren()) {
			if (((MenuItemSprite) child).contains(x, y)) return (MenuItemSprite) child;
		}
		return null;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		pressed = itemAt(event);
		return pressed != null;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		MenuItemSprite item = pressed;
		pressed = null;
		if (item != null && item == itemAt(event)) item.selector.invoke();
		return item != null;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		pressed = null;
		return true;
	}
}
