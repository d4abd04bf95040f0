/*
 * GLSurfaceView's GL thread calls it to make and tear down the window surface; each call also
 * writes the surface, or null, into the owning NativeGLView so that the view's code sees the
 * current one.
 */
package com.brivitor.piratesjourney.utils.gl;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates and destroys the window surface and records it on the owning view. The context is
 * created before the surface, so slot 0 of extraSurfaces is kept in step here.
 */
class WindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {

	final NativeGLView owner;

	WindowSurfaceFactory(NativeGLView eglView) {
		owner = eglView;
	}

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
			EGLConfig config, Object nativeWindow) {
		EGLSurface surface = null;
		try {
			// A null attribute list asks for the default surface attributes.
			surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
		} catch (IllegalArgumentException e) {
			// The window can go away while the surface is made; the view then tries again.
			Log.e(NativeGLView.LOG_TAG, "eglCreateWindowSurface", e);
		}
		// Recorded even when null, so a failed attempt clears any stale surface on the owner.
		record(surface);
		return surface;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
		// Cleared after destroying, so the owner is not left holding a destroyed surface.
		record(null);
	}

	private void record(EGLSurface surface) {
		owner.eglSurface = surface;
		// extraSurfaces can be null; when it is not, slot 0 mirrors eglSurface.
		if (owner.extraSurfaces != null) owner.extraSurfaces[0] = surface;
	}
}
