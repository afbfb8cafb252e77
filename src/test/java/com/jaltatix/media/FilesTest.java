package com.jaltatix.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.R;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.manager.MyFileManager;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The local files (MyFileManager): browse, upload to the platform (FileUploadThread),
 * send a picture into a conversation, and delete, where the action with nothing chosen does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    /** Ticks the first row of the video list and presses the action button, then OK in its dialog. */
    private static void chooseFirstVideoAndConfirm(MainView mainView, MyFileManager files) {
        ListView videos = mainView.getContentView().findViewById(R.id.ListView_video);
        videos.getChildAt(0).findViewById(R.id.CheckBox_file).performClick();
        files.Button_action.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.idle(300);
    }

    @Test
    public void browseUploadSendDelete() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        AppHost.startPlatform();
        MainView mainView = AppHost.loginFromStart();
        Member bob = Member.login("bob");
        File video = new File(Config.getVideoPath(mainView), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        Files.write(new File(Config.getPicturePath(mainView), "shot.jpg").toPath(), new byte[]{5, 6, 7});
        MyFileManager files = mainView.getFileManager();

        files.showView(false, MyFileManager.TYPE_UPLOAD, 15, false, true);
        AppHost.idle(1000);
        String shown = AppHost.visibleTexts(mainView.getContentView());
        assertTrue(shown, shown.contains("clip") && shown.contains("shot"));

        files.showView(true, MyFileManager.TYPE_UPLOAD, 15, true, true);
        AppHost.idle(1000);
        files.Button_action.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        chooseFirstVideoAndConfirm(mainView, files);
        AppHost.waitFor("upload", 15000, () -> AppHost.platform.file("clip.mp4") != null);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, AppHost.platform.file("clip.mp4"));

        mainView.openDetailMessage(new MessageTag(1002, 0));
        mainView.OnMessageMoreFunctionsPhoto(null);
        AppHost.idle(1000);
        GridView photos = mainView.getContentView().findViewById(R.id.GridView_photo);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        AppHost.waitFor("photo at bob", 10000, () -> bob.received("type:newphoto;"));

        ShadowBuild.setModel("K89");
        files.showView(false, MyFileManager.TYPE_UPLOAD, 15, false, true);
        AppHost.idle(1000);
        ListView videos = mainView.getContentView().findViewById(R.id.ListView_video);
        videos.getOnItemLongClickListener().onItemLongClick(videos, videos.getChildAt(0), 0, 0);
        AppHost.idle(300);
        ShadowDialog.reset();
        files.Button_action.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(video.exists());
        chooseFirstVideoAndConfirm(mainView, files);
        assertFalse(video.exists());
    }

    /** An upload that fails is sent once more, then marked failed (state 4). */
    @Test
    public void failedUploadIsRetriedOnceThenMarkedFailed() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AndroidUtil.saveSharedPreferences(AppHost.app(), "StaticIp", "127.0.0.1");
        AndroidUtil.saveSharedPreferences(AppHost.app(), "CustomWebApiPort", closedPort);
        MainView mainView = AppHost.loginFromStart();
        File video = new File(Config.getVideoPath(mainView), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});

        mainView.uploadFile(Collections.singletonList(video), false);
        AppHost.waitFor("marked failed", 20000, () -> DataBaseManager.getInstance(mainView).getFailedUploadMessages(1001).size() == 1);
    }

    /** Below the minimum free storage, stopping a recording frees space by deleting recordings. */
    @Test
    public void lowStorageDeletesRecordings() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        MainView mainView = AppHost.loginFromStart();
        ShadowStatFs.registerStats(AndroidUtil.getExternalStorageDirectory(mainView), 1 << 16, 1 << 10, 1 << 10);
        File old = new File(Config.getVideoPath(mainView), "old.mp4");
        Files.write(old.toPath(), new byte[]{1, 2, 3, 4});

        PocService.Self.recordAudio();
        AppHost.idle(300);
        PocService.Self.recordAudio();
        AppHost.waitFor("old recording deleted", 5000, () -> !old.exists());
    }
}
