package com.jaltatix.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jaltatix.AppHost;
import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Task;
import com.jaltatix.manager.TaskHandleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

/** The account's duty tasks from the platform, fetched on login in the task-reminder build, and their reminders on the wake-up timer. */
@RunWith(RobolectricTestRunner.class)
public class TaskReminderTest {

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void tasksOfOwnGroupsRemindAtTheirTimes() throws Exception {
        Config.VersionType = Config.Version_TaskReminder;
        AppHost.startPtt("alice", "alice-pass");
        AppHost.startPlatform();
        AppHost.loginFromStart();
        TaskHandleManager tasks = TaskHandleManager.getInstance(PocService.Self);
        AppHost.waitFor("tasks", 10000, () -> !tasks.getAllTaskList().isEmpty());
        assertEquals("only the task of a group of the account", 1, tasks.getAllTaskList().size());
        Task duty = tasks.getAllTaskList().get(0);
        long start = Long.parseLong(duty.getStartTime());
        long end = Long.parseLong(duty.getEndTime());
        assertEquals("the day's window from 00:00 to 00:00", 24 * 3600000L, end - start);
        List<Long> reminders = duty.getReminderTimeList();
        for (long time : reminders) {
            assertTrue((time - start) % (30 * 60000L) == 0 && time > System.currentTimeMillis() && time <= end - 10000);
        }

        // the clock reaches a reminder point
        reminders.add(0, System.currentTimeMillis());
        int count = reminders.size();
        AppHost.app().sendBroadcast(new Intent(KeepAliveUtil.Action_WakeUp));
        AppHost.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.TextView_message)).getText().toString();
        assertTrue(message.startsWith("本次作业已进行"));
        assertTrue("the reminder is spoken", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains(message));
        assertEquals(count - 1, reminders.size());

        tasks.removeContactTime(System.currentTimeMillis());
        AppHost.idle(300);
        assertFalse(dialog.isShowing());
    }
}
