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

import com.cyrotec.app.device.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: does the host's part and no more. It opens the screen named by
 * -Dscreen (a class in activity/) with the extras of -Dextras (key=value,...; whole numbers go in as int,
 * true/false as boolean, 'text' as text; a comma inside [...] stays in its value), prints the texts
 * of the visible views and writes target/<screen>.png. The device's media store stand-in is
 * registered; -Dpictures=N first writes N pictures into it (two folders, newest first).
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
        for (String pair : extras.split(",(?![^\\[]*\\])")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (value.matches("'.*'")) intent.putExtra(key, value.substring(1, value.length() - 1));
            else if (value.matches("-?\\d{1,9}")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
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
