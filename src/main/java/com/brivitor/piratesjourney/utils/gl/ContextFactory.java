package com.brivitor.piratesjourney.utils.gl;

import android.opengl.GLSurfaceView;

/**
 * Creates and destroys the view's EGL context(s).
 */
interface ContextFactory extends GLSurfaceView.EGLContextFactory {
}
