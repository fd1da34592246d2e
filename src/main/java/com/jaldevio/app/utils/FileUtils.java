/*
 * Copies data from a file to another file or to a caller's stream in 1 KB chunks. The two
 * File-based overloads report failure as false rather than throwing. Each opens its source, hands
 * off to the stream-to-stream copy and closes in finally what it opened, with close errors only
 * printed.
 */
package com.jaldevio.app.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * @return 是否成功
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        createParentDirIfNotExists(sourceFile);
        // Creating the target's parent lets FileOutputStream open a path whose directory does not
        // exist yet; an existing target file is truncated.
        createParentDirIfNotExists(targetFile);

        // The flag starts true, and only the catch clears it.
        boolean bSuc = true;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(targetFile);
            copyFile(fis, fos);
        } catch (IOException e) {
            bSuc = false;
            e.printStackTrace();
        } finally {
            // Each stream is closed separately and close swallows IOException, so an error closing
            // fis cannot keep fos open; a null left by a failed open is skipped.
            close(fis);
            close(fos);
        }
        return bSuc;
    }

    /**
     * @return 是否成功
     */
    public static boolean copyFile(File sourceFile, OutputStream targetStream) {
        createParentDirIfNotExists(sourceFile);

        boolean bSuc = true;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(sourceFile);
            copyFile(fis, targetStream);
        } catch (IOException e) {
            bSuc = false;
            e.printStackTrace();
            // the caller's stream is only closed when copying failed
            close(targetStream);
        } finally {
            close(fis);
        }
        return bSuc;
    }

    /**
     * Reads until read returns -1, writes only the readCnt bytes actually filled, then flushes;
     * neither stream is closed here, so the caller stays responsible for both.
     */
    public static void copyFile(InputStream fis, OutputStream fos) throws IOException {
        byte[] readBuf = new byte[1024];
        while (true) {
            int readCnt = fis.read(readBuf);
            if (readCnt == -1) {
                break;
            }
            fos.write(readBuf, 0, readCnt);
        }
        fos.flush();
    }

    private static void close(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void createParentDirIfNotExists(File file) {
        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }
    }
}
