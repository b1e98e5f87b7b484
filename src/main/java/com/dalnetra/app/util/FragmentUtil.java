/*
 * Turns a zip package on disk into a Fragment by loading code at run time. getFragment unpacks the
 * zip into a folder named after it under the app's data directory. It then reads map.txt there as
 * JSON to find the jar file and class name, loads that class from the jar with a DexClassLoader,
 * and asks the resulting IFragment for its Fragment. Each step returns null on failure, so callers
 * get either a Fragment or null.
 */
package com.dalnetra.app.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalnetra.app.IFragment;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 一些关于Fragment的工具方法
 */
public class FragmentUtil {
    /**
     * map.txt文件中json对象中类名key
     */
    public static final String KEY_CLASS_NAME = "className";
    /**
     * map.txt文件中json对象中动态jar包名的key
     */
    public static final String KEY_JAR_NAME = "jarName";
    /**
     * 动态包解压后，map.txt存放的文件名。
     */
    public static final String MAP_FILE_NAME = "map.txt";


    /**
     * 获取动态中的Fragment
     *
     * @param ctx     上下文环境
     * @param zipPath 压缩包的路径
     */
    public static Fragment getFragment(Context ctx, String zipPath) {
        return unzip(ctx, zipPath);
    }


    /**
     * 解压并装载fragment
     */
    private static Fragment unzip(Context ctx, String zipPath) {
        if (zipPath != null && new File(zipPath).exists()) {
            // getDir creates the private "dex" directory; its parent is the app's data directory,
            // which holds the unzipResource folder.
            File dir = ctx.getDir("dex", Context.MODE_PRIVATE).getParentFile();
            File resourceDir = new File(dir, "unzipResource");
            if (zipPath.endsWith(".zip")) {
                int lastPosition = zipPath.lastIndexOf("/");
                int lastIndex = zipPath.lastIndexOf(".");
                // The folder takes the zip's base name, so "/sdcard/p/demo.zip" unpacks into
                // unzipResource/demo. Because the path ends in .zip, the last dot is the one
                // before the extension.
                String unzipDir = resourceDir.getAbsolutePath() + File.separator + zipPath.subSequence(lastPosition + 1, lastIndex);
                boolean result = ZipUtil.unzip(zipPath, unzipDir);
                if (result) {
                    return loadFragment(ctx, unzipDir);
                }
            }
        }
        return null;
    }

    /**
     * 获取 Fragment 实例
     */
    private static Fragment loadFragment(Context ctx, String dir) {
        String mapJsonStr = read(dir);
        String jarPath = dir + File.separator + getJarName(mapJsonStr);
        String className = getClassName(mapJsonStr);
        if (new File(jarPath).exists()) {
            String libsPath = dir + File.separator + "libs";
            // A libs folder, if present, becomes the native library search path; otherwise null
            // means there is none.
            if (!new File(libsPath).exists()) {
                libsPath = null;
            }
            File tmpFolder = ctx.getDir("dex", Context.MODE_PRIVATE);
            // Optimized dex output goes into the private dex directory. The app's class loader is
            // the parent, so IFragment resolves to the same class on both sides and the cast
            // works.
            DexClassLoader loader = new DexClassLoader(jarPath, tmpFolder.getAbsolutePath(), libsPath, ctx.getClassLoader());
            try {
                Class<?> clazz = loader.loadClass(className);
                // The class needs a public no-argument constructor and must implement IFragment;
                // any failure here is logged and yields null.
                IFragment iFragment = (IFragment) clazz.newInstance();
                return iFragment.getFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 读取map.txt 返回其中的json字符串
     */
    private static String read(String dir) {
        String json = null;
        File file = new File(dir + File.separator + MAP_FILE_NAME);

        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteOutputStream = null;
        try {
            byteOutputStream = new ByteArrayOutputStream();
            fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int index = -1;
            // Reads in 1 KB chunks until the end of the stream; the bytes are later decoded with
            // the platform default charset.
            while ((index = fileInputStream.read(bytes)) != -1) {
                byteOutputStream.write(bytes, 0, index);
            }
            byteOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteOutputStream != null) {
                try {
                    byteOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (byteOutputStream != null) {
            json = new String(byteOutputStream.toByteArray());
        }
        return json;
    }

    /**
     * json 中获取jar包的名称
     *
     * @param json map中的json对象
     */
    private static String getJarName(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key or malformed JSON throws and is logged, so the method returns null.
            return jsonObject.getString(KEY_JAR_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 类名
     *
     * @param json json串
     */
    private static String getClassName(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString(KEY_CLASS_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
