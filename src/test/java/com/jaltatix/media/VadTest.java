package com.jaltatix.media;

import static org.junit.Assert.assertTrue;

import com.jaltatix.AppHost;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.vad.VadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import pttstub.PttClient;

/**
 * Voice activity detection (VadManager, VadSilero on ONNX Runtime with the Silero model in the
 * app's assets): in a voice call with EnableVideoVad on, a steady tone is sent as silence and a
 * voiced sound passes.
 */
@RunWith(RobolectricTestRunner.class)
public class VadTest {
    private Member bob;

    /** The microphone: 8 kHz 16-bit samples of a tone or of a voiced vowel, at the pace of real time. */
    static class Mic implements ShadowAudioRecord.AudioRecordSource {
        volatile boolean voice;
        private long n;

        @Override
        public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
            for (int i = 0; i + 1 < size; i += 2, n++) {
                double t = n / 8000.0, s = 0;
                if (voice) {
                    double f0 = 110;
                    for (int k = 1; k < 30; k++) {
                        double f = f0 * k;
                        s += (Math.exp(-Math.pow((f - 700) / 130, 2)) + 0.7 * Math.exp(-Math.pow((f - 1200) / 150, 2))
                                + 0.3 * Math.exp(-Math.pow((f - 2600) / 200, 2))) * Math.sin(2 * Math.PI * f * t);
                    }
                    s *= 0.3 * (0.55 + 0.45 * Math.sin(2 * Math.PI * 4 * t));
                } else {
                    s = 0.5 * Math.sin(2 * Math.PI * 440 * t);
                }
                short v = (short) (s * 12000);
                buf[offset + i] = (byte) v;
                buf[offset + i + 1] = (byte) (v >> 8);
            }
            try {
                Thread.sleep(size / 16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    @After
    public void tearDown() throws Exception {
        ShadowAudioRecord.clearSource();
        AppHost.stopAll();
    }

    /** The loudest sample of the call's voice packets that bob got from index from on. */
    private int loudestVoice(int from) {
        int max = 0;
        String head = "type:videomedia;";
        List<String> data = new ArrayList<>(bob.data);
        for (String d : data.subList(from, data.size())) {
            if (!d.startsWith(head) || (d.charAt(head.length() + 1) & 0x7f) != 11) continue;
            byte[] pcm = PttClient.decode(d.substring(head.length() + 12).getBytes(StandardCharsets.ISO_8859_1));
            for (int i = 0; i + 1 < pcm.length; i += 2) max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        return max;
    }

    @Test
    public void voiceCallSendsToneAsSilenceAndVoiceAsIs() throws Exception {
        Mic mic = new Mic();
        ShadowAudioRecord.setSource(mic);
        AppHost.startPtt("alice", "alice-pass");
        AndroidUtil.saveSharedPreferences(AppHost.app(), "EnableVideoVad", true);
        AppHost.loginFromStart();
        bob = Member.login("bob");

        bob.send(1001, "type:video;cmd:invite;arg:26;");
        AppHost.waitFor("call rings", 5000, () -> MediaHost.videoWindow() != null);
        MediaHost.videoWindow().findViewById(R.id.Button_videoAccept).performClick();
        AppHost.waitFor("voice at bob", 5000, () -> bob.received("type:videomedia;"));
        assertTrue(VadManager.getInstance(PocService.Self).isInited());
        int from = bob.data.size();
        AppHost.waitFor("more voice", 5000, () -> bob.data.size() > from + 10);
        assertTrue("tone sent as silence", loudestVoice(from) < 100);

        mic.voice = true;
        int start = bob.data.size();
        AppHost.waitFor("voice passes", 5000, () -> loudestVoice(start) > 1000);
    }
}
