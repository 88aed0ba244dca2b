// Stand-in for the WiEngine game engine (no native engine here): the root of engine objects.
// autoRelease is plain: there is no native memory to hand back.
package com.wiyun.engine.nodes;

public class BaseObject {
	public BaseObject autoRelease() {
		return this;
	}

	public BaseObject autoRelease(boolean release) {
		return this;
	}
}
