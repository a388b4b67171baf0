/*
 * Keeps a small plain-text error log in the app cache directory. logMsg appends a timestamped
 * entry ended by an "<ErrorLogBreak>" marker, then calls cleanLogs to trim the file to about its
 * last 10 KB at a line boundary; logException sends a stack trace through logMsg. getLogs reads
 * the entries back newest first, and logHasRecentEntries checks whether the file was written
 * within 48 hours.
 */
package com.renvilix.projectlife.model;

import android.text.TextUtils;

import com.renvilix.projectlife.PLApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PLErrorLog {

    public static void logMsg(String msg) {
        try {
            // The stream is opened in append mode so earlier entries are kept, and trimming runs
            // only after it is closed.
            FileOutputStream fos = new FileOutputStream(getLogFilePath(), true);
            try {
                SimpleDateFormat format_tab = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss' '");
                String dateString = format_tab.format(new Date());
                fos.write((dateString + msg + "\n<ErrorLogBreak>").getBytes());
            } finally {
                fos.close();
            }

            cleanLogs();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void logException(Exception ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        // The trace gets its own marker before logMsg adds another. This leaves an empty entry,
        // which adds nothing when getLogs joins with no separator.
        logMsg(sw.toString() + "<ErrorLogBreak>");
    }

    public static String getLogs() {
        String errorlogs = "";
        String path = getLogFilePath();
        File logFile = new File(path);
        if (logFile.exists()) {
            try {
                FileInputStream logfc = new FileInputStream(logFile);
                byte[] alog = new byte[(int)logFile.length()];
                int numread = logfc.read(alog);
                String logstr = new String(alog, 0, numread);
                logfc.close();
                errorlogs = logstr;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Splitting removes the markers, the loop swaps the ends to reverse entry order, and
        // joining with "" rebuilds the text. For "A<ErrorLogBreak>B<ErrorLogBreak>", split gives A
        // and B because trailing empty strings are dropped, and the result is "BA".
        String[] logSplit = errorlogs.split("<ErrorLogBreak>");

        for (int i = 0; i < logSplit.length / 2; i++) {
            String temp = logSplit[i];
            logSplit[i] = logSplit[logSplit.length - i - 1];
            logSplit[logSplit.length - i - 1] = temp;
        }

        String joined = TextUtils.join("", logSplit);

        return joined;
    }

    public static String getLogFilePath() {
        File dir = PLApp.getAppContext().getCacheDir();
        // Returns null when the cache directory does not exist.
        if(dir.exists()) {
            return dir + File.separator + "pl_errors.txt";
        } else {
            return null;
        }
    }

    public static boolean logHasRecentEntries() {
        String path = getLogFilePath();
        File logFile = new File(path);
        if (logFile.exists()) {
            Date now = new Date();
            // The difference is divided by 1000, so the value is in seconds and is compared with
            // 60*60*48 = 172800 seconds.
            long millisecondsSinceLastModification = (now.getTime()-logFile.lastModified()) / 1000;
            return millisecondsSinceLastModification < (60 * 60 * 48); // 2 days
        }

        return false;

    }

    private static void cleanLogs() {
        String path = getLogFilePath();
        File logFile = new File(path);
        if (logFile.exists()) {
            // Only files over 10240 bytes are trimmed. For a 12000-byte file, the first 1760 bytes
            // are skipped and the remaining 10240 are read back.
            if (logFile.length() > 1024 * 10) {
                try {
                    FileInputStream logfc = new FileInputStream(logFile);
                    int fileSize = (int)logFile.length();
                    int bytesToEnd = fileSize - 1024 * 10;
                    int bytesSkipped = 0;
                    while (bytesSkipped < bytesToEnd) {
                        int bytesSkippedThisRound = (int) logfc.skip(bytesToEnd - bytesSkipped);
                        bytesSkipped += bytesSkippedThisRound;
                        // skip may move fewer bytes than asked, so it runs in a loop, which stops
                        // on a zero result so it cannot spin at end of file.
                        if (bytesSkippedThisRound == 0) break;
                    }

                    int bytesLeft = ((int)logFile.length() - bytesSkipped);
                    byte[] alog = new byte[bytesLeft];
                    // Read the rest after the skipped bytes
                    int numread = logfc.read(alog, 0, bytesLeft);
                    String logstr = new String(alog, 0, numread);

                    // Drop the partial first line
                    int indexOfFirstLineEnd = logstr.indexOf("\n");
                    if (indexOfFirstLineEnd != -1) {
                        logstr = logstr.substring(indexOfFirstLineEnd + 1, logstr.length());
                    }

                    logfc.close();


                    // Opening with append set to false empties the file before the trimmed text is
                    // written.
                    FileOutputStream fos = new FileOutputStream(logFile, false);
                    fos.write(logstr.getBytes());
                    fos.close();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
