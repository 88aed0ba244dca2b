// Stand-in for the WiEngine game engine (no native engine here): the game view. A plain focusable
// View that hands its size, its touches and the back key to the Director; it draws nothing.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

public class WYGLSurfaceView extends View {
	private final Director director;

	public WYGLSurfaceView(Context context, boolean translucent) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		director = Director.attach(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		requestFocus();
		director.surfaceChanged(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return director.dispatchTouch(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && director.dispatchBack()) return true;
		return super.onKeyDown(keyCode, event);
	}
}
