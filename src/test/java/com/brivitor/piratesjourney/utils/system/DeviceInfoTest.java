/*
 * Checks the screen size and the width and height scales DeviceInfo.init derives after
 * Robolectric's qualifiers change; mdpi keeps one dp to one pixel, so w1920dp-h1080dp is a
 * 1920x1080 screen.
 */
package com.brivitor.piratesjourney.utils.system;

import static org.junit.Assert.assertEquals;

import com.brivitor.piratesjourney.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /** The scales from the screen to the design resolution DeviceInfo picks for it. */
    private static String scalesFor(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        DeviceInfo.init();
        return String.format("%dx%d %.4f %.4f", DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight(),
                DeviceInfo.getWidthScale(), DeviceInfo.getHeightScale());
    }

    @Test
    public void designResolutionFollowsTheAspectRatio() {
        GameTestSupport.launch();
        // 1920/1.6901 is about 1136 and 1080/1.6875 is 640, so the 16:9 screen scales from a
        // 1136x640 design, while the 4:3 and 3:2 screens match their design exactly.
        assertEquals("1920x1080 1.6901 1.6875", scalesFor("w1920dp-h1080dp-land-mdpi"));
        assertEquals("1024x768 1.0000 1.0000", scalesFor("w1024dp-h768dp-land-mdpi"));
        assertEquals("960x640 1.0000 1.0000", scalesFor("w960dp-h640dp-land-mdpi"));
    }
}
