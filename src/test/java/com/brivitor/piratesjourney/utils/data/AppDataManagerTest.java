/*
 * Pins the strings AppDataManager.formatFileSizeWithPrecision produces. A value moves up to the
 * next 1024-based unit only once it passes 900, and the decimals shown depend on the value's range
 * and on the precision flag.
 */
package com.brivitor.piratesjourney.utils.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {

    private static String format(long size, boolean highPrecision) {
        return AppDataManager.formatFileSizeWithPrecision(size, highPrecision);
    }

    @Test
    public void fileSizesStepUnitsPastNineHundredWithPrecisionPerRange() {
        assertEquals("900B", format(900, false));
        // 901 / 1024 = 0.8799 shows as 0.88KB, and 1000000 / 1048576 = 0.9537 shows as 0.95MB;
        // past PB there is no larger unit, so 1000PB stays.
        assertEquals("0.88KB", format(901, false));
        assertEquals("0.95MB", format(1000000, false));
        assertEquals("1.00GB", format(1L << 30, false));
        assertEquals("1.00TB", format(1L << 40, false));
        assertEquals("1000PB", format(1000L << 50, false));

        assertEquals("5.00KB", format(5 * 1024, false));
        // At high precision, 5 keeps one decimal and 50 keeps none, while at low precision both
        // keep two; 500 keeps none either way.
        assertEquals("5.0KB", format(5 * 1024, true));
        assertEquals("50.00KB", format(50 * 1024, false));
        assertEquals("50KB", format(50 * 1024, true));
        assertEquals("500KB", format(500 * 1024, false));
        assertEquals("0.00B", format(0, true));

        // Negative sizes never pass 900, so they stay in bytes.
        assertEquals("-5.00B", format(-5, false));
        assertEquals("-5000.00B", format(-5000, true));
    }
}
