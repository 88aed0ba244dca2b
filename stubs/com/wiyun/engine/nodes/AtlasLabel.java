// Stand-in for the WiEngine game engine (no native engine here): a text of atlas characters,
// sized from their CharMap cells; characters without a cell take no room.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class AtlasLabel extends Node {
	private final CharMap map;
	private String text;

	private AtlasLabel(String text, Texture2D texture, CharMap map) {
		this.map = map;
		setText(text);
	}

	public static AtlasLabel make(String text, Texture2D texture, CharMap map) {
		return new AtlasLabel(text, texture, map);
	}

	public void setText(String text) {
		this.text = text;
		width = 0;
		height = 0;
		for (char c : text.toCharArray()) {
			WYRect rect = map.rects.get(c);
			if (rect != null) {
				width += rect.size.width;
				height = Math.max(height, rect.size.height);
			}
		}
	}

	public String getText() {
		return text;
	}
}
