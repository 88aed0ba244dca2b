// Stand-in for the WiEngine game engine (no native engine here): a node that takes touches.
package com.wiyun.engine.nodes;

public class Layer extends Node {
}
