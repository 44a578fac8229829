package com.pelbeto.gameuno.scene;

import org.cocos2d.layers.CCScene;

/**
 * The root node that scene(...) hands to the director.
 */
public class Scene extends CCScene {
}
