/*
 * Stand-in for the cocos2d-x engine's Java view (org.cocos2dx.lib.Cocos2dxGLSurfaceView): a plain
 * GLSurfaceView. The engine's renderer is native and is not rebuilt, so none is set.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
