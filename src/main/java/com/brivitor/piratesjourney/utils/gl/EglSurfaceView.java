package com.brivitor.piratesjourney.utils.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The platform GL surface view, paused and resumed by GameActivity along with the game.
 */
public class EglSurfaceView extends GLSurfaceView {

	public EglSurfaceView(Context context) {
		super(context);
	}

	public void pauseRendering() {
		onPause();
	}

	public void resumeRendering() {
		onResume();
	}
}
