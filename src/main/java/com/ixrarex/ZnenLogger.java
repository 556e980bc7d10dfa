/*
 * Sends log text to Logcat and, once initLogger has opened a file, also appends each line there
 * prefixed with the time of day. All state is static, so one log file is shared by the whole
 * process. initLogger must run before getCurrentTime or getTimeStr, which use the formatter it
 * creates.
 */
package com.ixrarex;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ZnenLogger
{
    static final String TAG = "Zainaerne";
    static File loggerFile = null;
    static FileOutputStream fos = null;
    /**
     * Created by initLogger and null before that, so the time helpers throw NullPointerException
     * if called first.
     */
    static SimpleDateFormat formatter;

    public static String getCurrentTime()
    {
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Takes milliseconds since the epoch and shows only hours, minutes and seconds.
     */
    public static String getTimeStr(long unixtime)
    {
        Date date = new Date(unixtime);
        return formatter.format(date);
    }

    public static void initLogger(Context context, String path, String filename)
    {
        formatter = new SimpleDateFormat("HH:mm:ss",Locale.US);

        loggerFile = ZnenUtils.createNewFile(context, path, filename);;

        try
        {
            // Opens in append mode so lines from earlier runs are kept; on failure fos stays null
            // and printf only logs to Logcat.
            fos = new FileOutputStream(loggerFile, true);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public static void closeLogger()
    {
        if(fos != null)
        {
            try
            {
                fos.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    public static void printf(String text)
    {
        if(text != null)
        {
            Log.e(TAG, text);

            if(fos != null)
            {
                try
                {
                    // Produces lines such as "14:03:09 started\n", encoded with the platform
                    // default charset.
                    String line = getCurrentTime() + " " + text + "\n";
                    fos.write(line.getBytes());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
