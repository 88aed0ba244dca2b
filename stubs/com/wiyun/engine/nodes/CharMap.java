// Stand-in for the WiEngine game engine (no native engine here): where each character sits in an
// atlas picture.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

import java.util.HashMap;
import java.util.Map;

public class CharMap extends BaseObject {
	final Map<Character, WYRect> rects = new HashMap<>();

	public static CharMap make() {
		return new CharMap();
	}

	public void mapChar(WYRect rect, char c) {
		rects.put(c, rect);
	}
}
