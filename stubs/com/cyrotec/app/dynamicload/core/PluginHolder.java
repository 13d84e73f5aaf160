package com.cyrotec.app.dynamicload.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's plug-in holder (outside this plug-in): the plug-in files the host
 * knows, one "package:path" per entry.
 */
public class PluginHolder {
    private static final PluginHolder INSTANCE = new PluginHolder();

    public final List<String> pluginEntries = new ArrayList<String>();

    public static PluginHolder getInstance() {
        return INSTANCE;
    }
}
