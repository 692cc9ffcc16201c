/*
 * Fetches a URL synchronously and streams the body into a new file in the cache directory. It
 * returns that file, or null on a non-2xx status or any exception.
 */
package com.elviza.imageedit.util;

import android.content.Context;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads a result picture into the app's cache folder. Blocks: call it off the UI thread.
 */
public class ImageCacheUtils {

    public static File getCacheFileTo4x(Context context, String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            // Takes the name from the last path segment of the final URL after redirects, prefixed
            // by the current millis so repeated downloads don't overwrite each other. For example
            // ".../out/pic.jpg" becomes "<millis>_pic.jpg"; a path ending in "/" leaves only
            // "<millis>_".
            List<String> segments = response.request().url().pathSegments();
            File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + segments.get(segments.size() - 1));
            // writeAll streams the body rather than holding it all in memory, and the sink is
            // closed before the file is returned.
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(response.body().source());
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
