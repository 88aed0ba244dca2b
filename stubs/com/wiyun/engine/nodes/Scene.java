// Stand-in for the WiEngine game engine (no native engine here): the root node the Director runs.
package com.wiyun.engine.nodes;

public class Scene extends Node {
}
