/*
 * Loads plugin packages from a directory and starts an activity or service from one of them. Each
 * public method builds a fresh list through initPluginFolders, which registers every parsable
 * package with DLPluginManager, and then uses only the first item in that list. Which plugin comes
 * first depends on the order File.listFiles returns, and that order is not specified. Every call
 * repeats the scan and the loading.
 */
package com.dalnetra.app.util;

import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.dalnetra.app.dynamicload.internal.DLIntent;
import com.dalnetra.app.dynamicload.internal.DLPluginManager;
import com.dalnetra.app.dynamicload.utils.DLUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DlLunchUtil {

    /**
     * Describes one loaded plugin package; compareTo orders items by createTime, oldest first.
     */
    public static class PluginItem implements Comparable<PluginItem> {
        public PackageInfo packageInfo;
        //插件启动Activity的入口名
        public String launcherActivityName;
        //插件启动service的入口名
        public String launcherServiceName;
        public String pluginPath;
        public long createTime;//创建时间，即文件的最后修改时间，用于插件排序


        @Override
        public int compareTo(PluginItem other) {
            if (this.createTime > other.createTime) {
                return 1;
            } else if (this.createTime < other.createTime) {
                return -1;
            } else {
                return 0;
            }
        }
    }


    /**
     * 将插件名中的.apk/.jar剔除，获得插件所在的真实目录
     *
     * @param pluginName 插件名
     */
    private static String getRealPath(String pluginName) {
        if (pluginName != null && !pluginName.equals("") && (pluginName.contains(".apk") || pluginName.contains(".jar"))) {
            // Strips the last path segment, so "/data/plugins/a.apk" becomes "/data/plugins" and
            // passing a file path scans its directory. Null, empty or other names pass through
            // unchanged.
            return pluginName.substring(0, pluginName.lastIndexOf(File.separator));
        }
        return pluginName;
    }

    /**
     * 读取插件目录中的插件信息并载入插件
     *
     * @param pluginDir  插件的本地存储路径
     * @param context    上下文环境
     * @param pluginList 插件的列表信息
     */
    private static void initPluginFolders(String pluginDir, Context context, List<PluginItem> pluginList) {
        String realPath = getRealPath(pluginDir);
        File dir = new File(realPath);
        // listFiles returns null when the path is not a readable directory. Both that case and an
        // empty directory leave the list empty, which the callers report as false.
        File[] plugins = dir.listFiles();
        if (plugins == null || plugins.length == 0) {
            return;
        }
        for (File plugin : plugins) {
            PluginItem item = new PluginItem();
            item.pluginPath = plugin.getAbsolutePath();
            item.createTime = plugin.lastModified();
            item.packageInfo = DLUtils.getPackageInfo(context, item.pluginPath);
            // Files that cannot be parsed as a package are skipped and are neither listed nor
            // loaded.
            if (item.packageInfo == null) {
                continue;
            }
            ActivityInfo[] activities = item.packageInfo.activities;
            if (activities != null && activities.length > 0) {
                // The first declared activity and the first declared service are taken as the
                // launch entries; either stays null when the package declares none.
                item.launcherActivityName = activities[0].name;
            }
            ServiceInfo[] services = item.packageInfo.services;
            if (services != null && services.length > 0) {
                item.launcherServiceName = services[0].name;
            }
            pluginList.add(item);
            // Every listed plugin is loaded, not only the one that is started later.
            DLPluginManager.getInstance(context).loadApk(item.pluginPath);
        }
    }


    /**
     * 启动插件中的activity
     */
    public static boolean startActivity(Context context, String pluginDir) {
        //载入插件信息
        List<PluginItem> pluginList = new ArrayList<PluginItem>();
        initPluginFolders(pluginDir, context, pluginList);

        if (pluginList.size() > 0) {
            PluginItem pluginItem = pluginList.get(0);
            // Returns true once the start request is handed to DLPluginManager; this method does
            // not check whether the activity actually launched.
            DLPluginManager.getInstance(context).startPluginActivity(context, new DLIntent(
                    pluginItem.packageInfo.packageName, pluginItem.launcherActivityName));
            return true;
        }
        return false;
    }

    /**
     * 启动插件中的activity
     */
    public static boolean startActivity(Context context, String pluginDir, Bundle bundle) {
        //载入插件信息
        List<PluginItem> pluginList = new ArrayList<PluginItem>();
        initPluginFolders(pluginDir, context, pluginList);

        if (pluginList.size() > 0) {
            PluginItem pluginItem = pluginList.get(0);
            DLIntent intent = new DLIntent(
                    pluginItem.packageInfo.packageName, pluginItem.launcherActivityName);
            // The caller's bundle travels as a single extra under the key "bundle" and is not
            // merged into the intent's other extras.
            intent.putExtra("bundle", bundle);
            DLPluginManager.getInstance(context).startPluginActivity(context, intent);
            return true;
        }
        return false;
    }

    /**
     * 启动插件中的service
     *
     * @param context
     * @param pluginDir
     * @param flag      false:start方式启动, true:bind方式启动
     */
    public static boolean startService(Context context, String pluginDir, ServiceConnection connection, boolean flag) {
        //载入插件信息
        List<PluginItem> pluginList = new ArrayList<PluginItem>();
        initPluginFolders(pluginDir, context, pluginList);

        if (pluginList.size() > 0) {
            PluginItem pluginItem = pluginList.get(0);
            DLPluginManager dlPluginManager = DLPluginManager.getInstance(context);
            // Only the first plugin is checked. If it declares no service, the method returns
            // false even when a later plugin declares one.
            if (pluginItem.launcherServiceName != null) {//插件中注册了 Service
                DLIntent dlIntent = new DLIntent(pluginItem.packageInfo.packageName, pluginItem.launcherServiceName);
                if (!flag) {
                    dlPluginManager.startPluginService(context, dlIntent);
                } else {
                    // BIND_AUTO_CREATE lets the bind create the service if it is not running;
                    // connection is used only on this path.
                    dlPluginManager.bindPluginService(context, dlIntent, connection, Context.BIND_AUTO_CREATE);
                }
                return true;
            }
        }
        return false;
    }
}
