package com.jaltatix.manager;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.SpeexCodec;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.TextureViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the video and voice sessions (calls, monitoring, uploads, local recording, photos and
 * patrol clips) and the video window that shows them. A session that is connected gets what its
 * mode needs: the camera (VideoRecoderManager), the microphone (AudioRecordManager) and the local
 * file (MediaMuxerManager, ids 3 record and upload, 4 patrol video, 6 face record). Invites,
 * replies and hang-ups go to the server through PocService; PocService reports the other side's
 * answers back with notifyInviteVideo, notifyVideoStart and notifyVideoEnd.
 */
public class VideoSessionManager {
    private static final String TAG = VideoSessionManager.class.getSimpleName();
    private static final long MUXER_ID_RECORD = 3L, MUXER_ID_PATROL = 4L, MUXER_ID_FACE = 6L;
    private static final int[] RESOLUTIONS = {240, 320, 360, 480, 720, 1080};

    /** Told when the local preview view changes size or place. */
    public interface PreviewSurfaceViewChangedListener {
        void onChanged();
    }

    private final PocService service;
    private final ArrayList<VideoSession> videoSessions = new ArrayList<>();
    private View videoView;
    private View minimizeView;
    private ViewGroup sessionContainer;
    private ViewGroup previewParent;
    private TextureViewInterface previewSurface;
    private View acceptButton, switchCameraButton;
    private ImageView flashImageView;
    private Spinner resolutionSpinner;
    private TextView controlTextView;
    private VideoSession selectVideoSession;
    private VideoSession maxSizeVideoSession;
    private boolean isMinimize = false;
    private boolean isImportant = false;
    private boolean isSilentRecording = false;
    private AudioSaveManager patrolAudioSaveManager;
    private final long speexStartTime = SystemClock.elapsedRealtime();

    public VideoSessionManager(PocService service) {
        this.service = service;
    }

    // ---- sessions ----

    public int getVideoSessionCount() {
        return videoSessions.size();
    }

    public VideoSession getVideoSession(long userId) {
        for (VideoSession s : videoSessions) {
            if (s.getUserId() == userId) {
                return s;
            }
        }
        return null;
    }

    public VideoSession getVideoSessionByMode(int mode) {
        for (VideoSession s : videoSessions) {
            if (s.getMode() == mode) {
                return s;
            }
        }
        return null;
    }

    public VideoSession getVideoCallVideoSession() {
        for (VideoSession s : videoSessions) {
            if (s.isBidirectionalVideoSession()) {
                return s;
            }
        }
        return null;
    }

    public int getBidirectionalVideoSessionCount() {
        int count = 0;
        for (VideoSession s : videoSessions) {
            if (s.isBidirectionalVideoSession()) {
                count++;
            }
        }
        return count;
    }

    public int getConnectedBidirectionalVideoSessionCount() {
        int count = 0;
        for (VideoSession s : videoSessions) {
            if (s.isBidirectionalVideoSession() && s.getStatus() == VideoSession.VIDEO_STATUS_CONNECTED) {
                count++;
            }
        }
        return count;
    }

    public boolean existBidirectionalVideoSession() {
        return getBidirectionalVideoSessionCount() > 0;
    }

    public int getWaitingAcceptVideoSessionCount() {
        int count = 0;
        for (VideoSession s : videoSessions) {
            if (s.getStatus() == VideoSession.VIDEO_STATUS_RECEIVE) {
                count++;
            }
        }
        return count;
    }

    public long getVoiceCallSessionUserId() {
        VideoSession s = getVideoSessionByMode(VideoSession.VIDEO_MODE_VOICECALL);
        return s == null ? 0 : s.getUserId();
    }

    /** Whether this device's camera feeds the session. */
    private static boolean sendsVideo(VideoSession s) {
        switch (s.getMode()) {
            case VideoSession.VIDEO_MODE_CALL:
            case VideoSession.VIDEO_MODE_HANDFREE:
            case VideoSession.VIDEO_MODE_VIDEORECORD:
            case VideoSession.VIDEO_MODE_PREVIEW:
            case VideoSession.VIDEO_MODE_GETPHOTO:
            case VideoSession.VIDEO_MODE_PatrolVideo:
            case VideoSession.VIDEO_MODE_FaceRecognition:
            case VideoSession.VIDEO_MODE_FaceRecognition_RECORD:
            case VideoSession.VIDEO_MODE_FaceRecognition_PICTURE:
                return true;
            case VideoSession.VIDEO_MODE_UPLOAD:
            case VideoSession.VIDEO_MODE_UPLOAD_TOUSER:
                return s.getType() == VideoSession.VIDEO_TYPE_SEND;
            case VideoSession.VIDEO_MODE_MONITOR:
            case VideoSession.VIDEO_MODE_FUN:
                return s.getType() == VideoSession.VIDEO_TYPE_RECEIVE;
            default:
                return false;
        }
    }

    /** Whether the session shows only this device's camera, with no picture from the other side. */
    private static boolean showsOnlyLocalVideo(VideoSession s) {
        return sendsVideo(s) && !s.isBidirectionalVideoSession();
    }

    /** Whether this device's microphone feeds the session (sent, or saved with the local file). */
    private static boolean sendsAudio(VideoSession s) {
        switch (s.getMode()) {
            case VideoSession.VIDEO_MODE_PREVIEW:
            case VideoSession.VIDEO_MODE_GETPHOTO:
            case VideoSession.VIDEO_MODE_FaceRecognition:
            case VideoSession.VIDEO_MODE_FaceRecognition_PICTURE:
                return false;
            case VideoSession.VIDEO_MODE_AUDIOMONITOR:
                return s.getType() == VideoSession.VIDEO_TYPE_RECEIVE;
            case VideoSession.VIDEO_MODE_PatrolAudio:
                return true;
            default:
                return s.isBidirectionalVideoSession() || sendsVideo(s);
        }
    }

    /** The local file a session writes to, or 0 for none. */
    private static long getMediaMuxerId(VideoSession s) {
        if (s.getMode() == VideoSession.VIDEO_MODE_PatrolVideo) {
            return MUXER_ID_PATROL;
        } else if (s.getMode() == VideoSession.VIDEO_MODE_FaceRecognition_RECORD) {
            return MUXER_ID_FACE;
        } else if (s.isLocalRecordVideoSession() && s.isStartMediaMuxer() && sendsVideo(s)) {
            return MUXER_ID_RECORD;
        }
        return 0;
    }

    private static String getFlag(VideoSession s) {
        return "VideoSession:" + s.getMode() + ":" + s.getUserId();
    }

    public boolean hasSendVideoSession() {
        for (VideoSession s : videoSessions) {
            if (sendsVideo(s) && s.getUserId() >= 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasUploadModeVideoSession() {
        for (VideoSession s : videoSessions) {
            if ((s.getMode() == VideoSession.VIDEO_MODE_UPLOAD || s.getMode() == VideoSession.VIDEO_MODE_UPLOAD_TOUSER) && sendsVideo(s)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSaveLocalVideoSession() {
        for (VideoSession s : videoSessions) {
            if (getMediaMuxerId(s) != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSaveLocalRecordVideoSession() {
        VideoSession s = getVideoSessionByMode(VideoSession.VIDEO_MODE_VIDEORECORD);
        return s != null && s.isStartMediaMuxer();
    }

    public boolean hasFaceVideoSession() {
        return getVideoSessionByMode(VideoSession.VIDEO_MODE_FaceRecognition) != null
                || getVideoSessionByMode(VideoSession.VIDEO_MODE_FaceRecognition_RECORD) != null
                || getVideoSessionByMode(VideoSession.VIDEO_MODE_FaceRecognition_PICTURE) != null;
    }

    public boolean isImportant() {
        return isImportant;
    }

    /** Marks the files being recorded now as important; cleared when no local file is left. */
    public void setImportant(boolean important) {
        isImportant = important;
    }

    public boolean isSilentRecordingMode() {
        return isSilentRecording;
    }

    private VideoSession createVideoSession(long userId, String userName, int mode, int status, int type, boolean startMediaMuxer,
                                            boolean needVoiceWhenStart, boolean isTakePhoto, int sceneType) {
        VideoSession s = new VideoSession(service, this, userId, userName, startMediaMuxer, mode, status, type, needVoiceWhenStart, isTakePhoto);
        s.setSceneType(sceneType);
        initVideoView();
        int layout = Config.GetSurfaceViewType() == Constant.SurfaceViewType_SurfaceView ? R.layout.video_session_view_surfaceview : R.layout.video_session_view;
        View sessionView = LayoutInflater.from(service).inflate(layout, sessionContainer, false);
        sessionView.setTag(s);
        s.setView(sessionView);
        videoSessions.add(s);
        sessionContainer.addView(sessionView);
        if (selectVideoSession == null) {
            selectVideoSession = s;
        }
        Log.i(TAG, "createVideoSession:" + s.getModeString() + ":" + userId + ":" + status);
        showVideoView();
        if (status == VideoSession.VIDEO_STATUS_CONNECTED) {
            startMedia(s);
        }
        updateVideoView();
        return s;
    }

    private void startMedia(VideoSession s) {
        String flag = getFlag(s);
        if (sendsVideo(s)) {
            int cameraId;
            int resolution;
            if (s.isBidirectionalVideoSession()) {
                cameraId = CameraUtil.getPriorityFrontCameraId();
                resolution = AndroidUtil.loadSharedPreferences(service, Constant.VideoCallResolution, Constant.getDefaultVideoCallResolution());
            } else {
                cameraId = CameraUtil.getFirstBackCameraId() >= 0 ? CameraUtil.getFirstBackCameraId() : CameraUtil.getPriorityFrontCameraId();
                resolution = s.getUserId() < 0
                        ? AndroidUtil.loadSharedPreferences(service, Constant.VideoRecordResolution, Constant.getDefaultVideoRecordResolution())
                        : AndroidUtil.loadSharedPreferences(service, Constant.VideoUploadResolution, Constant.getDefaultVideoUploadResolution());
            }
            service.getVideoRecoderManager().startVideoRecord(cameraId, resolution, flag, s.isTakePhoto());
        }
        if (sendsAudio(s)) {
            AudioRecordManager.getInstance(service).StartRecord(flag, 0);
        }
        long muxerId = getMediaMuxerId(s);
        if (muxerId != 0) {
            service.getMediaMuxerManager().startMediaMuxer(muxerId, flag, false, false, s.getSceneType(), 0);
        }
        if (s.getMode() == VideoSession.VIDEO_MODE_PatrolAudio) {
            patrolAudioSaveManager = new AudioSaveManager(service, VideoSession.SceneType_Patrol);
            patrolAudioSaveManager.startAudioSave();
        }
        if (s.isNeedVoiceWhenStart() && !isSilentRecording && s.getMode() == VideoSession.VIDEO_MODE_VIDEORECORD) {
            service.voice(service.getString(R.string.VideoRecord), true);
        }
    }

    private void stopMedia(VideoSession s) {
        if (s.getStatus() != VideoSession.VIDEO_STATUS_CONNECTED) {
            return;
        }
        String flag = getFlag(s);
        if (sendsVideo(s)) {
            service.getVideoRecoderManager().stopVideoRecord(flag);
        }
        if (sendsAudio(s)) {
            AudioRecordManager.getInstance(service).StopRecord(flag);
        }
        long muxerId = getMediaMuxerId(s);
        if (muxerId != 0) {
            service.getMediaMuxerManager().stopMediaMuxer(muxerId, flag);
        }
        if (s.getMode() == VideoSession.VIDEO_MODE_PatrolAudio && patrolAudioSaveManager != null) {
            patrolAudioSaveManager.stopAudioSave();
            patrolAudioSaveManager = null;
        }
    }

    /** Microphone data for a running patrol audio clip. */
    public void handlePCMData(byte[] pcm) {
        if (patrolAudioSaveManager != null) {
            patrolAudioSaveManager.handlePCMData(pcm);
        }
    }

    // ---- calls with other members ----

    /**
     * Calls a member (or the server, for an upload) and shows the session while it rings. The one
     * caller that passes the last flag passes false; nothing tells what true would change.
     */
    public VideoSession InviteVideo(long userId, String userName, int mode, boolean flag) {
        VideoSession s = getVideoSession(userId);
        if (s != null) {
            return s;
        }
        s = createVideoSession(userId, userName, mode, VideoSession.VIDEO_STATUS_SEND, VideoSession.VIDEO_TYPE_SEND,
                mode == VideoSession.VIDEO_MODE_UPLOAD || mode == VideoSession.VIDEO_MODE_UPLOAD_TOUSER, true, false, VideoSession.SceneType_Default);
        service.InviteVideo(userId, mode);
        return s;
    }

    /**
     * Another member (or the dispatcher) asks for a session. Calls wait to be accepted; monitoring,
     * distribution and uploads to this device start at once.
     */
    public void notifyInviteVideo(long userId, String userName, int mode) {
        if (getVideoSession(userId) != null) {
            return;
        }
        VideoSession s = createVideoSession(userId, userName, mode, VideoSession.VIDEO_STATUS_RECEIVE, VideoSession.VIDEO_TYPE_RECEIVE,
                false, true, false, VideoSession.SceneType_Default);
        if (!s.isBidirectionalVideoSession()) {
            accept(s);
        }
    }

    /** Accepts the first session waiting to be accepted. */
    public void acceptVideoSession() {
        for (VideoSession s : videoSessions) {
            if (s.getStatus() == VideoSession.VIDEO_STATUS_RECEIVE) {
                accept(s);
                return;
            }
        }
    }

    private void accept(VideoSession s) {
        service.ReplyVideo(s.getUserId(), VideoSession.VIDEO_REPLY_ACCEPT);
        s.setStatus(VideoSession.VIDEO_STATUS_CONNECTED);
        startMedia(s);
        updateVideoView();
    }

    /** The other side accepted (or the server started) the session with userId. */
    public void notifyVideoStart(long userId, int mode) {
        VideoSession s = getVideoSession(userId);
        if (s == null) {
            s = createVideoSession(userId, service.getUserName(userId), mode, VideoSession.VIDEO_STATUS_CONNECTED,
                    VideoSession.VIDEO_TYPE_RECEIVE, false, true, false, VideoSession.SceneType_Default);
        } else if (s.getStatus() != VideoSession.VIDEO_STATUS_CONNECTED) {
            s.setStatus(VideoSession.VIDEO_STATUS_CONNECTED);
            startMedia(s);
            updateVideoView();
        }
    }

    /** The other side refused, hung up or lost the session with userId. */
    public void notifyVideoEnd(long userId, boolean needVoice) {
        VideoSession s = getVideoSession(userId);
        if (s != null) {
            endVideoSession(s, false, needVoice);
        }
    }

    /** Video data from the other side of a session; payloadType as the engine gives it. */
    public void handleVideoData(long userId, byte[] data, int payloadType) {
        VideoSession s = getVideoSession(userId);
        if (s != null) {
            s.decodeVideo(data, payloadType);
        }
    }

    public void handleAudioData(long userId, byte[] data, boolean useFec) {
        VideoSession s = getVideoSession(userId);
        if (s != null) {
            s.decodeAudio(data, useFec);
        }
    }

    /** Ends the selected session, else the call, else the first one. */
    public void endVideoSession() {
        VideoSession s = selectVideoSession != null ? selectVideoSession : getVideoCallVideoSession();
        if (s == null && !videoSessions.isEmpty()) {
            s = videoSessions.get(0);
        }
        if (s != null) {
            endVideoSession(s, true, true);
        }
    }

    /**
     * Ends a session: the other side is told (a refusal while it is still waiting) when notifyPeer
     * is set and the session has one; its camera, microphone and file are released and its view
     * removed; the window closes with the last session.
     */
    public void endVideoSession(VideoSession s, boolean notifyPeer, boolean needVoice) {
        if (!videoSessions.contains(s)) {
            return;
        }
        Log.i(TAG, "endVideoSession:" + s.getModeString() + ":" + s.getUserId());
        if (notifyPeer && (s.getUserId() >= 0 || s.getUserId() == VideoSession.VIDEO_ID_UPLOAD)) {
            if (s.getStatus() == VideoSession.VIDEO_STATUS_RECEIVE) {
                service.ReplyVideo(s.getUserId(), VideoSession.VIDEO_REPLY_REFUSE);
            } else {
                service.EndVideo(s.getUserId());
            }
        }
        stopMedia(s);
        s.close();
        videoSessions.remove(s);
        if (s.getView() != null && sessionContainer != null) {
            sessionContainer.removeView(s.getView());
        }
        if (selectVideoSession == s) {
            selectVideoSession = videoSessions.isEmpty() ? null : videoSessions.get(0);
        }
        if (maxSizeVideoSession == s) {
            maxSizeVideoSession = null;
        }
        if (s.getMode() == VideoSession.VIDEO_MODE_VIDEORECORD) {
            isSilentRecording = false;
            if (needVoice) {
                service.voice(service.getString(R.string.recordEnd), true);
            }
        }
        if (!hasSaveLocalVideoSession()) {
            isImportant = false;
        }
        if (videoSessions.isEmpty()) {
            removeVideoView();
        } else {
            updateVideoView();
        }
    }

    public void endAllVideoSession() {
        for (VideoSession s : new ArrayList<>(videoSessions)) {
            endVideoSession(s, true, false);
        }
    }

    public void endBidirectionalVideoSession() {
        for (VideoSession s : new ArrayList<>(videoSessions)) {
            if (s.isBidirectionalVideoSession()) {
                endVideoSession(s, true, true);
            }
        }
    }

    // ---- sessions of this device alone ----

    private VideoSession startLocalSession(long id, int nameRes, int mode, boolean startMediaMuxer, boolean takePhoto, int sceneType) {
        VideoSession s = getVideoSessionByMode(mode);
        if (s == null) {
            s = createVideoSession(id, service.getString(nameRes), mode, VideoSession.VIDEO_STATUS_CONNECTED, VideoSession.VIDEO_TYPE_SEND,
                    startMediaMuxer, true, takePhoto, sceneType);
        }
        return s;
    }

    private boolean endLocalSession(int mode) {
        VideoSession s = getVideoSessionByMode(mode);
        if (s != null) {
            endVideoSession(s, true, true);
            return true;
        }
        return false;
    }

    /** Starts recording to a local file, or stops it when it runs. */
    public void switchRecordVideo() {
        if (!endLocalSession(VideoSession.VIDEO_MODE_VIDEORECORD)) {
            startLocalSession(VideoSession.VIDEO_ID_RECORDVIDEO, R.string.VideoRecord, VideoSession.VIDEO_MODE_VIDEORECORD, true, false, VideoSession.SceneType_Default);
        }
    }

    /** As switchRecordVideo, without prompts and with the window kept out of sight. */
    public void switchSilentRecordVideo() {
        if (!endLocalSession(VideoSession.VIDEO_MODE_VIDEORECORD)) {
            isSilentRecording = true;
            startLocalSession(VideoSession.VIDEO_ID_RECORDVIDEO, R.string.VideoRecord, VideoSession.VIDEO_MODE_VIDEORECORD, true, false, VideoSession.SceneType_Default);
        }
    }

    /** Sends the camera to the server, or stops it when it runs. */
    public void switchUploadVideo() {
        if (!stopUploadVideo()) {
            InviteVideo(VideoSession.VIDEO_ID_UPLOAD, service.getString(R.string.VideoUpload), VideoSession.VIDEO_MODE_UPLOAD, false);
        }
    }

    /** True when an upload to the server was running and is now ended. */
    public boolean stopUploadVideo() {
        VideoSession s = getVideoSession(VideoSession.VIDEO_ID_UPLOAD);
        if (s != null) {
            endVideoSession(s, true, true);
            return true;
        }
        return false;
    }

    /** A photo from the running camera, or from a photo session opened for it. */
    public void takePhoto() {
        for (VideoSession s : videoSessions) {
            if (sendsVideo(s) && s.getStatus() == VideoSession.VIDEO_STATUS_CONNECTED) {
                service.getVideoRecoderManager().takePhoto();
                return;
            }
        }
        startLocalSession(VideoSession.VIDEO_ID_GETPHOTO, R.string.TakePhoto, VideoSession.VIDEO_MODE_GETPHOTO, false, true, VideoSession.SceneType_Default);
    }

    public void endTakePhoto() {
        endLocalSession(VideoSession.VIDEO_MODE_GETPHOTO);
    }

    public void startPatrolVideo() {
        startLocalSession(VideoSession.VIDEO_ID_PATROLVIDEO, R.string.VideoRecord, VideoSession.VIDEO_MODE_PatrolVideo, true, false, VideoSession.SceneType_Patrol);
    }

    public void stopPatrolVideo() {
        endLocalSession(VideoSession.VIDEO_MODE_PatrolVideo);
    }

    public void startPatrolAudio() {
        startLocalSession(VideoSession.VIDEO_ID_PATROLAUDIO, R.string.RecordAudio, VideoSession.VIDEO_MODE_PatrolAudio, false, false, VideoSession.SceneType_Patrol);
    }

    public void stopPatrolAudio() {
        endLocalSession(VideoSession.VIDEO_MODE_PatrolAudio);
    }

    /**
     * Speex voice for the sessions that carry this device's sound, as an RTP packet (payload type
     * 11, sequence number, timestamp in 1/8 ms, this user's id as source) sent with the video data.
     */
    public void sendPCM(byte[] pcm, short seq) {
        boolean needSend = false;
        for (VideoSession s : videoSessions) {
            needSend |= sendsAudio(s) && s.getStatus() == VideoSession.VIDEO_STATUS_CONNECTED && s.getUserId() >= 0;
        }
        if (!needSend) {
            return;
        }
        byte[] speex = SpeexCodec.Encode(pcm);
        if (speex == null) {
            return;
        }
        byte[] header = new byte[]{(byte) 0x80, 11, (byte) (seq >> 8), (byte) seq};
        header = ByteUtil.bytesMerger(header, ByteUtil.int2Bytes((int) ((SystemClock.elapsedRealtime() - speexStartTime) * 8)));
        header = ByteUtil.bytesMerger(header, ByteUtil.int2Bytes((int) service.getId()));
        byte[] packet = ByteUtil.bytesMerger(header, speex);
        service.SendVideoData(packet, packet.length);
    }

    public void notifyDropFrame(long userId) {
        VideoSession s = getVideoSession(userId);
        if (s != null) {
            s.requestIFrame();
        }
    }

    // ---- camera ----

    public boolean convertCamera() {
        boolean result = service.getVideoRecoderManager().convertCamera();
        notifyFlashStatusChange();
        return result;
    }

    public boolean convertCamera(int cameraId) {
        boolean result = service.getVideoRecoderManager().convertCamera(cameraId);
        notifyFlashStatusChange();
        return result;
    }

    /** Shows the flash switch only for a camera that has one, lit while the flash is on. */
    public void notifyFlashStatusChange() {
        if (flashImageView != null) {
            AndroidUtil.setViewVisibility(flashImageView, service.getVideoRecoderManager().isUsingSupportFlashCamera() ? View.VISIBLE : View.GONE);
            flashImageView.setSelected(service.getDeviceManager().isFlashOn());
        }
    }

    // ---- the video window ----

    private void initVideoView() {
        if (videoView != null) {
            return;
        }
        boolean surfaceView = Config.GetSurfaceViewType() == Constant.SurfaceViewType_SurfaceView;
        videoView = LayoutInflater.from(service).inflate(surfaceView ? R.layout.video_view_surfaceview : R.layout.video_view, null);
        sessionContainer = videoView.findViewById(R.id.LinearLayout_videoSessions);
        previewSurface = (TextureViewInterface) videoView.findViewById(R.id.Surface_preview);
        previewParent = (ViewGroup) ((View) previewSurface).getParent();
        acceptButton = videoView.findViewById(R.id.Button_videoAccept);
        switchCameraButton = videoView.findViewById(R.id.Button_videoSwitchCamera);
        flashImageView = videoView.findViewById(R.id.ImageView_videoFlash);
        resolutionSpinner = videoView.findViewById(R.id.Spinner_videoResolution);
        controlTextView = videoView.findViewById(R.id.TextView_videoControl);
        acceptButton.setOnClickListener(v -> acceptVideoSession());
        videoView.findViewById(R.id.Button_videoEnd).setOnClickListener(v -> endVideoSession());
        videoView.findViewById(R.id.Button_videoMinimize).setOnClickListener(v -> minimizeVideo());
        switchCameraButton.setOnClickListener(v -> convertCamera());
        flashImageView.setOnClickListener(v -> {
            service.getDeviceManager().switchFlash();
            notifyFlashStatusChange();
        });
        String[] labels = new String[RESOLUTIONS.length];
        for (int i = 0; i < RESOLUTIONS.length; i++) {
            labels[i] = RESOLUTIONS[i] + "P";
        }
        resolutionSpinner.setAdapter(new ArrayAdapter<>(service, android.R.layout.simple_spinner_item, labels));
        resolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private int lastPosition = -1;

            /** The spinner's first selection (made when it is first laid out) is no choice of the user's. */
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (lastPosition >= 0 && RESOLUTIONS[position] != service.getVideoRecoderManager().getCurrentResolution()) {
                    service.getVideoRecoderManager().updateResolution(RESOLUTIONS[position]);
                }
                lastPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        service.getVideoRecoderManager().setSurfaceView(previewSurface);
        service.getVideoRecoderManager().setpreviewSurfaceViewChangedListener(this::updateVideoView);
    }

    private void showVideoView() {
        if (isMinimize) {
            return;
        }
        service.getFloatWindowManager().showNewVideoView(videoView);
        if (isSilentRecording) {
            service.getFloatWindowManager().minimizeNewVideoView();
        }
    }

    private void removeVideoView() {
        service.getFloatWindowManager().removeMinimizeVideoView();
        service.getFloatWindowManager().removeNewVideoView();
        isMinimize = false;
    }

    /** Shows the window again, which recreates the surfaces in it. */
    public void reShowNewVideoView() {
        if (videoView != null && !videoSessions.isEmpty()) {
            service.getFloatWindowManager().removeNewVideoView();
            showVideoView();
            updateVideoView();
        }
    }

    /** Shrinks the window to a small view that opens it again when tapped. */
    public void minimizeVideo() {
        if (videoView == null || videoSessions.isEmpty() || isMinimize) {
            return;
        }
        isMinimize = true;
        if (minimizeView == null) {
            minimizeView = LayoutInflater.from(service).inflate(R.layout.video_minimize, null);
            minimizeView.setOnClickListener(v -> maximizeVideo());
        }
        service.getFloatWindowManager().minimizeNewVideoView();
        service.getFloatWindowManager().showMinimizeVideoView(minimizeView);
        updateVideoView();
    }

    public void maximizeVideo() {
        if (!isMinimize) {
            return;
        }
        isMinimize = false;
        service.getFloatWindowManager().removeMinimizeVideoView();
        service.getFloatWindowManager().maximizeVideoView();
        updateVideoView();
    }

    public boolean isMinimize() {
        return isMinimize;
    }

    /** A tap on a session's picture selects it and toggles it between full window and shared. */
    public void clickVideoSessionSurfaceView(View v) {
        VideoSession s = (VideoSession) v.getTag();
        selectVideoSession = s;
        maxSizeVideoSession = (maxSizeVideoSession == s || videoSessions.size() < 2) ? null : s;
        updateVideoView();
    }

    public void updateVideoView() {
        for (VideoSession s : videoSessions) {
            s.updateVideoSessionViewSize();
            s.updateViewVisibility();
        }
        updateControlVideoBar();
    }

    /** The buttons and text of the control bar, for the selected session. */
    public void updateControlVideoBar() {
        if (videoView == null) {
            return;
        }
        VideoSession s = selectVideoSession;
        AndroidUtil.setViewVisibility(acceptButton, getWaitingAcceptVideoSessionCount() > 0 ? View.VISIBLE : View.GONE);
        boolean camera = false;
        for (VideoSession session : videoSessions) {
            camera |= sendsVideo(session) && session.getStatus() == VideoSession.VIDEO_STATUS_CONNECTED;
        }
        AndroidUtil.setViewVisibility(switchCameraButton, camera ? View.VISIBLE : View.GONE);
        AndroidUtil.setViewVisibility(resolutionSpinner, camera ? View.VISIBLE : View.GONE);
        notifyFlashStatusChange();
        if (s != null) {
            String text = s.getUserName() + " " + s.getModeString();
            if (s.getAudioPacketCount() > 0) {
                text += " " + (s.getAudioPacketLossCount() * 100 / (s.getAudioPacketCount() + s.getAudioPacketLossCount())) + "%";
            }
            controlTextView.setText(text);
        }
    }

    /** Selects the resolution the camera runs at now. */
    public void updateSpinnerResolution() {
        if (resolutionSpinner == null) {
            return;
        }
        int current = service.getVideoRecoderManager().getCurrentResolution();
        for (int i = 0; i < RESOLUTIONS.length; i++) {
            if (RESOLUTIONS[i] == current && resolutionSpinner.getSelectedItemPosition() != i) {
                resolutionSpinner.setSelection(i);
            }
        }
    }

    public VideoSession getSelectVideoSession() {
        return selectVideoSession;
    }

    public VideoSession getMaxSizeVideoSession() {
        return maxSizeVideoSession;
    }

    public int getVideoSessionViewCount() {
        int count = 0;
        for (VideoSession s : videoSessions) {
            if (s.getView() != null) {
                count++;
            }
        }
        return count;
    }

    public View getFirstVideoSessionView() {
        return sessionContainer == null || sessionContainer.getChildCount() == 0 ? null : sessionContainer.getChildAt(0);
    }

    /** The session whose picture is this device's camera, when no session shows the other side. */
    public VideoSession getPreviewVideoSession() {
        for (VideoSession s : videoSessions) {
            if (showsOnlyLocalVideo(s) && s.getStatus() == VideoSession.VIDEO_STATUS_CONNECTED) {
                return s;
            }
        }
        return null;
    }

    /** The camera is drawn in the preview session's picture rather than in the small preview. */
    public boolean needSwitchPreview() {
        return getPreviewVideoSession() != null;
    }

    public TextureViewInterface getPreviewSurface() {
        return previewSurface;
    }

    public void addPreviewSurface() {
        initVideoView();
        View preview = (View) previewSurface;
        if (preview.getParent() == null && previewParent != null) {
            previewParent.addView(preview);
        }
    }

    public void removePreviewSurface() {
        if (previewSurface != null && ((View) previewSurface).getParent() != null) {
            ((ViewGroup) ((View) previewSurface).getParent()).removeView((View) previewSurface);
        }
    }

    public float getVideoTextSize() {
        return 0;
    }

    public int getStatusBarHeight() {
        return AndroidUtil.getStatusBarHeight(service);
    }

    /** The pan-tilt control panel is not part of this window: it takes no room. */
    public int getBuKongQiuControlViewWith() {
        return 0;
    }

    public int getBuKongQiuControlViewHeight() {
        return 0;
    }
}
