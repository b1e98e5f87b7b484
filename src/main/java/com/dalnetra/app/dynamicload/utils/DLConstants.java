package com.dalnetra.app.dynamicload.utils;

/**
 * 插件加载的常量; DLConfigs takes the class loader of the plug-in framework from this class.
 */
public final class DLConstants {

    private DLConstants() {
    }
}
