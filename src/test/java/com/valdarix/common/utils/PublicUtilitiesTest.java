/*
 * Checks five standalone helpers under Robolectric: brightness as a percent, an insertion-ordered
 * map, a country code lookup, SQL error message extraction and notch detection. Each test builds
 * its own state. The brightness and notch tests need an activity built through setup(), for its
 * window, content resolver and posted view work.
 */
package com.valdarix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The public utilities' own rules (nothing in the SDK calls them). */
@RunWith(RobolectricTestRunner.class)
public class PublicUtilitiesTest {

    @Test
    public void brightnessIsAPercentThatReadsBackAsSetAndIsClamped() {
        // setup() runs the activity through create, start and resume, so its window exists before
        // any brightness is written to it.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        // 102 * 100 / 255 = 40 exactly, so the system value reads back as 40 percent.
        assertEquals(40, DBTBrightnessUtil.getScreenBrightness(act)); // window unset: the system's 102 of 255
        // Each of these percents must read back unchanged, so the conversion to the window's scale
        // and back loses nothing for them.
        for (int percent : new int[]{53, 59, 100}) {
            DBTBrightnessUtil.setScreenBrightness(act, percent);
            assertEquals(percent, DBTBrightnessUtil.getScreenBrightness(act));
        }
        // Out-of-range input is clamped: 0 is raised to 1 and 250 is lowered to 100.
        DBTBrightnessUtil.setScreenBrightness(act, 0);
        assertEquals(1, DBTBrightnessUtil.getScreenBrightness(act));
        DBTBrightnessUtil.setScreenBrightness(act, 250);
        assertEquals(100, DBTBrightnessUtil.getScreenBrightness(act));
    }

    @Test
    public void arrayMapKeepsInsertionOrderAndIsAPlainMap() throws Exception {
        ArrayMap<String, Integer> map = new ArrayMap<>();
        map.put("b", 1);
        // A null key is accepted and keeps its place in the order like any other key.
        map.put(null, 2);
        map.put("a", 3);
        assertEquals(Integer.valueOf(1), map.put("b", 4)); // a new value keeps the key's place
        assertEquals(Arrays.asList("b", null, "a"), new ArrayList<>(map.keySet()));
        Map<String, Integer> plain = new HashMap<>();
        plain.put("b", 4);
        plain.put(null, 2);
        plain.put("a", 3);
        // Equality and hash code must match a HashMap with the same entries, so insertion order
        // plays no part in either.
        assertEquals(plain, map);
        assertEquals(plain.hashCode(), map.hashCode());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        map.keySet(); // the cached view is not written
        new ObjectOutputStream(bytes).writeObject(map);
        // The map read back keeps both its entries and its insertion order.
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(Arrays.asList("b", null, "a"), new ArrayList<>(((Map<?, ?>) back).keySet()));
        assertEquals(plain, back);

        // The clone must be independent: changing and removing entries in it leaves the original
        // equal to plain.
        @SuppressWarnings("unchecked") ArrayMap<String, Integer> copy = (ArrayMap<String, Integer>) map.clone();
        assertNotSame(map, copy);
        copy.put("a", 9);
        copy.remove("b");
        assertEquals(plain, map);
    }

    @Test
    public void countryCodeIsFoundByIsoCode() {
        assertEquals(102, CountryCodeUtils.getCountryMCC("jp"));
        // For a code with no entry the method returns 999.
        assertEquals(999, CountryCodeUtils.getCountryMCC("zz"));
    }

    @Test
    public void sqlErrorMsgKeepsAOneLineOrMissingMessage() {
        assertEquals(" unique constraint violated", CommonUtil.getSqlErrorMsg(new SQLException("ORA-00001: unique constraint violated\nat line 1")));
        // A SQLException wrapped as a cause is still found, and a message with no colon is kept
        // whole.
        assertEquals("deadlock", CommonUtil.getSqlErrorMsg(new RuntimeException(new SQLException("deadlock"))));
        // A SQLException with no message gives null.
        assertNull(CommonUtil.getSqlErrorMsg(new SQLException()));
    }

    @Test
    public void notchInfoReportsNoCutoutHereAndCachesNothing() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        NotchInScreen notch = NotchInScreen.getInstance(act);
        // -1 marks a callback that has not run yet, since a real answer here is 0.
        final int[] heights = {-1, -1};
        notch.getNotchInfo(act, h -> heights[0] = h);
        // Running the main looper lets the view's posted lookup deliver the height.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, heights[0]);
        assertFalse(notch.hasNotchInScreen);
        notch.getNotchInfo(act, h -> heights[1] = h); // no cached height: looked up again, after the view posts
        // Before the looper runs, the second callback has not been called, so no height was
        // answered from a cache.
        assertEquals(-1, heights[1]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, heights[1]);
    }
}
