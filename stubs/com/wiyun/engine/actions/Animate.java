// Stand-in for the WiEngine game engine (no native engine here): shows an Animation's frames on its
// sprite, one delay each, telling the animation's callback.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class Animate extends IntervalAction {
	private final Animation animation;
	private int frame;

	private Animate(Animation animation) {
		super(animation.getDelay() * animation.getFrames().length);
		this.animation = animation;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		frame = -1;
	}

	@Override
	protected void update(float t) {
		int[] frames = animation.getFrames();
		int now = Math.min(frames.length - 1, (int) (t * frames.length));
		if (now != frame) {
			frame = now;
			((Sprite) target).setTexture(Texture2D.makePNG(frames[now]));
			if (animation.getCallback() != null) animation.getCallback().onAnimationFrameChanged(animation.getId(), now);
		}
		if (t >= 1 && animation.getCallback() != null) animation.getCallback().onAnimationEnded(animation.getId());
	}
}
