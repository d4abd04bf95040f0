/*
 * Checks which config EglConfigChooser.selectBestConfig picks from a list, with no native EGL.
 * FakeConfig keeps attribute values in a map, and FakeEgl answers eglGetConfigAttrib from that
 * map, so each config built by config() reports exactly the sizes it was given. The test sets the
 * chooser's wanted sizes straight on its fields. It then passes lists that mix unfit configs with
 * fitting ones of differing coverage samples, and asserts which config comes back, or that none
 * does.
 */
package com.brivitor.piratesjourney.utils.gl;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

@RunWith(RobolectricTestRunner.class)
public class EglConfigChooserTest {

    /** A config whose attributes the fake EGL answers. */
    static class FakeConfig extends EGLConfig {
        /**
         * Maps an attribute id to its value; an id never put here reads as absent.
         */
        final Map<Integer, Integer> attribs = new HashMap<>();
    }

    /**
     * Answers attributes from FakeConfigs, no error, and true for making current. A Proxy can't
     * stand in: its class initialises EGL10, whose constants need the platform's native EGL.
     */
    static class FakeEgl implements EGL10 {
        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) {
            // The cast is unconditional, so only FakeConfig instances may be handed to this fake;
            // an absent attribute returns false and leaves value[0] as the caller set it.
            Integer v = ((FakeConfig) c).attribs.get(attribute);
            if (v != null) value[0] = v;
            return v != null;
        }
        public int eglGetError() { return EGL_SUCCESS; }
        /**
         * This always succeeds, which lets NativeGLViewTest use the same fake to make a context
         * current.
         */
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface s, EGLSurface r, EGLContext c) { return true; }
        public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int n, int[] m) { return false; }
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] m) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int r) { return null; }
        public EGLDisplay eglGetDisplay(Object d) { return null; }
        public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int n) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int e, Object b) { return false; }
    }

    private static FakeConfig config(int r, int g, int b, int a, int depth, int stencil, int coverage) {
        FakeConfig c = new FakeConfig();
        // The array holds flat id/value pairs, read two at a time below. Every config reports one
        // coverage buffer and differs only in its coverage sample count.
        int[] v = {EGL10.EGL_RED_SIZE, r, EGL10.EGL_GREEN_SIZE, g, EGL10.EGL_BLUE_SIZE, b, EGL10.EGL_ALPHA_SIZE, a,
                EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil,
                NativeGLView.coverageBuffersNV, 1, NativeGLView.coverageSamplesNV, coverage};
        for (int i = 0; i < v.length; i += 2) c.attribs.put(v[i], v[i + 1]);
        return c;
    }

    @Test
    public void selectBestConfigNeedsExactColourAndEnoughDepthAndPrefersNearestCoverage() {
        EglConfigChooser chooser = new EglConfigChooser();
        chooser.redSize = chooser.greenSize = chooser.blueSize = chooser.alphaSize = 8;
        chooser.depthSize = 16;
        chooser.stencilSize = 8;
        chooser.coverageSamples = 4;
        EGL10 egl = new FakeEgl();
        // Each of these would match the coverage exactly but fails colour, depth or stencil.
        EGLConfig red10 = config(10, 8, 8, 8, 24, 8, 4);
        EGLConfig noAlpha = config(8, 8, 8, 0, 24, 8, 4);
        EGLConfig depth8 = config(8, 8, 8, 8, 8, 8, 4);
        EGLConfig stencil0 = config(8, 8, 8, 8, 16, 0, 4);
        EGLConfig none = config(8, 8, 8, 8, 24, 8, 0);
        EGLConfig two = config(8, 8, 8, 8, 16, 8, 2);
        EGLConfig eight = config(8, 8, 8, 8, 32, 8, 8);
        EGLConfig exact = config(8, 8, 8, 8, 24, 8, 4);

        EGLConfig[] rejected = {red10, noAlpha, depth8, stencil0};
        // Each of these fails one requirement: red 10 and alpha 0 miss the exact 8, depth 8 is
        // below 16 and stencil 0 is below 8, so nothing is chosen. The display is null because
        // FakeEgl ignores it.
        assertNull(chooser.selectBestConfig(egl, null, rejected, true));
        // exact has depth 24, above the 16 asked for, and matches the 4 samples, so it wins over
        // none, eight and two.
        assertSame(exact, chooser.selectBestConfig(egl, null,
                new EGLConfig[] {red10, none, eight, two, exact}, true));
        // With no exact match, two is 2 samples from 4 while none and eight are each 4 away, so
        // two wins.
        assertSame(two, chooser.selectBestConfig(egl, null,
                new EGLConfig[] {red10, noAlpha, none, eight, two, depth8}, true));
        // none and eight are both 4 samples away; the test expects eight.
        assertSame(eight, chooser.selectBestConfig(egl, null, new EGLConfig[] {none, eight}, true));
        // With the last argument false, the config with no coverage samples is chosen over two and
        // exact, and stencil0 is still rejected.
        assertSame(none, chooser.selectBestConfig(egl, null,
                new EGLConfig[] {stencil0, none, two, exact}, false));
    }
}
