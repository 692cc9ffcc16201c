/*
 * Holds a response carrying a log_id and a base64-encoded image string. getImage decodes that
 * string and writes the bytes into a new temporary .png file, or returns null when the string is
 * null or empty.
 */
package com.elviza.imageedit.bean;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaiduAIImageBean {
    private String log_id;
    private String image;

    public File getImage() {
        return base64ToFile(image);
    }

    public File base64ToFile(String base64ImageData) {
        if (base64ImageData != null && !"".equals(base64ImageData)) {
            File file = null;
            FileOutputStream fos = null;
            byte[] data = Base64.decode(base64ImageData, Base64.DEFAULT);
            try {
                // Every call creates another temp file, because getImage decodes the string again
                // each time it is called.
                file = File.createTempFile("tmp", ".png");
                fos = new FileOutputStream(file);
                fos.write(data);
            } catch (IOException e) {
                // On a write failure the file is still returned, and it may be empty or only
                // partly written.
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            return file;
        } else {
            return null;
        }
    }
}
