/*
 * Static debugging helpers: log lines prefixed with the calling method's name, a dump of the
 * current call stack, raw file writes and reads, a sleep, and timestamp formatting. Caller names
 * come from the thread's stack trace, with one more frame skipped whenever /sdcard exists. Only
 * d(String) honours the debug flag. The write helpers catch every exception and log it through d
 * or Log instead of throwing.
 */
package gd;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

public class dbg
{
    /**
     * Checked only by d(String); the other d overloads and printStack log regardless of it.
     */
    static boolean debug = true;

    static String logs = "";

    static String tag = "GDSDK_mobad";
	

    public static void d(String s)
    {
        if (debug)
        {
            // Depth 1 names the method that called d, not d itself.
            s = getCallerMethodName(1) + ", " + s;
            Log.d(tag, s);
        }
    }

    /**
     * The caller depth comes from the argument, so a wrapper can pass 2 to name its own caller, as
     * writeLog(String) does.
     */
    public static void d(String s, int depth)
    {
        s = getCallerMethodName(depth) + ", " + s;
        Log.d(tag, s);
    }

    /**
     * The tag parameter shadows the static tag, so this overload logs under the tag the caller
     * passes.
     */
    public static void d(String tag, String s)
    {
        s = getCallerMethodName(1) + ", " + s;
        Log.d(tag, s);
    }

    public static void d(int depth, String s)
    {
        s = getCallerMethodName(depth) + ", " + s;
        Log.d(tag, s);
    }

    public static void setText(String s)
    {
        System.out.println("setText: " + s);
    }

    public static String getCallerMethodName()
    {
        return getCallerMethodName(1);
    }

    /**
     * Index 2 + depth steps past the frames of getStackTrace and this method. For example, on a
     * desktop JVM a call from d(String) with depth 1 reads stacks[3], the method that called d.
     * When isAndroid is true, depth gains 1 and stacks[4] is read instead. A depth beyond the
     * stack's length throws ArrayIndexOutOfBoundsException.
     */
    public static String getCallerMethodName(int depth)
    {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();

        if (isAndroid())
        {
            depth += 1;
        }

        return new StringBuffer(stacks[2 + depth].getClassName()).append(".").append(stacks[2 + depth].getMethodName()).append("()").toString();
    }

    public static void printStack()
    {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        StringBuffer sb = new StringBuffer("=============================");
        int index = 3;
        int count = stacks.length;
        // Adds one "|--Class.method()" line per frame from index 3 to the bottom of the stack, all
        // sent as a single log entry.
        for (int i = index; i < count; i++)
        {
            String clazzName = stacks[i].getClassName();
            sb.append("\n");
            sb.append("|--");
            sb.append(clazzName);
            sb.append(".");
            sb.append(stacks[i].getMethodName());
            sb.append("()");
        }
        Log.d(tag, sb.toString());
    }

    public static void writeLog(String title)
    {
        // Depth 2 makes the logged name that of writeLog's caller rather than writeLog itself.
        d(title, 2);
    }

    public static void writeLog(String filename, String content, boolean append)
    {
        try
        {
            FileOutputStream fos;

            byte lineBreak[] = { 0x0A }; // \n

            File file = new File(filename);
            fos = new FileOutputStream(file, append);
            // getBytes uses the platform default charset; a single 0x0A byte then ends the line.
            fos.write(content.getBytes());

            fos.write(lineBreak);
            fos.close();

        }
        catch (Exception e)
        {
            Log.d(tag, "writeLog e:" + e.toString());
        }
    }

    /**
     * Overwrites rather than appends; returns false if opening or writing throws.
     */
    public static boolean writeLog(String filename, byte[] data)
    {
        return writeLog(filename, data, false);
    }

    public static boolean writeLog(String filename, byte[] data, boolean append)
    {
        boolean result = false;
        try
        {
            File file = new File(filename);

            FileOutputStream fos = new FileOutputStream(file, append);
            fos.write(data);
            fos.flush();
            fos.close();
            result = true;
        }
        catch (Exception e)
        {
            result = false;
            d("writeLog e:" + e.toString());
        }
        return result;
    }

    /**
     * Writes datalen bytes starting at offset; failures are only logged, so the caller gets no
     * result.
     */
    public static void writeLog(String filename, byte[] data, int offset, int datalen, boolean append)
    {
        try
        {
            File file = new File(filename);

            FileOutputStream fos = new FileOutputStream(file, append);
            fos.write(data, offset, datalen);
            fos.flush();
            fos.close();
        }
        catch (Exception e)
        {
            d("writeFile e:" + e.toString());
        }
    }

    /**
     * Returns the file's bytes, or null when the file does not exist or any step throws.
     */
    public static byte[] readFile(String filename)
    {
        try
        {
            File file = new File(filename);
            boolean ok = file.exists();
            int filelen = (int) file.length();

            if (ok)
            {
                // A reported length of 0 still gets a 4096-byte buffer, so something can be read.
                if (filelen == 0)
                {
                    filelen = 1024 * 4;
                }

                byte[] data = new byte[filelen];

                try (FileInputStream fis = new FileInputStream(file))
                {
                    // Makes one read call only. If it returns fewer bytes than the buffer holds,
                    // say 10 of 4096, the array is trimmed to those 10; a longer file is cut at
                    // the buffer size.
                    int result = fis.read(data);
                    if (result < filelen)
                    {
                        byte[] tmp = new byte[result];
                        System.arraycopy(data, 0, tmp, 0, result);
                        data = tmp;
                    }
                    return data;
                }
            }
        }

        catch (Exception e)
        {
        }

        return null;
    }

    public static String readFileString(String filename)
    {
        try
        {
            byte[] buf = readFile(filename);
            // A missing file and an empty file both give null, not an empty string.
            if (buf != null && buf.length > 0)
            {
                return new String(buf, "UTF-8");
            }
        }
        catch (Exception e)
        {
            d(e.toString());
        }
        return null;
    }

    public static void sleep(int seconds)
    {
        try
        {
            // For example, 3 sleeps 3000 ms. An interruption is swallowed, so the sleep can end
            // early.
            Thread.sleep(seconds * 1000);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Counts the system as Android when /sdcard exists, which decides the extra frame skipped in
     * getCallerMethodName.
     */
    public static boolean isAndroid()
    {
        File androidfile = new File("/sdcard");
        return androidfile.exists();
    }

    public static String getTimestamp(long t, String fmt)
    {
        // A new formatter is built on each call; it uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        return sdf.format(t);
    }

    public static String getTimestamp()
    {
        // Gives fourteen digits with no separators, year first.
        return getTimestamp("yyyyMMddHHmmss");
    }

    public static String getTimestampEx()
    {
        return getTimestamp("HH:mm:ss.SSS");
    }

    public static String getTimestamp(String fmt)
    {
        return getTimestamp(System.currentTimeMillis(), fmt);
    }

}
