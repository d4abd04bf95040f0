package com.brivitor.piratesjourney.utils.gl;

import android.opengl.GLSurfaceView;

/**
 * Draws the view's frames on its GL thread.
 */
interface GLRenderer extends GLSurfaceView.Renderer {
}
