package com.jaltatix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The README's start command (`mvn test -Dtest=AppStart`), not a test: Robolectric is the host.
 * It starts the PTT and platform stand-ins and the MQTT broker on this machine, creates MyApplication, launches
 * MainView, and writes what the screen shows (visible texts and a PNG of the window) under
 * target/start/: the splash, the login screen, and the home after logging in as alice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final File out = new File("target/start");

    @Test
    public void start() throws Exception {
        out.mkdirs();
        AppHost.startPtt("", "");
        AppHost.startPlatform();
        AppHost.startMqtt();
        AppHost.prepareDevice();
        org.robolectric.android.controller.ActivityController<MainView> controller =
                org.robolectric.Robolectric.buildActivity(MainView.class).setup();
        MainView mainView = controller.get();
        write("1-splash", mainView);

        AppHost.idle(1500);
        write("2-login", mainView);

        View screen = mainView.getContentView();
        ((EditText) screen.findViewById(R.id.EditText_account)).setText("alice");
        ((EditText) screen.findViewById(R.id.EditText_password)).setText("alice-pass");
        ((Button) screen.findViewById(R.id.LoginBtn)).performClick();
        AppHost.waitFor("login", 20000, () -> PocService.Self != null && PocService.Self.isOnLine());
        AppHost.idle(1000);
        write("3-home", mainView);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    private void write(String name, MainView mainView) throws Exception {
        View root = mainView.getWindow().getDecorView();
        String texts = AppHost.visibleTexts(root);
        Files.write(new File(out, name + ".txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream fos = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== " + name + " ==\n" + texts);
    }
}
