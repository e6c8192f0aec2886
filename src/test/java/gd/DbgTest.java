/*
 * Checks the dbg helpers: log lines prefixed with the caller's name under the tag "GDSDK_mobad",
 * caller lookup, and file writes, appends and reads of text and bytes. It also covers timestamp
 * formatting under a fixed UTC zone and a one-second sleep.
 */
package gd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {

    /**
     * Fully qualified class name, then the method name and "()", the form in which dbg names its
     * caller.
     */
    private static final String ME = "gd.DbgTest.debugLogNamesTheCaller()";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void debugLogNamesTheCaller() {
        dbg.d("hello");
        dbg.writeLog("title");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GDSDK_mobad");
        // Both logging calls prefix the message with the caller and ", ".
        assertEquals(ME + ", hello", logs.get(0).msg);
        assertEquals(ME + ", title", logs.get(1).msg);
        assertEquals(ME, dbg.getCallerMethodName());
        // A depth of 0 resolves to the same method as the no-argument form.
        assertEquals(ME, dbg.getCallerMethodName(0));
    }

    @Test
    public void logFilesWriteAppendAndReadBack() throws Exception {
        String text = new File(folder.getRoot(), "log.txt").getPath();
        // false overwrites and true appends. Each write adds a newline, so the file reads back as
        // "one\ntwo\n".
        dbg.writeLog(text, "one", false);
        dbg.writeLog(text, "two", true);
        assertEquals("one\ntwo\n", dbg.readFileString(text));

        String bytes = new File(folder.getRoot(), "log.bin").getPath();
        // Offset 1 and length 3 take indices 1 to 3 of {1, 2, 3, 4, 5}, giving {2, 3, 4}.
        dbg.writeLog(bytes, new byte[] {1, 2, 3, 4, 5}, 1, 3, false);
        assertArrayEquals(new byte[] {2, 3, 4}, dbg.readFile(bytes));

        String missing = new File(folder.getRoot(), "missing").getPath();
        assertNull(dbg.readFile(missing));
        assertNull(dbg.readFileString(missing));
        // An empty file reads back as null, the same as a missing one.
        assertNull(dbg.readFileString(folder.newFile("empty").getPath()));
    }

    @Test
    public void timestampsFollowThePatternAndSleepTakesWholeSeconds() {
        TimeZone zone = TimeZone.getDefault();
        // The zone is pinned to UTC and restored in finally, so the expected text does not depend
        // on the machine and other tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 1000000000123 ms is 1,000,000,000 s plus 123 ms, which is 2001-09-09 01:46:40.123
            // UTC.
            assertEquals("2001-09-09 01:46:40.123", dbg.getTimestamp(1000000000123L, "yyyy-MM-dd HH:mm:ss.SSS"));
        } finally {
            TimeZone.setDefault(zone);
        }
        long start = System.nanoTime();
        // The argument is in seconds: 1 must take at least 1,000,000,000 ns as measured by
        // System.nanoTime.
        dbg.sleep(1);
        assertTrue(System.nanoTime() - start >= 1000_000_000L);
    }
}
