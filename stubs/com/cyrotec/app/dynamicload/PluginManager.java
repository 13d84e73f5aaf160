package com.cyrotec.app.dynamicload;

import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's plug-in loader (outside this plug-in). Loading an APK is the host's
 * own program, so loadLazyPlugin only checks the downloaded file and records the plug-in as loaded
 * (its classes are this process's); getPlugin finds it by package name.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    private final Map<String, LazyPlugin> loaded = new HashMap<String, LazyPlugin>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void loadLazyPlugin(LazyPlugin plugin) {
        if (plugin == null || plugin.packageName == null || plugin.local == null || !new File(plugin.local).isFile()) {
            throw new IllegalArgumentException("no plug-in file to load");
        }
        plugin.setClassLoader(PluginManager.class.getClassLoader());
        loaded.put(plugin.packageName, plugin);
        String entry = plugin.packageName + ":" + plugin.local;
        if (!PluginHolder.getInstance().pluginEntries.contains(entry)) {
            PluginHolder.getInstance().pluginEntries.add(entry);
        }
    }

    /** The loaded plug-in of that package, or null. */
    public synchronized LazyPlugin getPlugin(String packageName) {
        return loaded.get(packageName);
    }

    /** The package names of the loaded plug-ins. */
    public synchronized List<String> loadedPackages() {
        return new ArrayList<String>(loaded.keySet());
    }
}
