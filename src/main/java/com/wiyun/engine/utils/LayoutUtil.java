package com.wiyun.engine.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYSize;

/**
 * A utility class for binding nodes to the position of a view in an android
 * xml layout file.
 * <p>
 * Call {@link #loadLayout} to inflate a layout, {@link #bindNode} to move
 * nodes to the positions of its views, and {@link #releaseView} when the
 * layout is no longer needed.
 * </p>
 * 
 * <p>
 * The inflated layout is kept in memory until {@link #releaseView} is called,
 * so it should be called as soon as the nodes are bound.
 * </p>
 */
public class LayoutUtil {
	/**
	 * Root of the last inflated layout. It is null before loadLayout and after releaseView, and
	 * every bindNode call dereferences it.
	 */
	private static ViewGroup sView;

	/**
	 * These overloads take a node handle, resolve it with Node.from and forward to the Node
	 * versions.
	 */
	static void bindNode(int nodeHandle, int viewId) {
		bindNode(Node.from(nodeHandle), viewId);
	}

	static void bindNode(int nodeHandle, int viewId, int gravity,
			boolean convertToAbsoluteLayout) {
		bindNode(Node.from(nodeHandle), viewId, gravity, convertToAbsoluteLayout);
	}

	static void bindNode(int nodeHandle, int viewId, boolean convertToAbsoluteLayout) {
		bindNode(Node.from(nodeHandle), viewId, convertToAbsoluteLayout);
	}

	/**
	 * Binds <code>node</code> to the center of the view specified by <code>viewId</code>
	 * @param node the node to bind
	 * @param viewId the view to bind to
	 */
	public static void bindNode(Node node, int viewId) {
		bindNode(node, viewId, Gravity.CENTER, false);
	}

	/**
	 * Binds <code>node</code> to the view specified by <code>viewId</code>
	 * @param node the node to bind
	 * @param viewId the view to bind to
	 * @param gravity where to anchor the node: one of the nine combinations of
	 *            center, top, bottom, left and right from android.view.Gravity.
	 *            Other values leave the node where it is.
	 * @param convertToAbsoluteLayout if false, the offsets of all parents are
	 *            added to the view's bounds
	 */
	public static void bindNode(Node node, int viewId, int gravity,
			boolean convertToAbsoluteLayout) {
		// loadLayout must have run first. An id that is not in the layout leaves the node where it
		// is.
		final View view = sView.findViewById(viewId);

		if (view != null) {
			final WYSize windowSize = Director.getInstance().getWindowSize();
			int left = view.getLeft();
			int right = view.getRight();
			int top = view.getTop();
			int bottom = view.getBottom();

			if (!convertToAbsoluteLayout) {
				ViewGroup parent = (ViewGroup) view.getParent();

				// The walk stops at the inflated root, whose parent is null because it was
				// inflated without a root. That root was laid out at 0,0, so its own offsets add
				// nothing.
				while (parent != null) {
					final int pl = parent.getLeft();
					final int pt = parent.getTop();
					left += pl;
					top += pt;
					right += pl;
					// pl and pt were read before moving up, so the bottom sum below still uses
					// this parent's offset.
					parent = (ViewGroup) parent.getParent();
					bottom += pt;
				}
			}

			// android's y axis points down, the node's up
			switch (gravity) {
			// Integer halves truncate. With left 100, right 301, top 50, bottom 150 and an 800
			// high window, the node goes to (200, 700).
			case Gravity.CENTER:
				node.setPosition((left + right) / 2, windowSize.height
						- (top + bottom) / 2);
				break;
			case Gravity.CENTER_VERTICAL | Gravity.LEFT:
				node.setPosition(left, windowSize.height - (top + bottom) / 2);
				break;
			case Gravity.CENTER_VERTICAL | Gravity.RIGHT:
				node.setPosition(right, windowSize.height - (top + bottom) / 2);
				break;
			case Gravity.CENTER_HORIZONTAL | Gravity.TOP:
				node.setPosition((left + right) / 2, windowSize.height - top);
				break;
			case Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM:
				node.setPosition((left + right) / 2, windowSize.height - bottom);
				break;
			case Gravity.TOP | Gravity.LEFT:
				node.setPosition(left, windowSize.height - top);
				break;
			case Gravity.TOP | Gravity.RIGHT:
				node.setPosition(right, windowSize.height - top);
				break;
			case Gravity.BOTTOM | Gravity.LEFT:
				node.setPosition(left, windowSize.height - bottom);
				break;
			case Gravity.BOTTOM | Gravity.RIGHT:
				node.setPosition(right, windowSize.height - bottom);
				break;
			}
		}
	}

	/**
	 * Binds <code>node</code> to the center of the view specified by <code>viewId</code>
	 */
	public static void bindNode(Node node, int viewId,
			boolean convertToAbsoluteLayout) {
		bindNode(node, viewId, Gravity.CENTER, convertToAbsoluteLayout);
	}

	/**
	 * Creates a new view from a layout resource. The inflated hierarchy does
	 * not get attached to any root, and it is kept until {@link #releaseView}
	 * is called.
	 * 
	 * @param layoutId
	 *            ID for an XML layout resource to load (e.g.,
	 *            <code>R.layout.main_page</code>)
	 */
	public static void loadLayout(int layoutId) {
		// The layout's root element must be a ViewGroup or this cast fails.
		sView = (ViewGroup) LayoutInflater.from(
				Director.getInstance().getContext()).inflate(layoutId, null);
		WYSize windowSize = Director.getInstance().getWindowSize();
		// EXACTLY forces the root to the window size, so the child bounds come out in window
		// pixels.
		sView.measure(MeasureSpec.makeMeasureSpec((int) windowSize.width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				(int) windowSize.height, MeasureSpec.EXACTLY));
		// measure first, then lay out at the window size
		sView.layout(0, 0, (int) windowSize.width, (int) windowSize.height);
	}

	/**
	 * Releases the view loaded from xml.
	 */
	public static void releaseView() {
		// This drops the only reference kept here, so bindNode needs loadLayout again afterwards.
		sView = null;
	}
}
