/*
 * Holds a list of image entries whose media_data is a base64 string. getMedia_data decodes only
 * the first entry into a new temporary .png file. It returns null when the list is null or empty,
 * or when that entry's data is null or empty.
 */
package com.elviza.imageedit.bean;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class OldFixBean {


    /**
     * 老照片修复 下面图片是base64
     */
        List<ImageBean> media_info_list;
     /**
      * Reads only index 0; entries after it are ignored.
      */
     public File getMedia_data() {
                    if (media_info_list != null && media_info_list.size() > 0) {
                        return base64ToFile(media_info_list.get(0).getMedia_data());
                    }
        return null;
    }
    public static class ImageBean {
        String media_data;

        public String getMedia_data() {
            return media_data;
        }

        public void setMedia_data(String media_data) {
            this.media_data = media_data;
        }
    }
    /**
     * Decodes with Base64.DEFAULT, writes to a file from File.createTempFile, and closes the
     * stream in finally. An IOException is printed, and the file is returned anyway, possibly null
     * or partly written.
     */
    public File base64ToFile(String base64ImageData) {
        if (base64ImageData != null && !"".equals(base64ImageData)) {
            File file = null;
            FileOutputStream fos = null;
            byte[] data = Base64.decode(base64ImageData, Base64.DEFAULT);
            try {
                file = File.createTempFile("tmp", ".png");
                fos = new FileOutputStream(file);
                fos.write(data);
            } catch (IOException e) {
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
