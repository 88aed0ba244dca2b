// Stand-in for the WiEngine game engine (no native engine here): a picture resource and its size,
// read from the PNG's bounds; nothing is uploaded or drawn.
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

public class Texture2D {
	private final int resId;
	private final float width, height;

	private Texture2D(int resId) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(Director.getInstance().getContext().getResources(), resId, bounds);
		this.resId = resId;
		this.width = bounds.outWidth;
		this.height = bounds.outHeight;
	}

	public static Texture2D makePNG(int resId) {
		return new Texture2D(resId);
	}

	public int getResId() {
		return resId;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
