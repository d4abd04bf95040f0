/*
 * Checks that GL2JNILib.getResource returns a class-path file's raw bytes, by comparing them with
 * the same file read directly.
 */
package com.brivitor.piratesjourney.utils.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.brivitor.piratesjourney.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GetResourceTest {

    @Test
    public void engineReadsClassPathResourcesWithTheLeadingDotDropped() throws Exception {
        GameTestSupport.launch();
        byte[] expected;
        try (InputStream in = GetResourceTest.class.getResourceAsStream("/robolectric.properties")) {
            expected = in.readAllBytes();
        }
        // The engine's "./" prefix resolves like "/", so both spellings give the same bytes, and a
        // missing file gives null.
        assertArrayEquals(expected, GL2JNILib.getResource("./robolectric.properties"));
        assertArrayEquals(expected, GL2JNILib.getResource("/robolectric.properties"));
        assertNull(GL2JNILib.getResource("./no/such/file.png"));
    }
}
