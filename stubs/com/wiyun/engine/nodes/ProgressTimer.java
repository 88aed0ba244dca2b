// Stand-in for the WiEngine game engine (no native engine here): a bar picture filled to a
// percentage between 0 and 100.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class ProgressTimer extends Sprite {
	private float percentage;

	private ProgressTimer(Texture2D texture) {
		super(texture);
	}

	public static ProgressTimer make(int resId) {
		return new ProgressTimer(Texture2D.makePNG(resId));
	}

	/** The style only changes how the bar is drawn, and nothing is drawn here. */
	public void setStyle(int style) {
	}

	public void setPercentage(float percentage) {
		this.percentage = Math.max(0, Math.min(100, percentage));
	}

	public float getPercentage() {
		return percentage;
	}
}
