package com.jaltatix.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jaltatix.AppHost;
import com.jaltatix.PatchDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import dispatchstub.PlatformServer;

/** An uncaught exception opens PatchDialogActivity, which sends the report and offers restart or exit. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void uncaughtExceptionIsReportedToThePlatform() throws Exception {
        PlatformServer platform = AppHost.startPlatform();
        AppHost.launchMainView();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker broke");
        }, "worker");
        worker.start();
        worker.join();

        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PatchDialogActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PatchDialogActivity> controller = Robolectric.buildActivity(PatchDialogActivity.class, intent).setup();
        AppHost.waitFor("report", 10000, () -> !platform.posted("exceptions").isEmpty());
        String report = platform.posted("exceptions").get(0);
        assertTrue(report, report.contains("Thread:worker") && report.contains("IllegalStateException: worker broke"));

        controller.windowFocusChanged(true);
        AppHost.idle(2500);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(200);
        assertTrue(controller.get().isFinishing());
    }
}
