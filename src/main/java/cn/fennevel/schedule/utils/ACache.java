/*
 * Stores each string value in its own file under a subfolder of the app cache directory, named
 * from the key's hash code. put writes the whole value as UTF-8, replacing any earlier value.
 * getAsString reads the file back, or returns null when there is none. Every get call makes a new
 * instance over the same folder, so instances share data only through the files. Failures are
 * logged rather than thrown.
 */
package cn.fennevel.schedule.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 简单的文件缓存：应用缓存目录下的ACache文件夹，每个key一个文件（登录token、用户名、密码）
 */
public class ACache {
    private static final String TAG = "ACache";
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        // The app cache directory can be emptied by the system, so callers must allow getAsString
        // to return null later on.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        if (!mCacheDir.exists()) {
            // The result of mkdirs is not checked; if the folder still does not exist, opening the
            // stream below throws an IOException, which is then logged.
            mCacheDir.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a shorter new value leaves none of
            // the old bytes behind.
            out = new FileOutputStream(newFile(key));
            // value must not be null; a null value would throw a NullPointerException, which the
            // IOException catch does not handle.
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.e(TAG, "put " + key + " 失败: " + e);
        } finally {
            close(out);
        }
    }

    /**
     * @return 缓存的内容，没有时返回null
     */
    public String getAsString(String key) {
        File file = newFile(key);
        // A missing file gives null, while a stored empty string gives "", so the two cases stay
        // distinct.
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1024-byte chunks until read returns -1, so values of any length are rebuilt
            // whole before decoding.
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return new String(bos.toByteArray(), "UTF-8");
        } catch (IOException e) {
            LogUtil.e(TAG, "read " + key + " 失败: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    private File newFile(String key) {
        // The key "a" has hash code 97, so it is stored in the file "97". Two keys with equal hash
        // codes share one file and overwrite each other.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
