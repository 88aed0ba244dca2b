/*
 * Builds a large bitmap-font number label from one horizontal strip image, mapping each digit and
 * the minus sign to its own cell. The constructor fills a CharMap with one rectangle per
 * character, then hands it to AtlasLabel.make along with the texture, and keeps the result in the
 * package-visible label field.
 */
package com.dorbevex.game.icetycoon;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;

public final class BigNumLabel {
	AtlasLabel label;

	public BigNumLabel() {
		CharMap map = CharMap.make();
		map.autoRelease();

		// mapChar(rect, ch)
		map.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(20f)), '0');
		// Cells are 16 by 20 dp, side by side with no gap, so a character's x offset is its index
		// times 16: '1' at 16, '5' at 80, '9' at 144.
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(16f), 0, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(20f)), '1');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(32f), 0, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(20f)), '2');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(48f), 0, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(20f)), '3');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(64f), 0, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(20f)), '4');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(80f), 0, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(20f)), '5');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(96f), 0, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(20f)), '6');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(112f), 0, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(20f)), '7');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(128f), 0, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(20f)), '8');
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(144f), 0, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(20f)), '9');
		// The minus sign takes the cell after '9', index 10, so x = 10 × 16 = 160, which lets
		// negative values be drawn.
		map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(160f), 0, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(20f)), '-');

		// The map is fully filled before it is passed in, and the initial text "0" uses only a
		// mapped character.
		label = AtlasLabel.make("0", Texture2D.makePNG(R.drawable.numbig), map);
		
		// Anchoring at the center keeps a number centered on its set position as its digit count
		// grows or shrinks.
		label.setAnchorPercent(0.5f, 0.5f);
	}
}
