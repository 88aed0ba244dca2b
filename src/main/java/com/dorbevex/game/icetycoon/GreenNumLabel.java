package com.dorbevex.game.icetycoon;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;

/**
 * Wraps an AtlasLabel that draws the digits 0 to 9 from the numgreen texture; callers use the
 * label field directly.
 */
public final class GreenNumLabel {
	AtlasLabel label;

	public GreenNumLabel() {
		CharMap map = CharMap.make();
		map.autoRelease();

		// mapChar(rect, ch)
		map.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(11.333f), ResolutionIndependent.resolveDp(13.333f)), '0');
		// Glyphs sit in one row of 11.333 by 13.333 dp cells. Digit n starts at n × 11.333 dp, so
		// '6' starts at 67.998 dp and the strip is about 113.33 dp wide.
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(11.333f), 0, ResolutionIndependent.resolveDp(11.333f), ResolutionIndependent.resolveDp(13.333f)), '1');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(22.666f), 0, ResolutionIndependent.resolveDp(11.333f), ResolutionIndependent.resolveDp(13.333f)), '2');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(33.999f), 0, ResolutionIndependent.resolveDp(11.333f), ResolutionIndependent.resolveDp(13.333f)), '3');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(45.332f), 0, ResolutionIndependent.resolveDp(11.333f), ResolutionIndependent.resolveDp(13.333f)), '4');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(56.665f), 0, ResolutionIndependent.resolveDp(11.333f), ResolutionIndependent.resolveDp(13.333f)), '5');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(67.998f), 0, ResolutionIndependent.resolveDp(11.333f), ResolutionIndependent.resolveDp(13.333f)), '6');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(79.331f), 0, ResolutionIndependent.resolveDp(11.333f), ResolutionIndependent.resolveDp(13.333f)), '7');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(90.664f), 0, ResolutionIndependent.resolveDp(11.333f), ResolutionIndependent.resolveDp(13.333f)), '8');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(101.997f), 0, ResolutionIndependent.resolveDp(11.333f), ResolutionIndependent.resolveDp(13.333f)), '9');

		label = AtlasLabel.make("greenNum", Texture2D.makePNG(R.drawable.numgreen), map);

		// A centered anchor keeps the number centered on its position whatever its length.
		label.setAnchorPercent(0.5f, 0.5f);
	}
}
