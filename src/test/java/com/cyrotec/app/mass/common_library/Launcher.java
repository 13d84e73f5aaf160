package com.cyrotec.app.mass.common_library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.telephony.SmsProvider;
import com.cyrotec.app.device.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The README's start command: does the host's part and no more. It opens the screen named by
 * -Dscreen (a class in activity/) with the extras of -Dextras (key=value,...; a value may hold
 * commas, e.g. JSON; values are strings, key:int=5 puts an int and key:bool=true a boolean),
 * prints the texts of the visible views and writes target/<screen>.png. The device's
 * media store stand-in is registered; -Dpictures=N first writes N pictures into it (two folders,
 * newest first).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "CommonSearchActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName("com.cyrotec.app.mass.common_library.activity." + screen));
        String extras = System.getProperty("extras", "");
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (int i = 0; i < Integer.getInteger("pictures", 0); i++) {
            File png = new File(Environment.getExternalStoragePublicDirectory(i % 2 == 0 ? "DCIM/Camera" : "Download"), "p" + i + ".png");
            png.getParentFile().mkdirs();
            Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.HSVToColor(new float[]{i * 50 % 360, 0.6f, 0.9f}));
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            png.setLastModified(System.currentTimeMillis() - i * 60000L);
        }
        for (String pair : extras.split(",(?=[\\w:]+=)")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        Robolectric.setupContentProvider(SmsProvider.class, "sms"); // the device's SMS inbox
        if (intent.hasExtra("packageName")) { // the plug-in store of the update path: <package>.apk holds its name
            File store = new File("target", "lazy_plugins");
            store.mkdirs();
            String name = intent.getStringExtra("packageName");
            Files.write(new File(store, name + ".apk").toPath(), name.getBytes(StandardCharsets.UTF_8));
            System.setProperty("lazy_plugin_url", store.getAbsoluteFile().toURI().toString());
        }
        settle(); // the host app is up before the screen opens: its start-up replies land
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) { // work on other threads
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        if (activity.isFinishing()) {
            System.out.println("== finished, result " + Shadows.shadowOf(activity).getResultCode());
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen + " texts:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /** Runs the main looper for a while, so work from other threads posted to it is done. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
