// Stand-in for the WiEngine game engine (no native engine here): dp to pixels.
package com.wiyun.engine.utils;

import android.content.res.Resources;

public class ResolutionIndependent {
	public static float resolveDp(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
