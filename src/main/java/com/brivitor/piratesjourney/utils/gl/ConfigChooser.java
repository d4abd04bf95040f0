package com.brivitor.piratesjourney.utils.gl;

import android.opengl.GLSurfaceView;

/**
 * Picks the EGL config of the view's surface.
 */
interface ConfigChooser extends GLSurfaceView.EGLConfigChooser {
}
