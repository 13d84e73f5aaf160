/*
 * Tests LoadPluginActivity's lazy plug-in loading. Each test writes a fake plug-in file into a
 * temporary folder, points the lazy_plugin_url system property at that folder as a file URL, opens
 * the page with a package name and hint, and waits for it to finish. The result code, toast,
 * progress bar and the PluginManager and PluginHolder state then show whether the file was
 * fetched, checked and loaded. The property is cleared after each test so a later test sees no
 * store.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.mass.common_library.Await;
import com.cyrotec.app.mass.common_library.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The data lists the lazy plug-ins com.cyrotec.app.auth and .video; each file holds its package name. */
@RunWith(RobolectricTestRunner.class)
public class LoadPluginActivityTest {
    private static final String AUTH = "com.cyrotec.app.auth";
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared so that errorReplyCancels, which sets no store, does not inherit a URL from an
        // earlier test.
        System.clearProperty("lazy_plugin_url");
    }

    /** Publishes the plug-in file in a store on this machine (a file: URL) and loads it. */
    private LoadPluginActivity load(String name, String content) throws Exception {
        // The file is named after the package plus .apk and holds the given text as UTF-8.
        Files.write(new File(store.getRoot(), name + ".apk").toPath(), content.getBytes("UTF-8"));
        System.setProperty("lazy_plugin_url", store.getRoot().toURI().toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadPluginActivity.class)
                .putExtra("packageName", name).putExtra("hint", "认证工具加载中...");
        LoadPluginActivity page = Robolectric.buildActivity(LoadPluginActivity.class, intent).setup().get();
        assertEquals("认证工具加载中...", ((TextView) page.findViewById(R.id.tv_hint)).getText().toString());
        // Finishing marks the end of the load, whether it succeeded or failed.
        Await.until(page::isFinishing);
        return page;
    }

    @Test
    public void downloadsChecksAndLoadsThePlugin() throws Exception {
        // Seeds a stale entry for the same package to check that a successful load removes it.
        PluginHolder.getInstance().pluginEntries.add(AUTH + ":/old/version.apk");
        LoadPluginActivity page = load(AUTH, AUTH);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // A completed load leaves the progress bar at 120.
        assertEquals(120, ((ProgressBar) page.findViewById(R.id.progress_bar)).getProgress());
        assertNotNull(PluginManager.getInstance().getPlugin(AUTH));
        assertFalse(PluginHolder.getInstance().pluginEntries.contains(AUTH + ":/old/version.apk"));
    }

    @Test
    public void md5MismatchIsNotLoaded() throws Exception {
        // The content differs from the package name the listed file holds, so the check fails and
        // nothing is registered.
        LoadPluginActivity page = load("com.cyrotec.app.video", "a changed file");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(PluginManager.getInstance().getPlugin("com.cyrotec.app.video"));
    }

    @Test
    public void pluginTheListLacksCancels() throws Exception {
        // A package missing from the list is refused the same way, even though its file exists in
        // the store.
        LoadPluginActivity page = load("com.cyrotec.app.other", "com.cyrotec.app.other");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorReplyCancels() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadPluginActivity.class).putExtra("packageName", AUTH);
        LoadPluginActivity page = Robolectric.buildActivity(LoadPluginActivity.class, intent).setup().get();
        Await.until(page::isFinishing); // no plug-in store is set: the update path answers status 1
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
