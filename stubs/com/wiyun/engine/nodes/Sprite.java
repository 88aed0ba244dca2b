// Stand-in for the WiEngine game engine (no native engine here): a node showing one picture,
// sized from it.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Sprite extends Node {
	private Texture2D texture;

	public Sprite(Texture2D texture) {
		setTexture(texture);
	}

	public static Sprite make(int resId) {
		return new Sprite(Texture2D.makePNG(resId));
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
		width = texture.getWidth();
		height = texture.getHeight();
	}

	public Texture2D getTexture() {
		return texture;
	}
}
