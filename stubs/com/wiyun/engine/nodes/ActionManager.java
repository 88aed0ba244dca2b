// Stand-in for the WiEngine game engine (no native engine here): removes a node's actions; safe
// while that node's actions are being stepped, as the Director steps a copy of the list.
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;

public class ActionManager {
	private static final ActionManager instance = new ActionManager();

	public static ActionManager getInstance() {
		return instance;
	}

	public void removeAllActions(Node node) {
		node.actions.clear();
	}

	public void removeAction(Node node, int tag) {
		for (Action action : node.actions) {
			if (action.getTag() == tag) {
				node.actions.remove(action);
				return;
			}
		}
	}
}
