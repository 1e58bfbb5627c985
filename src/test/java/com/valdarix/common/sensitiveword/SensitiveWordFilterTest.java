package com.valdarix.common.sensitiveword;

import static org.junit.Assert.assertEquals;

import com.valdarix.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordFilterTest {

    static HashSet<String> set(String... words) {
        return new HashSet<>(Arrays.asList(words));
    }

    /**
     * A newer downloaded list replaces the bundled one; the shortest or the longest word is taken at each place.
     * A newer version whose file cannot be read keeps the bundled list.
     */
    @Test
    public void downloadedListAndMatchTypes() throws Exception {
        File file = new File(UserApp.curApp().getFilesDir(), "words.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // "  cd " is read as "cd" and the blank line adds no word. Version "9.9" is newer than
            // the bundled list, so this file replaces it and "cheat" is no longer found.
            out.write("ab\nabc\n\n  cd \n".getBytes(StandardCharsets.UTF_8));
        }
        SensitiveWordFilter filter = new SensitiveWordFilter();
        filter.loadSensitiveWord("9.9", file.getPath());
        // In "xabcdx", the shortest match takes "ab" and goes on to "cd". Type 2 takes "abc",
        // which uses up the "c", so "cd" is not found.
        assertEquals(set("ab", "cd"), filter.getSensitiveWord("xabcdx", SensitiveWordFilter.minMatchType));
        assertEquals(set("abc"), filter.getSensitiveWord("xabcdx", 2));
        assertEquals(set(), filter.getSensitiveWord("cheat", SensitiveWordFilter.minMatchType));
        filter = new SensitiveWordFilter();
        // A newer version whose file is missing leaves the bundled list in place, which holds
        // "scam".
        filter.loadSensitiveWord("9.9", new File(file.getParent(), "missing.txt").getPath());
        assertEquals(set("scam"), filter.getSensitiveWord("abscam", SensitiveWordFilter.minMatchType));
    }
}
