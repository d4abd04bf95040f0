/*
 * GLSurfaceView calls these three methods on its GL thread, and each forwards to GL2JNILib: setup
 * and a state change when a context is created, a resize when the size changes, and one step per
 * frame.
 */
package com.brivitor.piratesjourney.utils.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Drives the native engine from the GL thread. It records itself as the owner's renderer.
 */
class NativeRenderer implements GLSurfaceView.Renderer {

	NativeRenderer(NativeGLView owner) {
		owner.renderer = this;
	}

	/**
	 * Runs whenever a new context is ready; destroyContext sends the matching stateChanged(false).
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs on every new context, not only the first, and always ahead of stateChanged(true).
		GL2JNILib.setupPaths();
		GL2JNILib.stateChanged(true);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GL2JNILib.resize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GL2JNILib.step();
	}
}
