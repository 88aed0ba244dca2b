// Stand-in for the WiEngine game engine (no native engine here): frames (picture resources) shown
// for a delay each, telling a callback as frames change and end.
package com.wiyun.engine.nodes;

public class Animation extends BaseObject {
	public interface IAnimationCallback {
		void onAnimationFrameChanged(int id, int frame);

		void onAnimationEnded(int id);
	}

	private final int id;
	private final float delay;
	private final int[] frames;
	private IAnimationCallback callback;

	public Animation(int id, float delay, int... frames) {
		this.id = id;
		this.delay = delay;
		this.frames = frames;
	}

	public void setCallback(IAnimationCallback callback) {
		this.callback = callback;
	}

	public int getId() {
		return id;
	}

	public float getDelay() {
		return delay;
	}

	public int[] getFrames() {
		return frames;
	}

	public IAnimationCallback getCallback() {
		return callback;
	}
}
