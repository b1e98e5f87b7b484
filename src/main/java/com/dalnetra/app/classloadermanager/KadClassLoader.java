/*
 * Creates DexClassLoader instances for plugin APK or JAR paths and caches one per path in a static
 * map for the life of the process. getClassLoader is the entry point. A repeat call with the same
 * path returns the cached loader even if a different parent loader is passed. A new loader writes
 * its optimized dex into the app's private "dex" directory and is given no native library path.
 */
package com.dalnetra.app.classloadermanager;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.util.HashMap;

/**
 * 自定义的ClassLoader,用来加载插件中的class
 */
public class KadClassLoader extends DexClassLoader {
    private static final HashMap<String, KadClassLoader> mPluginClassLoaders = new HashMap<String, KadClassLoader>();

    protected KadClassLoader(String pluginPath, String dexoutputpath, String libpath, ClassLoader parentclassloader) {
        super(pluginPath, dexoutputpath, libpath, parentclassloader);
    }

    public static KadClassLoader getClassLoader(String apkPath, Context context, ClassLoader parentClassLoader) {
        // 先从缓存中获取，为空时创建一个新的ClassLoader并添加到缓存中
        KadClassLoader classLoader = mPluginClassLoaders.get(apkPath);
        if (classLoader != null) {
            return classLoader;
        }
        //构造函数参数：（1）包含dex的apk文件或jar文件的路径（2）apk、jar解压缩生成的dex存放的路径，此为app包的默认路径（3）lib路径（4）父类加载器
        KadClassLoader cl = new KadClassLoader(apkPath, context.getDir("dex", 0).getAbsolutePath(), null, parentClassLoader);
        mPluginClassLoaders.put(apkPath, cl);
        return cl;
    }
}
