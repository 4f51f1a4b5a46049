/*
 * Appends timestamped text lines to three fixed files at the external storage root: a general
 * debug log through write, and two data logs through writePm and writeOriginal, which share
 * writeData. Each call opens, appends and closes its file, so no stream is kept between calls; I/O
 * errors are printed and swallowed, never thrown to the caller.
 */
package com.pelralia.threefivetwoaircleaner.store;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFile {
    /**
     * Paths are built once when the class loads, from the external storage directory at that
     * moment.
     */
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "调试日志.log";
    private static final String TEMP_PATH_1 = Environment.getExternalStorageDirectory()+File.separator+"352_Pm25日志.txt";
    private static final String TEMP_PATH_2 = Environment.getExternalStorageDirectory()+File.separator+"352_原始数据日志.txt";

    public static LogFile writeLogFileInstance;
    public static final long TAG_MARK = 82525538746096L;

    /**
     * Lazily creates the shared instance on the first call and returns the same one afterwards.
     */
    public static LogFile getInstance() {
        if (writeLogFileInstance == null) {
            writeLogFileInstance = new LogFile();
        }
        return writeLogFileInstance;
    }

    /**
     * Rotates by size before appending: a file already over 20 MiB, for example 21 MiB, is deleted
     * and recreated empty, so the new line starts a fresh file. The record is the timestamp, then
     * data with no separator, then a newline, which is why both callers prepend a space.
     */
    private void writeData(String data, String filePath) {
        File logFile = null;
        FileOutputStream out = null;
        try {
            logFile = new File(filePath);
            if (logFile != null) {
                long length = logFile.length();
                if (length > 20 * 1024 * 1024) {
                    logFile.delete();
                    logFile.createNewFile();
                }
                out = new FileOutputStream(logFile,true);
                String content = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
                out.write(content.getBytes());
                out.write(data.getBytes());
                out.write("\n".getBytes());
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除之前写的日志文件
     */
    public void deleteLogFile() {
        File logFile = new File(FILE_PATH);
        if (logFile.exists()) {
            logFile.delete();
        }
    }

    /**
     * 把传来的日志写入到文件中
     * @param log 需要写入的日志内容
     */
    public void write(String log) {
        File logFile = null;
        FileOutputStream out = null;
        try {
            logFile = new File(FILE_PATH);
            if (logFile != null) {
                long length = logFile.length();
                if (length > 10 * 1024 * 1024) {
                    logFile.delete();
                    logFile.createNewFile();
                }
                out = new FileOutputStream(logFile, true);
                String content = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ").format(new Date()) + ": " + log + "\n";
                out.write(content.getBytes());
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void writePm(String data) {
        writeData(" "+data, TEMP_PATH_1);
    }

    public void writeOriginal(String data) {
        writeData(" "+data, TEMP_PATH_2);
    }

}
