/*
 * Builds an AtlasLabel that draws digits from one texture strip, mapping each character 0 to 9 to
 * its own cell so that numbers can be shown in that digit font. The label is ready once the
 * constructor returns and is reached through the label field.
 */
package com.dorbevex.game.icetycoon;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;

public final class OrangeNumberLabel {
	AtlasLabel label;

	public OrangeNumberLabel() {
		CharMap cm = CharMap.make();
		// Hands the CharMap to the engine's autorelease handling instead of releasing it here.
		cm.autoRelease();

		// Cells are 11.333 by 13.333 dp in a single row, with digit n starting at n times 11.333
		// dp; for example, '3' starts at 33.999. resolveDp turns each dp value into pixels for the
		// screen density.
		cm.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(11.333f),
				ResolutionIndependent.resolveDp(13.333f)), '0');
		cm.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(11.333f), 0,
						ResolutionIndependent.resolveDp(11.333f),
						ResolutionIndependent.resolveDp(13.333f)), '1');
		cm.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(22.666f), 0,
						ResolutionIndependent.resolveDp(11.333f),
						ResolutionIndependent.resolveDp(13.333f)), '2');
		cm.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(33.999f), 0,
						ResolutionIndependent.resolveDp(11.333f),
						ResolutionIndependent.resolveDp(13.333f)), '3');
		cm.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(45.332f), 0,
						ResolutionIndependent.resolveDp(11.333f),
						ResolutionIndependent.resolveDp(13.333f)), '4');
		cm.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(56.665f), 0,
						ResolutionIndependent.resolveDp(11.333f),
						ResolutionIndependent.resolveDp(13.333f)), '5');
		cm.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(67.998f), 0,
						ResolutionIndependent.resolveDp(11.333f),
						ResolutionIndependent.resolveDp(13.333f)), '6');
		cm.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(79.331f), 0,
						ResolutionIndependent.resolveDp(11.333f),
						ResolutionIndependent.resolveDp(13.333f)), '7');
		cm.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(90.664f), 0,
						ResolutionIndependent.resolveDp(11.333f),
						ResolutionIndependent.resolveDp(13.333f)), '8');
		cm.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(101.997f), 0,
						ResolutionIndependent.resolveDp(11.333f),
						ResolutionIndependent.resolveDp(13.333f)), '9');

		label = AtlasLabel.make("orangeNum",
				Texture2D.makePNG(R.drawable.numorange), cm);
		// Anchors at the centre so that setPosition places the middle of the text.
		label.setAnchorPercent(0.5f, 0.5f);
	}
}
