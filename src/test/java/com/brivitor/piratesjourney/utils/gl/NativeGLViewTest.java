/*
 * Drives the game's NativeGLView with synthetic touch events and checks the touchEvent calls the
 * engine receives. It then checks GL2JNILib.setCurrentContext against the view's extra-context
 * arrays, after putting FakeEgl and one-slot arrays on the view.
 */
package com.brivitor.piratesjourney.utils.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

@RunWith(RobolectricTestRunner.class)
public class NativeGLViewTest {

    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // The ids are 0 and 3 rather than 0 and 1, so the expected ids 1 and 4 show that the
            // engine gets the pointer id plus one, not the pointer index.
            props[i].id = i * 3;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesReachTheEngineWithTypesAndIdsPlusOne() {
        GameTestSupport.launch();
        NativeGLView view = GameActivity.instance.glView;
        int before = GameTestSupport.engineCalls().size();
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 20));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 11, 21, 30, 40));
        // POINTER_UP with index 1 in the shifted bits lifts only the second pointer. The expected
        // calls are: DOWN as type 1 with id 1, MOVE as type 2 for both pointers, and this up as
        // type 0 for id 4 alone.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                11, 21, 31, 41));
        List<String> calls = GameTestSupport.engineCalls();
        assertEquals(Arrays.asList("touchEvent(1, 10, 20, 1)", "touchEvent(2, 11, 21, 1)",
                "touchEvent(2, 30, 40, 4)", "touchEvent(0, 31, 41, 4)"), calls.subList(before, calls.size()));
    }

    @Test
    public void makeCurrentContextIsFalseWithoutThatContext() {
        GameTestSupport.launch();
        assertFalse(GL2JNILib.setCurrentContext(0));
        // What EglContextFactory leaves with no extra context; it can't run here, as EGL10 can't
        // initialise without the platform's native EGL.
        NativeGLView view = GameActivity.instance.glView;
        view.egl = new EglConfigChooserTest.FakeEgl();
        view.extraContexts = new EGLContext[1];
        view.extraSurfaces = new EGLSurface[1];
        assertTrue(GL2JNILib.setCurrentContext(0));
        // Index 1 lies past the one-slot arrays and fails, while index 0 succeeds because
        // FakeEgl's eglMakeCurrent returns true.
        assertFalse(GL2JNILib.setCurrentContext(1));
    }
}
