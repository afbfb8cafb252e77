package com.jaltatix.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioTrack;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.manager.PocPlayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/** Talk, and the PTT key broadcasts, with alice and bob in Team-A (2001). */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {
    /** A 16-bit sample pattern the microphone "hears" (8 kHz PCM, little-endian). */
    private static byte[] tone(int length) {
        byte[] pcm = new byte[length];
        for (int i = 0; i + 1 < length; i += 2) {
            short s = (short) ((i / 2) % 16 < 8 ? 3000 : -3000);
            pcm[i] = (byte) s;
            pcm[i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    private Member bob;
    private MainView mv;

    @Before
    public void setUp() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                System.arraycopy(tone(sizeInBytes), 0, audioData, offsetInBytes, sizeInBytes);
                return sizeInBytes;
            }
        });
        AppHost.startPtt("alice", "alice-pass");
        bob = Member.login("bob", 2001);
        mv = AppHost.loginFromStart(2001);
    }

    @After
    public void tearDown() throws Exception {
        ShadowAudioRecord.clearSource();
        AppHost.stopAll();
    }

    private void touchSpeakButton(int action) {
        View button = mv.getMainViewManager().getView().findViewById(R.id.Button_SpkBtn);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void ownTalkReachesTheOtherMember() {
        touchSpeakButton(MotionEvent.ACTION_DOWN);
        bob.await("onTalk 2001 1001 Alice true");
        View talker = mv.getMainViewManager().getView().findViewById(R.id.RelativeLayout_showSpeaker);
        AppHost.waitFor("the talker shown", 5000, () -> talker.getVisibility() == View.VISIBLE);
        assertTrue(AppHost.visibleTexts(talker).contains("Alice"));
        AppHost.waitFor("voice frames", 10000, () -> bob.voice.size() >= 3);
        // What bob hears is the microphone's tone (both half-waves, loud), not silence.
        byte[] frame = bob.voice.get(1);
        int max = 0, min = 0;
        for (int i = 0; i + 1 < frame.length; i += 2) {
            int sample = (short) ((frame[i] & 0xff) | (frame[i + 1] << 8));
            max = Math.max(max, sample);
            min = Math.min(min, sample);
        }
        assertTrue(max + " " + min, max > 2000 && min < -2000);
        touchSpeakButton(MotionEvent.ACTION_UP);
        bob.await("onTalk 2001 1001 null false");
        assertFalse(PocService.isRecording());
    }

    @Test
    public void otherMembersTalkIsPlayed() {
        bob.client.requestSpeak();
        AppHost.waitFor("bob speaking", 10000, () -> PocService.Self.getSpeakerIds().contains(1002L));
        PocPlayManager player = PocPlayManager.getInstance(PocService.Self);
        byte[] pcm = tone(320);
        for (int i = 0; i < 5; i++) bob.client.sendVoice(pcm, pcm.length);
        AppHost.waitFor("bob's voice played", 10000, () -> player.isPlaying() && player.getAudioTrack() != null
                && player.getAudioTrack().getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
        assertTrue(AppHost.visibleTexts(mv.getContentView()).contains("Bob"));
        bob.client.releaseSpeak();
        AppHost.waitFor("bob done", 10000, () -> PocService.Self.getSpeakerIds().isEmpty() && !player.isPlaying());
    }

    /** The PTT key broadcasts reach OnStartPtt and OnEndPtt through MyDynamicBroadcastReceiver. */
    @Test
    public void pttKeyBroadcast() {
        AppHost.app().sendBroadcast(new Intent("com.jaltatix.ptt.down"));
        bob.await("onTalk 2001 1001 Alice true");
        assertTrue(PocService.isRecording());
        AppHost.app().sendBroadcast(new Intent("com.jaltatix.ptt.up"));
        bob.await("onTalk 2001 1001 null false");
        assertFalse(PocService.isRecording());
    }

    /** While bob holds the floor, alice's press is refused: her recorder stops and nothing of hers goes out. */
    @Test
    public void floorRefusedWhileAnotherTalks() {
        bob.client.requestSpeak();
        AppHost.waitFor("bob speaking", 10000, () -> PocService.Self.getSpeakerIds().contains(1002L));
        touchSpeakButton(MotionEvent.ACTION_DOWN);
        AppHost.waitFor("refused", 10000, () -> !PocService.isRecording());
        assertFalse(PocService.Self.IsSpeakSuccess());
        assertFalse(bob.got("onTalk 2001 1001"));
        touchSpeakButton(MotionEvent.ACTION_UP);
    }
}
