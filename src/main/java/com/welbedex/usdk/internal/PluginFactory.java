/*
 * Singleton that knows which plugin class serves each plugin type. loadPluginInfo reads the table
 * from the asset plugin_config.properties, whose keys are plugin type numbers (IUser.PLUGIN_TYPE,
 * IPay.PLUGIN_TYPE, ISplash.PLUGIN_TYPE) and whose values are full class names. initPlugin builds
 * the configured class through its (Activity) constructor by reflection and returns null when the
 * type has no entry or the class cannot be built, so the caller picks its own fallback.
 */
package com.welbedex.usdk.internal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welbedex.usdk.plugin.IPlugin;
import com.welbedex.usdk.util.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

public class PluginFactory {
    private static final String TAG = "PluginFactory";
    private static final String PLUGIN_CONFIG_FILE = "plugin_config.properties";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile PluginFactory instance;
    /**
     * Plugin type number, as a string, to class name. Empty until loadPluginInfo runs, so every
     * lookup before then returns null.
     */
    private Map<String, String> pluginClasses = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            synchronized (PluginFactory.class) {
                if (instance == null) {
                    instance = new PluginFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 加载插件配置
     *
     * @param context
     */
    public void loadPluginInfo(Context context) {
        // getAssetPropConfig never returns null; a missing asset gives an empty table.
        pluginClasses = ConfigUtil.getAssetPropConfig(context, PLUGIN_CONFIG_FILE);
        Log.d(TAG, "loadPluginInfo: " + pluginClasses);
    }

    /**
     * 创建指定类型的插件
     *
     * @param activity 传给插件构造方法的Activity
     * @param type     插件类型
     * @return 插件实例，未配置或创建失败时返回null
     */
    public IPlugin initPlugin(Activity activity, int type) {
        String className = pluginClasses.get(String.valueOf(type));
        if (TextUtils.isEmpty(className)) {
            Log.w(TAG, "initPlugin: no plugin configured for type " + type);
            return null;
        }
        try {
            Class<?> pluginClass = Class.forName(className);
            return (IPlugin) pluginClass.getDeclaredConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            // A missing class, a missing (Activity) constructor, a constructor that throws or a
            // class that is not an IPlugin all end here.
            e.printStackTrace();
            return null;
        }
    }
}
