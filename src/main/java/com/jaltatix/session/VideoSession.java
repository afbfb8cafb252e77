/*
 * Manages one audio/video session with a single user id: its mode, direction and call status, its
 * on-screen tile, and the decoders for its incoming media. decodeVideo strips a timestamp and an
 * optional SEI block, feeds an AVCDecoder created on demand and, for some modes, passes frames to
 * the service's media muxer. decodeAudio does the same for AAC or Speex, building the decoder from
 * the first packet. Output formats come back through handleAVCDecodeOut and handleAACDecodeOut and
 * drive layout and recording codec data. The video decoder renders into this tile's surface or the
 * manager's preview surface, tracked by targetSurfaceType and realSurfaceType.
 */
package com.jaltatix.session;

import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.SizeStatus;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.entity.VideoSyncMark;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.util.AACDecoder;
import com.jaltatix.util.AVCDecoder;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.DimenUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.SpeexDecoder;
import com.jaltatix.util.VideoUtil;
import com.jaltatix.view.MyGLSurfaceView;
import com.jaltatix.view.TextureViewInterface;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoSession {
    /**
     * An instance field rather than a constant, because the constructor appends the mode name to
     * it, so each session's log lines carry its own mode.
     */
    public String TAG = "VideoSession";
    /**
     * 0xffffffffL is 4294967295 as a long, a positive value distinct from the negative IDs that
     * follow.
     */
    public static final long VIDEO_ID_UPLOAD = 0xffffffffL; // 服务器上传使用的VideoId
    public static final long VIDEO_ID_RECORDVIDEO = -2l;
    public static final long VIDEO_ID_RECORDAUDIO = -3l;
    public static final long VIDEO_ID_PREVIEW = -4l;
    public static final long VIDEO_ID_GETPHOTO = -5l;
    public static final int VIDEO_ID_PATROLVIDEO = -6; // 手标巡更录制的VideoId
    public static final int VIDEO_ID_PATROLAUDIO = -7; // 声标巡更录制的VideoId
    public static final int VIDEO_ID_FACEVIDEO = -8; // 人脸识别使用的VideoId

    /**
     * sceneType holds one of these values, but decodeVideo and decodeAudio pass SceneType_Default
     * to startMediaMuxer whatever sceneType is.
     */
    public static int SceneType_Default = 0; // 默认：普通呼叫类型
    public static int SceneType_Message = 1; // 消息录像
    public static int SceneType_Patrol = 2; // 巡更
    public static int SceneType_Face = 3; // 人脸识别

    public static final int VIDEOCALL_CONNECTING = 0; // 请求连接
    public static final int VIDEOCALL_REFUSE = 1; // 拒绝
    public static final int VIDEOCALL_TIMEOUT = 2; // 连接超时
    public static final int VIDEOCALL_ACCEPT = 3; // 接受
    public static final int VIDEOCALL_CANCEL = 4; // 取消
    public static final int VIDEOCALL_Finish = 5; // 结束

    public static final int VIDEO_TYPE_SEND = 1; // 发送（控制台）
    public static final int VIDEO_TYPE_RECEIVE = 2; // 接收（终端）

    public static final int VIDEO_REPLY_REFUSE = 0; // 拒绝
    public static final int VIDEO_REPLY_ACCEPT = 1; // 接受
    public static final int VIDEO_REPLY_DISTRIBUTE = 2; // 分发

    public static final int VIDEO_STATUS_CLOSE = 0; // 回收
    public static final int VIDEO_STATUS_SEND = 1; // 呼出
    public static final int VIDEO_STATUS_RECEIVE = 2; // 呼入
    public static final int VIDEO_STATUS_CONNECTED = 3; // 视频互通

    public static final int VIDEO_MODE_CALL = 10; // 双向视频呼叫
    public static final int VIDEO_MODE_AUDIO = 11; // 双向对讲
    public static final int VIDEO_MODE_MONITOR = 12; // 视频监管
    public static final int VIDEO_MODE_FUN = 13; // 趣味视频
    public static final int VIDEO_MODE_DISTRIBUTE = 14; // 视频分发
    public static final int VIDEO_MODE_UPLOAD_TOUSER = 15; // 单兵上传
    public static final int VIDEO_MODE_HANDFREE = 16; // 免提通话（双向）
    public static final int VIDEO_MODE_UPLOAD = 17; // 服务器上传
    public static final int VIDEO_MODE_AUDIOMONITOR = 23; // 语音监管
    public static final int VIDEO_MODE_PREVIEW = 24; // 本地预览
    public static final int VIDEO_MODE_GETPHOTO = 25; // 获取照片
    public static final int VIDEO_MODE_VOICECALL = 26; // 普通语音呼叫

    public static final int VIDEO_MODE_PatrolVideo = 27; // 巡更视频

    public static final int VIDEO_MODE_PatrolAudio = 28; // 巡更音频

    public static final int VIDEO_MODE_AUDIORECORD = 29; // 音频记录
    public static final int VIDEO_MODE_FaceRecognition = 30; // 人脸识别
    public static final int VIDEO_MODE_FaceRecognition_RECORD = 31; // 人脸识别录像
    public static final int VIDEO_MODE_FaceRecognition_PICTURE = 32; // 人脸识别图片

    public static final int VIDEO_MODE_VIDEORECORD = 21; // 视频记录
    private long userId;
    private String userName;
    private int mode;
    private int type;
    private int status;
    /**
     * Zero means not started. setStatus and setStartMediaMuxer only stamp it while it is zero, so
     * the first start time sticks until resetConnectedTime or setConnectedTime overwrites it.
     */
    private long connectedTime; // 通话开始时间
    private int totalSecond; // 监管趣味视频分钟数（用于趣味视频超时间挂断）
    private int sceneType; // 呼叫的场景（消息录像、巡更、人脸识别、普通）
    private View sessionView;
    private ImageView ImageView_videoCenter;
    private TextView TextView_videoName, TextView_videoInfo, TextView_videoCenterName;
    private RelativeLayout RelativeLayout_FaceRecognition, RelativeLayout_faceResult_upload;
    private ImageView ImageView_faceClose, ImageView_faceCircle, ImageView_faceFocus;
    private TextView TextView_faceResult, TextView_faceResult_upload;
    private TextureViewInterface Surface_videoSession;
    private VideoSyncMark videoSyncMark = new VideoSyncMark();
    /**
     * Becomes true through startPlayVideo, and only once an AVCDecoder exists, or through
     * setStartPlayVideo. updateViewVisibility hides the avatar and centre texts while it is true.
     */
    private boolean isStartPlayVideo = false;
    /**
     * Set by startPlayAudio. Until then decodeAudio treats the next packet as a format probe
     * instead of audio to decode.
     */
    private boolean isStartPlayAudio = false;
    private boolean isMute = false;
    private boolean isAudioRecord = false;
    private boolean startMediaMuxer = false;
    /**
     * Which surface the current AVCDecoder renders into: 0 for this tile's own view, 1 for the
     * manager's preview surface, and -1 when no decoder exists (closeAvcDecoder resets it to -1).
     */
    private int realSurfaceType = -1;
    /**
     * Filled only from onSurfaceTextureSizeChanged. While either stays 0, normalSurfaceViewSize
     * still resizes the TextureView but sets no transform matrix.
     */
    public int surfaceTextureWidth, surfaceTextureHeight;
    /**
     * Set from the payload type of every video frame. chekCreateAvcDecoder does nothing while it
     * is null, so no decoder can exist before the first video frame arrives.
     */
    private String mimeType;
    /**
     * Parameter-set bytes cut from the most recent parameter-set frame. They are kept across
     * frames so each later frame sent to the muxer is written with the same codec data.
     */
    private byte[] sps, pps, vpsspspps;

    /**
     * 最近一次接收视频和音频的时间
     */
    private long lastReceiveDataTime;

    /**
     * Surface the next decoder should render into, using the same 0/1 values as realSurfaceType.
     * chekCreateAvcDecoder reads it and copies it into realSurfaceType once a decoder is actually
     * built.
     */
    private int targetSurfaceType;
    /**
     * Each runnable is a single instance, so removeCallbacks can cancel a pending run before
     * reposting or on close.
     */
    private RemoveSurfaceCallback removeSurfaceCallback = new RemoveSurfaceCallback();
    private AddSurfaceCallback addSurfaceCallback = new AddSurfaceCallback();

    /**
     * Display size from the last decoder output, already swapped for a 90 or 270 degree rotation.
     * It is 0 until the first output, which keeps the tile at 1x1 in updateSrufaceViewSize.
     */
    private int lastOutWidth;
    private int lastOutHeight;
    /**
     * lastOrientation follows the SEI rotation of the newest input frame. currentOrientation takes
     * that value only in handleAVCDecodeOut, so the view rotates when the decoder reports a new
     * output format, not on each input frame.
     */
    private int currentOrientation = 0;
    private int lastOrientation = 0;
    private boolean needSaveVideo = true;
    private boolean isPreview = false;
    /**
     * The first audio packet flips this to true, so the selected session's control bar is
     * refreshed once, when audio first appears.
     */
    private boolean needShowSwitchVolume = false;
    private long lastReceieAudioDataTime;
    /**
     * Replaced on every decodeAudio call. It chooses between the short 4-byte and the long 12-byte
     * packet header layout.
     */
    private boolean useAudioFec = true;
    private boolean isSurfaceShowed = false; // 是否已显示画面

    /**
     * AVC解码器
     */
    private AVCDecoder avcDecoder;
    /**
     * Speex解码器
     */
    private SpeexDecoder speexDecoder;
    /**
     * AAC解码器
     */
    private AACDecoder aacDecoder;
    /**
     * One of the SizeStatus values chosen in updateVideoSessionViewSize. STATUS_MIDDLE makes
     * updateViewVisibility always show the name and status text.
     */
    private int sizeStatus;
    /**
     * The last output formats reported by the decoders. Recording in decodeAudio and decodeVideo
     * is skipped while the matching format is null, and a size change in videoMediaFormat restarts
     * the muxer.
     */
    private MediaFormat audioMediaFormat;
    private MediaFormat videoMediaFormat;

    public boolean isTakePhoto() {
        return isTakePhoto;
    }

    private boolean isTakePhoto;// 是否是拍照用的Session
    /**
     * Both counters grow only from packets that carry a sequence number, that is Speex packets or
     * AAC packets without FEC. They go back to zero only through their setters.
     */
    private int audioPacketLossCount; // 音频丢包数
    private int audioPacketCount; // 音频包总数量
    private boolean needVoiceWhenStart; // 开始时是否需要语音提醒
    /**
     * Stored in an int but filled from a signed 16-bit field, so the values run from -32768 to
     * 32767. A number that goes down or repeats adds no loss.
     */
    private int lastAACAudioPacketNumber;
    private boolean hasAACAudioPacketNumber; // 是否已收到过AAC音频包序号
    private int lastSpeexAudioPacketNumber;
    private boolean hasSpeexAudioPacketNumber; // 是否已收到过Speex音频包序号
    /**
     * normalSurfaceViewSize records the fitted video size here for the face-recognition record and
     * picture modes.
     */
    private int FaceLayoutWidth = 0;
    private int FaceLayoutHeight = 0;
    private PocService service;
    private VideoSessionManager videoSessionManager;

    /**
     * The fields are assigned before the TAG line because getModeString reads mode and service.
     * The session starts with no view, no decoders and connectedTime 0.
     */
    public VideoSession(PocService service, VideoSessionManager videoSessionManager, long userId, String userName, boolean startMediaMuxer,
                        int mode, int status, int type, boolean needVoiceWhenStart, boolean isTakePhoto) {
        this.userId = userId;
        this.userName = userName;
        this.mode = mode;
        this.status = status;
        this.type = type;
        this.startMediaMuxer = startMediaMuxer;
        this.service = service;
        this.videoSessionManager = videoSessionManager;
        this.needVoiceWhenStart = needVoiceWhenStart;
        this.isTakePhoto = isTakePhoto;

        TAG = TAG + ":模式:" + getModeString();
    }

    /**
     * 是否双向视频
     */
    public boolean isBidirectionalVideoSession() {
        return mode == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_CALL || mode == VIDEO_MODE_HANDFREE ||
                mode == VIDEO_MODE_VOICECALL;
    }

    /**
     * 需要本地录像的Session
     */
    public boolean isLocalRecordVideoSession() {
        return mode == VIDEO_MODE_VIDEORECORD || mode == VIDEO_MODE_UPLOAD || mode == VIDEO_MODE_UPLOAD_TOUSER;
    }

    /**
     * Ends the session: marks it closed, releases all three decoders and cancels any pending
     * surface remove/add runnables. If a surface re-add was still awaited, this clears the video
     * recorder's pending-start flag, the same step onSurfaceCreated performs when the surface
     * returns.
     */
    public void close() {
        Log.e(TAG, "close");
        status = VideoSession.VIDEO_STATUS_CLOSE;

        closeAACDecoder();
        closeAvcDecoder();
        closeSpeexDecoder();

        service.getHandler().removeCallbacks(removeSurfaceCallback);
        service.getHandler().removeCallbacks(addSurfaceCallback);

        Log.e("close", "isWaitingForSurfaceTextureAvailable:" + isWaitingForSurfaceTextureAvailable);
        if (isWaitingForSurfaceTextureAvailable) {
            service.getVideoRecoderManager().setHasPostStartVideoRecord(false);
        }
    }

    /**
     * Besides releasing the decoder, this resets realSurfaceType to -1, which matches neither
     * target, so checkStartAvcDecoder rebuilds. It also zeroes both orientations so a new stream
     * starts unrotated.
     */
    public void closeAvcDecoder() {
        Log.e(TAG, "closeAvcDecoder");
        Log.e(TAG, "avcDecoder:" + avcDecoder);
        if (avcDecoder != null) {
            avcDecoder.close();
            avcDecoder = null;
        }
        realSurfaceType = -1;
        currentOrientation = 0;
        lastOrientation = 0;
    }

    /**
     * Calling it again does nothing once the field is null. The same holds for the other close
     * methods.
     */
    public void closeSpeexDecoder() {
        Log.e(TAG, "closeSpeexDecoder");
        Log.e(TAG, "speexDecoder:" + speexDecoder);
        if (speexDecoder != null) {
            speexDecoder.close();
            speexDecoder = null;
        }
    }

    public void closeAACDecoder() {
        Log.e(TAG, "closeAACDecoder");
        if (aacDecoder != null) {
            aacDecoder.close();
            aacDecoder = null;
        }
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only the step into VIDEO_STATUS_CONNECTED does extra work. It stamps connectedTime, keeping
     * an existing value, except in VIDEO_MODE_VIDEORECORD without a running muxer, where it clears
     * it to 0 and setStartMediaMuxer(true) stamps it later. It also refreshes lastReceiveDataTime.
     * Setting CONNECTED again while already connected only refreshes the text.
     */
    public void setStatus(int status) {
        Log.e(TAG, "setStatus:" + status);
        if (this.status != VIDEO_STATUS_CONNECTED && status == VIDEO_STATUS_CONNECTED) {
            if (mode == VIDEO_MODE_VIDEORECORD) {
                if (startMediaMuxer) {
                    if (connectedTime == 0) {
                        connectedTime = System.currentTimeMillis();
                    }
                } else {
                    connectedTime = 0;
                }
            } else {
                if (connectedTime == 0) {
                    connectedTime = System.currentTimeMillis();
                }
            }
            lastReceiveDataTime = System.currentTimeMillis();
        }
        // The status is stored before updateStatusInfo because getStatusInfo reads it through
        // getStatus.
        this.status = status;
        updateStatusInfo();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public View getView() {
        return sessionView;
    }

    /**
     * The user id as text. decodeVideo and decodeAudio pass it to the media muxer as this
     * session's tag.
     */
    public String getTag() {
        return "" + userId;
    }

    public VideoSyncMark getVideoSyncMark() {
        return videoSyncMark;
    }

    public void setVideoSyncMark(VideoSyncMark videoSyncMark) {
        this.videoSyncMark = videoSyncMark;
    }

    /**
     * Must run before the layout and visibility methods, since they dereference the views looked
     * up here. It binds the views, wires the click and surface listeners, picks the centre icon
     * and name, then applies status text, visibility and text size.
     */
    public void setView(View sessionView) {
        Log.e(TAG, "setView");
        this.sessionView = sessionView;

        Surface_videoSession = (TextureViewInterface) sessionView.findViewById(R.id.Surface_videoSession);
        ImageView_videoCenter = sessionView.findViewById(R.id.ImageView_videoCenter);
        TextView_videoName = sessionView.findViewById(R.id.TextView_videoName);
        TextView_videoInfo = sessionView.findViewById(R.id.TextView_videoInfo);
        TextView_videoCenterName = sessionView.findViewById(R.id.TextView_videoCenterName);
        RelativeLayout_FaceRecognition = sessionView.findViewById(R.id.RelativeLayout_FaceRecognition);
        ImageView_faceClose = sessionView.findViewById(R.id.ImageView_faceClose);
        TextView_faceResult = sessionView.findViewById(R.id.TextView_faceResult);
        ImageView_faceCircle = sessionView.findViewById(R.id.ImageView_faceCircle);
        TextView_faceResult_upload = sessionView.findViewById(R.id.TextView_faceResult_upload);
        RelativeLayout_faceResult_upload = sessionView.findViewById(R.id.RelativeLayout_faceResult_upload);
        ImageView_faceFocus = sessionView.findViewById(R.id.ImageView_faceFocus);

        // The face upload overlay starts hidden in every mode.
        AndroidUtil.setViewVisibility(RelativeLayout_faceResult_upload, View.GONE);
        if (mode == VIDEO_MODE_FaceRecognition) {
            AndroidUtil.setViewVisibility(RelativeLayout_FaceRecognition, View.VISIBLE);
            // The face circle is a square sized to the shorter screen side: a 1080x2160 screen
            // gives 1080x1080, so it fits in either orientation.
            int screenWidth = AndroidUtil.getScreenWidthPixels(service);
            int screenHeight = AndroidUtil.getScreenHeightPixels(service);
            int width = screenWidth;
            if (screenWidth > screenHeight) {
                width = screenHeight;
            }
            AndroidUtil.updateViewSize(ImageView_faceCircle, width, width);
        }

        ((View) Surface_videoSession).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go to the manager with the clicked view. The view's tag, set below to
                // this session, lets it find the session.
                videoSessionManager.clickVideoSessionSurfaceView(v);
            }
        });

        ImageView_faceClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // A MyGLSurfaceView is told which session owns it.
        if (Surface_videoSession instanceof MyGLSurfaceView) {
            ((MyGLSurfaceView) Surface_videoSession).setBelongObject(this);
        }

        ((View) Surface_videoSession).setTag(this);
        ((View) Surface_videoSession).setVisibility(View.VISIBLE);

        // Both listener types end in onSurfaceCreated, so decoder setup runs the same way
        // whichever view the layout supplies.
        if (Surface_videoSession instanceof SurfaceView) {
            ((SurfaceView) Surface_videoSession).getHolder().addCallback(new SurfaceViewListener());
        } else if (Surface_videoSession instanceof TextureView) {
            ((TextureView) Surface_videoSession).setSurfaceTextureListener(new TextureViewSurfaceTextureListener());
        }

        // A video-record session with no muxer running is labelled as a photo session.
        // setStartMediaMuxer changes the label to video record when recording starts.
        if (mode == VIDEO_MODE_VIDEORECORD && !startMediaMuxer) {
            TextView_videoCenterName.setText(service.getString(R.string.TakePhoto));
        } else {
            TextView_videoCenterName.setText(userName);
        }
        TextView_videoName.setText(userName);
        TextView_videoName.setVisibility(View.GONE);

        // res stays 0 when no branch matches, for example VIDEO_MODE_DISTRIBUTE on the sending
        // side.
        int res = 0;

        // Recording and local-capture modes get record icons and two-way calls get the user icon.
        // The rest choose by direction: fun and monitor modes show the monitor icon when sending
        // and the upload icon when receiving, and upload modes do the reverse.
        if (mode == VIDEO_MODE_PatrolAudio || mode == VIDEO_MODE_AUDIORECORD) {
            res = AndroidUtil.getDrawableResourceId("session_record_audio");
        } else if (mode == VIDEO_MODE_VIDEORECORD || mode == VIDEO_MODE_GETPHOTO ||
                mode == VIDEO_MODE_FaceRecognition || mode == VIDEO_MODE_FaceRecognition_RECORD || mode == VIDEO_MODE_FaceRecognition_PICTURE ||
                mode == VIDEO_MODE_PatrolVideo || mode == VIDEO_MODE_PREVIEW) {
            res = AndroidUtil.getDrawableResourceId("session_record_video");
        } else if (mode == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL || mode == VIDEO_MODE_CALL ||
                mode == VIDEO_MODE_HANDFREE) {
            res = AndroidUtil.getDrawableResourceId("session_user");
        } else {
            if (type == VIDEO_TYPE_SEND) {
                if (mode == VIDEO_MODE_FUN || mode == VIDEO_MODE_AUDIOMONITOR || mode == VIDEO_MODE_MONITOR) {
                    res = AndroidUtil.getDrawableResourceId("session_monitor");
                } else if (mode == VIDEO_MODE_UPLOAD || mode == VIDEO_MODE_UPLOAD_TOUSER) {
                    res = AndroidUtil.getDrawableResourceId("session_upload_video");
                }
            } else {
                if (mode == VIDEO_MODE_DISTRIBUTE || mode == VIDEO_MODE_UPLOAD || mode == VIDEO_MODE_UPLOAD_TOUSER) {
                    res = AndroidUtil.getDrawableResourceId("session_monitor");
                } else if (mode == VIDEO_MODE_FUN || mode == VIDEO_MODE_AUDIOMONITOR || mode == VIDEO_MODE_MONITOR) {
                    res = AndroidUtil.getDrawableResourceId("session_upload_video");
                }
            }
        }
        ImageView_videoCenter.setImageResource(res);

        // These run last so they see the views and texts just set.
        updateStatusInfo();
        updateViewVisibility();

        updateVideoTextSize();
    }

    /**
     * A size of 0 or less leaves the layout's own text sizes. Only the three name and info texts
     * are resized.
     */
    private void updateVideoTextSize() {
        float size = videoSessionManager.getVideoTextSize();
        Log.i(TAG, "updateVideoTextSize:" + size);
        if (size > 0) {
            TextView_videoName.setTextSize(size);
            TextView_videoInfo.setTextSize(size);
            TextView_videoCenterName.setTextSize(size);
        }
    }

    /**
     * 播放视频，将收到的视频数据Buffer进行解码
     */
    public void decodeVideo(byte[] videoBuffer, int payloadType) {
        // Packet layout: a 4-byte timestamp, then the bitstream, optionally led by an SEI block
        // that GetVideoSeiMsg recognises. The decoder is created on the first usable frame,
        // because the mime type is known only from the payload type.
        Log.e(TAG, "decodeVideo");
        lastReceiveDataTime = System.currentTimeMillis();

        // Sessions that only send video, or carry none, return here. Voice modes always return,
        // receivers of fun or monitor video return, and senders of upload video return. This reads
        // the field type; the local declared below hides it from then on.
        if (mode == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL || (type == VIDEO_TYPE_RECEIVE ?
                (mode == VIDEO_MODE_FUN || mode == VIDEO_MODE_MONITOR) :
                (mode == VIDEO_MODE_UPLOAD || mode == VIDEO_MODE_UPLOAD_TOUSER))) {
            return;
        }

        // 108 selects HEVC and any other value selects AVC. The rewritten value is what
        // GetVideoSeiMsg receives.
        int type = payloadType;
        if (type == 108) {
            mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
            type = 98;
        } else {
            mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
            type = 96;
        }

        // The length check comes after mimeType is set, so even a rejected packet updates it.
        if (videoBuffer == null || videoBuffer.length < 4) {
            Log.e(TAG, "decodeVideo:invalid length");
            return;
        }

        // Creation can fail quietly when no surface is ready. avcDecoder then stays null, playback
        // is not flagged and the frame is dropped; the next frame tries again.
        if (avcDecoder == null) {
            Log.i(TAG, "decodeVideo：chekCreateAvcEncoder:targetSurfaceType:" + targetSurfaceType);
            chekCreateAvcDecoder();
        }

        // startPlayVideo flags playback only if the decoder now exists, and updateViewVisibility
        // then hides the avatar.
        if (!isStartPlayVideo) {
            startPlayVideo();
            updateViewVisibility();
        }

        if (avcDecoder != null) {
            byte[] byteTime = new byte[4];
            System.arraycopy(videoBuffer, 0, byteTime, 0, 4);
            // Division comes before multiplication in integer arithmetic. A raw value of 900000
            // gives 10000, then 10,000,000 microseconds; a raw value of 95 gives 1, so the value
            // moves in steps of 90 raw units.
            long presentationTimeUs = ByteUtil.bytes2IntReverse(byteTime, 0) / 90 * 1000l; // 换算为微秒
            Log.e(TAG, "AVC presentationTimeUs:" + presentationTimeUs);

            byte[] H264Buffer = new byte[videoBuffer.length - 4];
            System.arraycopy(videoBuffer, 4, H264Buffer, 0, H264Buffer.length);
            Log.e(TAG, "videoData:" + H264Buffer.length);
            VideoFrame frame = new VideoFrame();
            frame.data = H264Buffer;
            frame.presentationTimeUs = presentationTimeUs;
            frame.mimeType = mimeType;

            int orientationHint = 0;
            // The SEI is looked up in the stripped bitstream. When found, its first int is taken
            // as a rotation in degrees, which handleAVCDecodeOut later compares against 90 and
            // 270.
            byte[] videoSeiData = service.GetVideoSeiMsg(type, H264Buffer);
            if (videoSeiData != null) {
                orientationHint = ByteUtil.bytes2Int(videoSeiData, 0);

                Log.e(TAG, "decodeVideo：seiData:" + videoSeiData.length);
                Log.e(TAG, "decodeVideo：orientationHints:" + orientationHint);

                if (lastOrientation != orientationHint) {
                    lastOrientation = orientationHint;
                }

                // SEI占用的字节数
                int seiRecordBytes = 9 + videoSeiData.length;
                // With a 4-byte SEI payload, this strips 13 leading bytes for AVC or 14 for HEVC.
                if (mimeType == MediaFormat.MIMETYPE_VIDEO_HEVC) {
                    seiRecordBytes = 10 + videoSeiData.length;
                }
                // A frame shorter than its SEI record is dropped whole, so the copy below never
                // gets a negative length.
                if (seiRecordBytes > H264Buffer.length) {
                    Log.e(TAG, "decodeVideo:invalid sei length:" + seiRecordBytes);
                    return;
                }

                byte[] H264VideoBytes = new byte[H264Buffer.length - seiRecordBytes];
                System.arraycopy(H264Buffer, seiRecordBytes, H264VideoBytes, 0, H264VideoBytes.length);

                frame.data = H264VideoBytes;
            } else {
                // A frame without SEI sets the pending rotation back to 0, so a stream that stops
                // sending SEI turns upright at the next output format change.
                lastOrientation = 0;
            }

            Log.e(TAG, "decodeAVC");

            // Checked on the bytes actually decoded, after the SEI strip. The recording path below
            // uses the result to split parameter sets from picture data.
            boolean isSPSPPSFrame = VideoUtil.isSPSPPSFrame(mimeType, frame.data);

            avcDecoder.decodeAVC(frame);

            // Because of the early return above, fun and monitor sessions get here only on the
            // sending side, and upload-to-user only on the receiving side. The fourth
            // startMediaMuxer argument is true only for upload-to-user.
            if (getMode() == VideoSession.VIDEO_MODE_FUN || getMode() == VideoSession.VIDEO_MODE_MONITOR
                    || getMode() == VideoSession.VIDEO_MODE_UPLOAD_TOUSER) {
                if (getMode() == VideoSession.VIDEO_MODE_UPLOAD_TOUSER) {
                    service.getMediaMuxerManager().startMediaMuxer(getUserId(), getTag(), true, true, VideoSession.SceneType_Default, 1);
                } else {
                    service.getMediaMuxerManager().startMediaMuxer(getUserId(), getTag(), true, false, VideoSession.SceneType_Default, 1);
                }

                // Nothing is recorded until the decoder has reported its output format. That
                // format, with codec data added, is what describes the track to the muxer.
                if (videoMediaFormat != null) {
                    videoMediaFormat.setString(MediaFormat.KEY_MIME, mimeType);

                    byte[] data = frame.data;
                    if (mimeType == MediaFormat.MIMETYPE_VIDEO_AVC) {
                        // An AVC parameter-set frame is split at its first three start codes: SPS
                        // runs up to the second, PPS up to the third, and the rest is picture
                        // data. With only two start codes, PPS runs to the end and the frame adds
                        // codec data but nothing to write.
                        if (isSPSPPSFrame) {
                            int[] list = getH264Data(frame.data);
                            sps = Arrays.copyOfRange(frame.data, list[0], list[1]);
                            pps = Arrays.copyOfRange(frame.data, list[1], list[2] > 0 ? list[2] : frame.data.length);
                            if (list[2] > 0) {
                                data = Arrays.copyOfRange(frame.data, list[2], frame.data.length);
                            } else {
                                data = null;
                            }
                        }
                        // The cached SPS and PPS are set again on every frame, so ordinary frames
                        // after a parameter-set frame still carry codec data.
                        if (sps != null) {
                            videoMediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
                            videoMediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
                            Log.i(TAG, "spspps:" + sps.length + ":" + pps.length);
                        }
                    } else if (mimeType == MediaFormat.MIMETYPE_VIDEO_HEVC) {
                        // For HEVC, everything before the fourth start code becomes a single csd-0
                        // blob and the rest is picture data. Start codes at 0, 24, 66 and 76 give
                        // a 76-byte csd-0 and data from offset 76.
                        if (isSPSPPSFrame) {
                            int[] list = getH265Data(frame.data);
                            vpsspspps = Arrays.copyOfRange(frame.data, list[0], list[3] > 0 ? list[3] : frame.data.length);
                            if (list[3] > 0) {
                                data = Arrays.copyOfRange(frame.data, list[3], frame.data.length);
                            } else {
                                data = null;
                            }
                        }
                        if (vpsspspps != null) {
                            videoMediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(vpsspspps));
                            Log.i(TAG, "vpsspspps:" + vpsspspps.length);
                        }
                    }

                    Log.e(TAG, "decodeAVC:csd-0:" + videoMediaFormat.getByteBuffer("csd-0"));
                    // Data is written only once codec data exists. The keyframe flag is computed
                    // from the bytes actually written.
                    if (videoMediaFormat.getByteBuffer("csd-0") != null && data != null) {
                        service.getMediaMuxerManager().handleRecordData(getUserId(), videoMediaFormat, data,
                                true, VideoUtil.IsIFrame(mimeType, data), 0);
                    }
                }
            }
        }
    }

    /**
     * Sets an absolute rotation, replacing any earlier one rather than adding to it.
     */
    public void rotateView(View view, int degree) {
        if (view != null) {
            view.setRotation(degree);
            Log.e(TAG, "rotateView:" + degree);
        }
    }

    /**
     * Called with the decoder's output format. A width or height change from the stored format
     * restarts this user's muxer before the new format replaces the old one.
     */
    public void handleAVCDecodeOut(MediaFormat mediaFormat) {
        Log.e(TAG, "handleAVCDecodeOut begin");

        int outWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        int outHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

        if (videoMediaFormat != null) {
            int widthLast = videoMediaFormat.getInteger(MediaFormat.KEY_WIDTH);
            int heightLast = videoMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
            if (outWidth != widthLast || outHeight != heightLast) {
                service.getMediaMuxerManager().restartMediaMuxer(getUserId());
            }
        }

        this.videoMediaFormat = mediaFormat;
        Log.e("handleAVCDecodeOut", "colorFormat:" + mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT));

        boolean onlyOrientationHintChanged = false; // 旋转角度是否变化
        boolean needUpdateVideoView = false; // 分辨率或旋转角度变化

        // The pending SEI rotation is adopted here. A rotation change alone still forces a view
        // update even when the size is unchanged.
        if (currentOrientation != lastOrientation) {
            onlyOrientationHintChanged = true;
            currentOrientation = lastOrientation;
            Log.e("handleAVCDecodeOut", "currentOrientation:" + currentOrientation);
        }

        // For 90 or 270 degrees the display width and height swap, so a 1280x720 output is laid
        // out as 720x1280.
        if (lastOrientation == 90 || lastOrientation == 270) {
            outWidth = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
            outHeight = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        }

        Log.e("handleAVCDecodeOut", "outWidth:" + lastOutWidth);
        Log.e("handleAVCDecodeOut", "outHeight:" + lastOutHeight);

        if (lastOutWidth != outWidth || lastOutHeight != outHeight) {
            needUpdateVideoView = true;
        } else {
            needUpdateVideoView = onlyOrientationHintChanged;
        }

        // Stored after the comparison so the next output format is compared against this one.
        lastOutWidth = outWidth;
        lastOutHeight = outHeight;
        // Copied into a final local because the anonymous Runnable below captures it.
        boolean finalNeedUpdateVideoView = needUpdateVideoView;

        service.getHandler().post(new Runnable() { // 主线程进行视频resize设置操作
            @Override
            public void run() {
                // The resolution spinner is refreshed only for the currently selected session.
                if (videoSessionManager.getSelectVideoSession() == VideoSession.this) {
                    videoSessionManager.updateSpinnerResolution();
                }
                if (finalNeedUpdateVideoView) {
                    videoSessionManager.updateVideoView();
                }
            }
        });
        Log.e(TAG, "handleAVCDecodeOut end");
    }

    /**
     * Shrinks the video view to 1x1 when the app is in the background, the manager is minimized,
     * or no decoded size is known yet. The last rule is skipped for the session showing the local
     * preview, which takes its size from the camera.
     */
    public void updateSrufaceViewSize() {
        Log.e(TAG, "updateSrufaceViewSize");
        if (Surface_videoSession == null) {
            return;
        }
        if (!AndroidUtil.isRunningForeground(service, service.getPackageName())) {
            Log.e(TAG, "updateSrufaceViewSize:minimizeSurfaceViewSize");
            minimizeSurfaceViewSize();
            return;
        }
        if (videoSessionManager.isMinimize()) {
            Log.e(TAG, "updateSrufaceViewSize:minimizeSurfaceViewSize");
            minimizeSurfaceViewSize();
            return;
        }
        if (!videoSessionManager.needSwitchPreview() || this != videoSessionManager
                .getPreviewVideoSession()) {
            if (lastOutWidth <= 0) {
                Log.e(TAG, "updateSrufaceViewSize:minimizeSurfaceViewSize");
                minimizeSurfaceViewSize();
                return;
            }
        }
        Log.e(TAG, "updateSrufaceViewSize:normalSurfaceViewSize");
        normalSurfaceViewSize();
    }

    /**
     * 1.根据屏幕大小和父容器大小以及视频分辨率设置SurfaceView 2.根据窗口或选中状态设置SurfaceView大小
     */
    private void normalSurfaceViewSize() {
        Log.e(TAG, "normalSurfaceViewSize");
        // Starts from the screen size minus any control panel: its width is taken off in
        // landscape, its height in portrait.
        int screenWidth = AndroidUtil.getScreenWidthPixels(service);
        int screenHeight = AndroidUtil.getScreenHeightPixels(service);

        int controlViewHeight;
        // 减去不空球的照射区域大小
        if (AndroidUtil.getOrientation(service) == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoSessionManager.getBuKongQiuControlViewWith() > 0) {
                screenWidth -= videoSessionManager.getBuKongQiuControlViewWith();
            }
        } else {
            controlViewHeight = videoSessionManager.getBuKongQiuControlViewHeight();
            if (controlViewHeight > 0) {
                screenHeight -= controlViewHeight;
            }
        }
        // MATCH_PARENT (-1) dimensions resolve to the usable screen width, and to the usable
        // height minus the status bar.
        ViewGroup.LayoutParams videoSessionLayoutParams = sessionView.getLayoutParams();
        int parentWidth = videoSessionLayoutParams.width;
        int parentHeight = videoSessionLayoutParams.height;
        int paddingSize = 0;
        if (parentWidth == -1) {
            parentWidth = screenWidth;
        }
        if (parentHeight == -1) {
            parentHeight = screenHeight - videoSessionManager.getStatusBarHeight();
        }
        // Tiles in a grid keep a 3dp border. A tile as wide as the screen, or shrunk to width 1,
        // gets none.
        paddingSize = DimenUtil.dip2px(service, 3);

        Log.e(TAG, "normalSurfaceViewSize:screenWidth:" + screenWidth);
        Log.e(TAG, "normalSurfaceViewSize:parentWidth:" + parentWidth);
        if (parentWidth == screenWidth || parentWidth
                == 1) { // 只有单独一个视频会话时没有间距，单独的视频窗口或者选中时，窗口没有间距
            paddingSize = 0;
        }

        int outWidth;
        int outHeight;
        int currentOrientation;
        // The preview session shows the camera, so its size comes from the video recorder. Its
        // rotation is 0 except under the two device checks below with Camera2 and a TextureView.
        // All other sessions use the decoded size and rotation.
        if (videoSessionManager.needSwitchPreview() && this == videoSessionManager
                .getPreviewVideoSession()) {
            // 需要切换本地视频
            outWidth = service.getVideoRecoderManager().getWidth();
            outHeight = service.getVideoRecoderManager().getHeight();

            currentOrientation = 0;

            if (Build.MODEL.equals("YT_7600")) {
                if (Config.useCameraApi2() && Surface_videoSession instanceof TextureView) {
                    currentOrientation = 90;
                }
            } else {
                if (Config.isNJXK89Device()) {
                    if (Config.useCameraApi2() && Surface_videoSession instanceof TextureView) {
                        int cameraId = service.getVideoRecoderManager().getCurrentCameraId();
                        if (cameraId == 0) {
                            currentOrientation = 90;
                        }
                    }
                }
            }
        } else {
            outWidth = lastOutWidth;
            outHeight = lastOutHeight;
            currentOrientation = this.currentOrientation;
        }
        Log.e(TAG, "normalSurfaceViewSize:outWidth:" + outWidth);
        Log.e(TAG, "normalSurfaceViewSize:outHeight:" + outHeight);
        // With no known size, the view keeps its current dimensions.
        if (outWidth > 0 && outHeight > 0) {
            sessionView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);// 留出白边
            // Fits the video inside the parent, keeping its aspect, with integer math. A 1080x1800
            // parent and 1280x720 video give 1080x607. With 720x1280 video the height of 1920
            // exceeds 1800, so it becomes 1800 tall and 1800*720/1280 = 1012 wide.
            int new_height = parentWidth * outHeight / outWidth;
            Log.e(TAG, "normalSurfaceViewSize:new_height:" + new_height);
            Log.e(TAG, "normalSurfaceViewSize:maxHeight:" + parentHeight);

            int new_width = parentWidth;
            if (new_height > parentHeight) {
                new_height = parentHeight;
                new_width = parentHeight * outWidth / outHeight;
            }
            Log.e(TAG, "normalSurfaceViewSize:new_width:" + new_width);
            Log.e(TAG, "normalSurfaceViewSize:new height:" + new_height);

            Log.e(TAG, "normalSurfaceViewSize:parentWidth:" + parentWidth);
            Log.e(TAG, "normalSurfaceViewSize:parentHeight:" + parentHeight);

            Log.e(TAG, "normalSurfaceViewSize:surfaceTextureWidth:" + surfaceTextureWidth);
            Log.e(TAG, "normalSurfaceViewSize:surfaceTextureHeight:" + surfaceTextureHeight);

            if (Surface_videoSession instanceof TextureView) {
                Log.e(TAG, "normalSurfaceViewSize:TextureView");
                // In center-crop mode the TextureView fills the whole parent and a matrix rescales
                // its content. Otherwise the view itself takes the fitted size.
                boolean needSetCenterCropScaleType = Config.needSetCenterCropScaleType(parentWidth, parentHeight, new_width);
                if (needSetCenterCropScaleType) {
                    ViewGroup.LayoutParams surfaceVideoSessionLayoutParams = ((View) Surface_videoSession).getLayoutParams();
                    if (surfaceVideoSessionLayoutParams.width != parentWidth || surfaceVideoSessionLayoutParams.height != parentHeight) {
                        AndroidUtil.updateViewSize((View) Surface_videoSession, parentWidth, parentHeight);
                        Log.e(TAG, "normalSurfaceViewSize:" + parentWidth + "," + parentHeight);
                    }
                    // The transform needs the texture size, which is known only after
                    // onSurfaceTextureSizeChanged.
                    if (surfaceTextureWidth > 0 && surfaceTextureHeight > 0) {
                        Matrix matrix = new Matrix();
                        float scaleX = parentWidth / (float) surfaceTextureHeight;
                        float scaleY = parentHeight * (float) outHeight / (parentWidth * outWidth) * scaleX;
                        // Rotated content is turned about the centre, then scaled using the
                        // texture height against the parent width because the axes are swapped.
                        // The NJXK89 device adds 0.1 to both factors.
                        if (currentOrientation == 90 || currentOrientation == 270) {
                            matrix.preRotate(currentOrientation, parentWidth / 2, parentHeight / 2);
                            if (Config.isNJXK89Device()) {
                                scaleX = (float) (scaleX + 0.1);
                                scaleY = (float) (scaleY + 0.1);
                            }
                            matrix.postScale(scaleX, scaleY, parentWidth / 2, parentHeight / 2);

                            Log.e(TAG, "normalSurfaceViewSize:Rotate:" + currentOrientation + ",scaleX:" + scaleX);
                            Log.e(TAG, "normalSurfaceViewSize:Rotate:" + currentOrientation + ",scaleY:" + scaleY);
                        } else {
                            // Unrotated content keeps full width and scales only the height. For a
                            // 1080-wide parent, a 1800-high texture and 1280x720 video, scaleY =
                            // 720*1080/(1800*1280) = 0.3375.
                            scaleX = 1;
                            scaleY = (float) outHeight * parentWidth / (surfaceTextureHeight * outWidth);
                            matrix.postScale(scaleX, scaleY, parentWidth / 2, parentHeight / 2);

                            Log.e(TAG, "normalSurfaceViewSize:scaleX:" + scaleX);
                            Log.e(TAG, "normalSurfaceViewSize:scaleY:" + scaleY);
                        }

                        ((TextureView) Surface_videoSession).setTransform(matrix);
                        ((TextureView) Surface_videoSession).postInvalidate();
                    }
                } else {
                    ViewGroup.LayoutParams surfaceVideoSessionLayoutParams = ((View) Surface_videoSession).getLayoutParams();
                    if (surfaceVideoSessionLayoutParams.width != new_width || surfaceVideoSessionLayoutParams.height != new_height) {
                        Log.e(TAG, "normalSurfaceViewSize:" + new_width + ":" + new_height);
                        AndroidUtil.updateViewSize((View) Surface_videoSession, new_width, new_height);
                    }

                    if (surfaceTextureWidth > 0 && surfaceTextureHeight > 0) {
                        // After a 90 or 270 degree turn the texture's width lies along the view's
                        // height, so each axis is scaled by the other texture dimension.
                        if (currentOrientation == 90 || currentOrientation == 270) {
                            Matrix matrix = new Matrix();
                            matrix.preRotate(currentOrientation, new_width / 2, new_height / 2);
                            float scaleX = new_width / (float) surfaceTextureHeight;
                            float scaleY = new_height / (float) surfaceTextureWidth;
                            Log.e(TAG, "normalSurfaceViewSize:scaleX:" + scaleX);
                            Log.e(TAG, "normalSurfaceViewSize:scaleY:" + scaleY);
                            matrix.postScale(scaleX, scaleY, new_width / 2, new_height / 2);
                            ((TextureView) Surface_videoSession).setTransform(matrix);
                            ((TextureView) Surface_videoSession).postInvalidate();
                        } else {
                            // An identity scale still goes through setTransform, so an earlier
                            // rotation matrix is replaced.
                            Matrix matrix = new Matrix();
                            float scaleX = 1;
                            float scaleY = 1;
                            matrix.postScale(scaleX, scaleY, new_width / 2, new_height / 2);

                            Log.e(TAG, "normalSurfaceViewSize:scaleX:" + scaleX);
                            Log.e(TAG, "normalSurfaceViewSize:scaleY:" + scaleY);

                            ((TextureView) Surface_videoSession).setTransform(matrix);
                            ((TextureView) Surface_videoSession).postInvalidate();
                        }
                    }
                }
            } else {
                // A SurfaceView only gets the fitted size; no matrix is set for it.
                Log.e(TAG, "normalSurfaceViewSize:surfaceView");
                ViewGroup.LayoutParams surfaceVideoSessionLayoutParams = ((View) Surface_videoSession).getLayoutParams();
                if (surfaceVideoSessionLayoutParams.width != new_width || surfaceVideoSessionLayoutParams.height != new_height) {
                    Log.e(TAG, "normalSurfaceViewSize:" + new_width + ":" + new_height);
                    AndroidUtil.updateViewSize((View) Surface_videoSession, new_width, new_height);
                }
            }
            // In the face record and picture modes, the upload overlay is sized to match the video
            // area.
            if (mode == VIDEO_MODE_FaceRecognition_RECORD || mode == VIDEO_MODE_FaceRecognition_PICTURE) {
                AndroidUtil.updateViewSize(RelativeLayout_faceResult_upload, new_width, new_height);
                FaceLayoutWidth = new_width;
                FaceLayoutHeight = new_height;
            }
        }
    }

    public int getLastOrientation() {
        return lastOrientation;
    }

    public int getCurrentOrientationHint() {
        return currentOrientation;
    }

    /**
     * Shrinks the view to 1x1 and leaves its visibility unchanged.
     */
    public void minimizeSurfaceViewSize() {
        Log.e(TAG, "minimizeSurfaceViewSize");
        AndroidUtil.updateViewSize((View) Surface_videoSession, 1, 1);
    }

    /**
     * 开始播放AAC音频
     */
    public void startPlayAudio(boolean useSBR, int frequency) {
        // decodeAudio calls this on the probe packet, with the profile flag and sample rate read
        // from that packet.
        Log.e(TAG, "startPlayAudio");
        aacDecoder = new AACDecoder(service, this, useSBR, frequency);
        isStartPlayAudio = true;
    }

    /**
     * 开始播放AVC视频
     */
    public void startPlayVideo() {
        Log.e(TAG, "startPlayVideo");
        // Playback counts as started only when a decoder exists, so decodeVideo keeps retrying
        // creation until one does.
        if (avcDecoder != null) {
            isStartPlayVideo = true;
        }
    }

    /**
     * 播放音频，将收到的音频音频数据Buffer进行解码
     */
    public void decodeAudio(byte[] audioBuffer, boolean useFec) {
        // Header offsets depend on useFec. With FEC the payload starts at byte 4 and the format
        // byte is byte 6. Without it, the sequence number is at byte 2, the timestamp at 4, the
        // payload at 12 and the format byte at 14. The first packet is only used to set up the AAC
        // decoder and is not played.
        Log.e(TAG, "decodeAudio");
        lastReceiveDataTime = System.currentTimeMillis();
        useAudioFec = useFec;
        Log.e(TAG, "updateUseFec:useAudioFec:" + useAudioFec);
        // needShowSwitchVolume makes this control bar refresh happen once, on the first audio
        // packet.
        if (!needShowSwitchVolume) {
            if (videoSessionManager.getSelectVideoSession() == this) {
                videoSessionManager.updateControlVideoBar();
            }
            needShowSwitchVolume = true;
        }
        lastReceieAudioDataTime = System.currentTimeMillis();
        Log.e(TAG, "decodeAudio:type:" + type);
        // The sending side of an upload session ignores audio entirely; every other combination
        // plays it.
        if (type == VIDEO_TYPE_RECEIVE || !(mode == VIDEO_MODE_UPLOAD || mode == VIDEO_MODE_UPLOAD_TOUSER)) {

            Log.e(TAG, "decodeAudio:isStartPlayAudio:" + isStartPlayAudio);
            if (!isStartPlayAudio) {
                Log.e(TAG, "decodeAudio:data:" + audioBuffer.length);
                // The format byte must exist: the packet needs more than 6 bytes with FEC and more
                // than 14 without.
                if (audioBuffer.length <= (useAudioFec ? 6 : 14)) {
                    Log.e(TAG, "decodeAudio:invalid length");
                    return;
                }
                String formatInfo = "";
                if (useAudioFec) {
                    // byteToBit's result is read as a bit string. A leading "10" sets
                    // enableAACObjectLD. The next four characters pick the rate: "1000" gives
                    // 16000 Hz and anything else gives Config.Frequency.
                    formatInfo = ByteUtil.byteToBit(audioBuffer[6]);
                } else {
                    formatInfo = ByteUtil.byteToBit(audioBuffer[14]);
                }

                Log.e(TAG, "decodeAudio:useFec:" + useFec + ",profile:" + formatInfo);

                boolean enableAACObjectLD = false;
                if (formatInfo.startsWith("10")) {
                    enableAACObjectLD = true;
                }

                formatInfo = formatInfo.substring(2, 6);
                Log.e(TAG, "decodeAudio:enableAACObjectLD:" + enableAACObjectLD);

                int realFrequency = Config.Frequency;
                if (formatInfo.equals("1000")) {
                    realFrequency = 16000;
                }

                Log.i(TAG, "decodeAudio:realFrequency:" + realFrequency);

                startPlayAudio(enableAACObjectLD, realFrequency);

                // The bar is refreshed again now that isStartPlayAudio is true.
                if (videoSessionManager.getSelectVideoSession() == this) {
                    videoSessionManager.updateControlVideoBar();
                }
            } else {
                // Later packets need at least their full header: 4 bytes with FEC, 12 without.
                if (audioBuffer.length < (useAudioFec ? 4 : 12)) {
                    Log.e(TAG, "decodeAudio:invalid length");
                    return;
                }
                byte payload;
                // With FEC the payload byte is fixed at 42, so FEC packets always take the AAC
                // path and never the Speex one.
                if (useAudioFec) {
                    payload = 42;
                } else {
                    payload = audioBuffer[1];
                }
                Log.e(TAG, "decodeAudio:payload:" + payload);

                if (payload == 11) { // Speex
                    short speexAudioPacketNumber = ByteUtil.bytes2Short(audioBuffer, 2);
                    Log.e(TAG, "speexAudioPacketNumber:" + speexAudioPacketNumber);

                    // Loss is the gap in sequence numbers: after 100, a packet numbered 104 adds
                    // 3. The numbers compare as signed shorts, so a wrap from 32767 to -32768, or
                    // any reordering, adds nothing.
                    if (hasSpeexAudioPacketNumber && speexAudioPacketNumber > lastSpeexAudioPacketNumber + 1) {
                        int speexLossNumber = speexAudioPacketNumber - (lastSpeexAudioPacketNumber + 1);
                        Log.e(TAG, "speexLossNumber:" + speexLossNumber);
                        audioPacketLossCount += speexLossNumber;
                    }

                    lastSpeexAudioPacketNumber = speexAudioPacketNumber;
                    hasSpeexAudioPacketNumber = true;
                    audioPacketCount++;

                    // The timestamp is divided by 8 before multiplying: 8000 becomes 1000, then
                    // 1,000,000 microseconds.
                    byte[] byteTimestamp = new byte[4];
                    System.arraycopy(audioBuffer, 4, byteTimestamp, 0, 4);
                    long ptsUsAvc = ByteUtil.bytes2Int(byteTimestamp, 0);
                    long presentationTimeUs = ptsUsAvc / 8 * 1000l; // 换算为微秒

                    byte[] speexBuffer = new byte[audioBuffer.length - 12];
                    System.arraycopy(audioBuffer, 12, speexBuffer, 0, speexBuffer.length);

                    VideoFrame frame = new VideoFrame();
                    frame.data = speexBuffer;
                    frame.presentationTimeUs = presentationTimeUs;

                    // The Speex decoder is built from the first Speex packet, using the rate from
                    // the format byte just as the AAC probe does.
                    if (speexDecoder == null) {
                        if (audioBuffer.length <= (useAudioFec ? 6 : 14)) {
                            Log.e(TAG, "decodeAudio:invalid length");
                            return;
                        }
                        String formatInfo;
                        if (useAudioFec) {
                            formatInfo = ByteUtil.byteToBit(audioBuffer[6]);
                        } else {
                            formatInfo = ByteUtil.byteToBit(audioBuffer[14]);
                        }
                        Log.e(TAG, "decodeAudio:useFec:" + useFec + ",profile:" + formatInfo);

                        formatInfo = formatInfo.substring(2, 6);
                        int realFrequency = Config.Frequency;
                        if (formatInfo.equals("1000")) {
                            realFrequency = 16000;
                        }

                        Log.i(TAG, "decodeAudio:realFrequency:" + realFrequency);

                        speexDecoder = new SpeexDecoder(service, this, realFrequency);
                    }
                    speexDecoder.decode(frame);
                } else {
                    // FEC AAC packets have only a 4-byte timestamp before the payload and no
                    // sequence number, so they are not counted for loss.
                    if (useAudioFec) {
                        byte[] byteTime = new byte[4];
                        System.arraycopy(audioBuffer, 0, byteTime, 0, 4);
                        long presentationTimeUs = ByteUtil.bytes2IntReverse(byteTime, 0) / 8 * 1000l; // 换算为微秒
                        Log.e(TAG, "AAC presentationTimeUs:" + presentationTimeUs);

                        byte[] AACBuffer = new byte[audioBuffer.length - 4];
                        System.arraycopy(audioBuffer, 4, AACBuffer, 0, AACBuffer.length);

                        VideoFrame frame = new VideoFrame();
                        frame.data = AACBuffer;
                        frame.presentationTimeUs = presentationTimeUs;

                        Log.e(TAG, "decodeAAC");
                        aacDecoder.decodeAAC(frame);
                    } else {
                        // Same sequence and loss counting as in the Speex branch.
                        short aacAudioPacketNumber = ByteUtil.bytes2Short(audioBuffer, 2);
                        Log.e(TAG, "aacAudioPacketNumber:" + aacAudioPacketNumber);

                        if (hasAACAudioPacketNumber && aacAudioPacketNumber > lastAACAudioPacketNumber + 1) {
                            int aacLossNumber = aacAudioPacketNumber - (lastAACAudioPacketNumber + 1);
                            Log.e(TAG, "aacLossNumber:" + aacLossNumber);
                            audioPacketLossCount += aacLossNumber;
                        }

                        lastAACAudioPacketNumber = aacAudioPacketNumber;
                        hasAACAudioPacketNumber = true;
                        audioPacketCount++;

                        byte[] byteTimestamp = new byte[4];
                        System.arraycopy(audioBuffer, 4, byteTimestamp, 0, 4);
                        long ptsUsAvc = ByteUtil.bytes2Int(byteTimestamp, 0);
                        long presentationTimeUs = ptsUsAvc / 8 * 1000l; // 换算为微秒

                        byte[] AACBuffer = new byte[audioBuffer.length - 12];
                        System.arraycopy(audioBuffer, 12, AACBuffer, 0, AACBuffer.length);

                        VideoFrame frame = new VideoFrame();
                        frame.data = AACBuffer;
                        frame.presentationTimeUs = presentationTimeUs;

                        aacDecoder.decodeAAC(frame);

                        // Audio is recorded for fun, monitor and audio-monitor sessions only on
                        // the sending side, and for upload-to-user only on the receiving side.
                        if (((getMode() == VideoSession.VIDEO_MODE_FUN || getMode() == VideoSession.VIDEO_MODE_AUDIOMONITOR ||
                                getMode() == VideoSession.VIDEO_MODE_MONITOR) && getType() == VideoSession.VIDEO_TYPE_SEND)
                                || (getMode() == VideoSession.VIDEO_MODE_UPLOAD_TOUSER && getType() == VideoSession.VIDEO_TYPE_RECEIVE)) {
                            if (getMode() == VideoSession.VIDEO_MODE_UPLOAD_TOUSER) {
                                service.getMediaMuxerManager().startMediaMuxer(getUserId(), getTag(), true, true, VideoSession.SceneType_Default, 1);
                            } else {
                                service.getMediaMuxerManager().startMediaMuxer(getUserId(), getTag(), true, false, VideoSession.SceneType_Default, 1);
                            }

                            // The payload is read as ADTS: a 7-byte header whose bytes 2 and 3
                            // hold the object type, sample-rate index and channel count. These are
                            // repacked into the 2-byte AudioSpecificConfig used as csd-0. Profile
                            // bits 01, index 8 and one channel give object type 2 and the bytes
                            // 0x14 0x08. Only the bytes after the header are written.
                            if (audioMediaFormat != null && frame.data.length >= 7) {
                                audioMediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
                                // As in decodeAudio, profile bits "10" mark AAC LD (object type 23).
                                int aacObjectType = (frame.data[2] & 0xC0) == 0x80 ? 23 : ((frame.data[2] & 0xC0) >> 6) + 1;
                                int aacFreqIndex = (frame.data[2] & 0x3C) >> 2;
                                int aacChannels = ((frame.data[2] & 0x01) << 2) | ((frame.data[3] & 0xC0) >> 6);
                                ByteBuffer buff = ByteBuffer.wrap(new byte[]{(byte) ((aacObjectType << 3) | (aacFreqIndex >> 1)),
                                        (byte) (((aacFreqIndex & 0x01) << 7) | (aacChannels << 3))});
                                audioMediaFormat.setByteBuffer("csd-0", buff);
                                int AACLength = frame.data.length - 7;
                                byte[] AACData = new byte[AACLength];
                                System.arraycopy(frame.data, 7, AACData, 0, AACData.length);
                                service.getMediaMuxerManager().handleRecordData(getUserId(), audioMediaFormat, AACData, false, false, 0);
                            }
                        }

                    }
                }
            }
        }
    }

    public void restartMediaCodec() {
        Log.e(TAG, "restartMediaCodec");
        this.aacDecoder.restartMediaCodec();
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    /**
     * Does nothing until setView has bound the info text.
     */
    public void updateStatusInfo() {
        Log.e(TAG, "updateStatusInfo");
        if (TextView_videoInfo != null) {
            String statusInfo = getStatusInfo();
            TextView_videoInfo.setText(statusInfo);
        }
    }

    /**
     * Builds the text for the current mode and status, and returns null for combinations with no
     * branch, such as a closed session. In the ZIVER version, each call while the status is
     * VIDEO_STATUS_RECEIVE also speaks the invitation with the caller's name, so every
     * updateStatusInfo call repeats it.
     */
    private String getStatusInfo() {
        String statusInfo = null;
        if (getMode() == VIDEO_MODE_PREVIEW) {
            return service.getString(R.string.Preview);
        } else {
            if (getStatus() == VIDEO_STATUS_SEND) {
                if (getMode() == VIDEO_MODE_CALL || getMode() == VIDEO_MODE_HANDFREE || getMode() == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL) {
                    statusInfo = service.getString(R.string.WaiteVideoInvite);
                } else {
                    statusInfo = service.getString(R.string.Connecting);
                }
            } else if (getStatus() == VIDEO_STATUS_RECEIVE) {
                if (getMode() == VIDEO_MODE_CALL || getMode() == VIDEO_MODE_HANDFREE) {
                    // The on-screen text fills the name placeholder with an empty string; the
                    // spoken version below fills it with userName.
                    statusInfo = String.format(this.service.getString(R.string.InviteYou), "");
                    if (Config.VersionType == Config.VERSION_ZIVER) {
                        service.voice(String.format(service.getString(R.string.InviteYou), userName), true, 1);
                    }
                } else if (getMode() == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL) {
                    statusInfo = String.format(this.service.getString(R.string.InviteYouAudio), "");
                    if (Config.VersionType == Config.VERSION_ZIVER) {
                        service.voice(String.format(service.getString(R.string.InviteYouAudio), userName), true, 1);
                    }
                } else if (getMode() == VIDEO_MODE_DISTRIBUTE) {
                    statusInfo = String.format(service.getString(R.string.VideoDistribute), "");
                } else {
                    statusInfo = this.service.getString(R.string.Connecting);
                }
            } else if (getStatus() == VIDEO_STATUS_CONNECTED) {
                // The Fangzoushi version shows one fixed connected text for every mode.
                if (Config.IsVersionType(Config.VERSION_Fangzoushi)) {
                    statusInfo = this.service.getString(R.string.AlreadyConnected);
                } else if (getMode() == VIDEO_MODE_CALL || getMode() == VIDEO_MODE_HANDFREE) {
                    statusInfo = this.service.getString(R.string.videoChat);
                } else if (getMode() == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL) {
                    statusInfo = this.service.getString(R.string.VoiceCall);
                } else if (getMode() == VIDEO_MODE_AUDIORECORD || getMode() == VIDEO_MODE_UPLOAD
                        || getMode() == VIDEO_MODE_VIDEORECORD || getMode() == VIDEO_MODE_FaceRecognition || getMode() == VIDEO_MODE_FaceRecognition_RECORD ||
                        getMode() == VIDEO_MODE_FaceRecognition_PICTURE || getMode() == VIDEO_MODE_PatrolVideo || getMode() == VIDEO_MODE_PatrolAudio || getMode() == VIDEO_MODE_GETPHOTO) {
                    statusInfo = "";
                } else if (getMode() == VIDEO_MODE_FUN) {
                    statusInfo = this.service.getString(R.string.VideoCall);
                } else if (getMode() == VIDEO_MODE_MONITOR) {
                    statusInfo = this.service.getString(R.string.VideoMonitor);
                } else if (getMode() == VIDEO_MODE_AUDIOMONITOR) {
                    statusInfo = this.service.getString(R.string.AudioMonitor);
                } else if (getMode() == VIDEO_MODE_UPLOAD_TOUSER) {
                    statusInfo = this.service.getString(R.string.VideoUpload);
                } else if (getMode() == VIDEO_MODE_DISTRIBUTE) {
                    statusInfo = this.service.getString(R.string.VideoDistribute);
                }
            }
            Log.i(TAG, "getStatusInfo:" + statusInfo);
            return statusInfo;
        }
    }

    public void updateViewSize(int width, int height) {
        // After the tile is resized, the name and status layout is recomputed for the new width.
        Log.e(TAG, "updateViewSize");
        AndroidUtil.updateViewSize(sessionView, width, height);
        updateCenterView();
    }

    /**
     * 不显示摄像头采集的视频画面，显示对应头像，根据当前最大化还是中化来切换对应控件的可见性
     */
    public void updateViewVisibility() {

        Log.e(TAG, "updateViewVisibility");
        if (sessionView == null) {
            return;
        }

        // A middle-sized grid tile always shows name and status. In the conditions below, && binds
        // tighter than ||, so the UAV check applies only to the preview case; a playing stream
        // hides the texts and the avatar even in the UAV version.
        if (sizeStatus == SizeStatus.STATUS_MIDDLE) {
            TextView_videoCenterName.setVisibility(View.VISIBLE);
            TextView_videoInfo.setVisibility(View.VISIBLE);
        } else if (isStartPlayVideo
                || (videoSessionManager.needSwitchPreview() && this == videoSessionManager
                .getPreviewVideoSession()) && !Config.isUAVVersion()) {

            TextView_videoCenterName.setVisibility(View.GONE);
            TextView_videoInfo.setVisibility(View.GONE);
        } else {

            // Before video plays, a large tile shows the name but not the status text.
            TextView_videoCenterName.setVisibility(View.VISIBLE);
            TextView_videoInfo.setVisibility(View.GONE);
        }

        if (isStartPlayVideo
                || (videoSessionManager.needSwitchPreview() && this == videoSessionManager
                .getPreviewVideoSession()) && !Config.isUAVVersion()) {

            ImageView_videoCenter.setVisibility(View.GONE);
        } else {

            ImageView_videoCenter.setVisibility(View.VISIBLE);
        }
    }

    public boolean isStartPlayVideo() {
        return isStartPlayVideo;
    }

    public void setStartPlayVideo(boolean isStartPlayVideo) {
        this.isStartPlayVideo = isStartPlayVideo;
    }

    public boolean isStartPlayAudio() {
        return isStartPlayAudio;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isAudioRecord() {
        return isAudioRecord;
    }

    public void setMute(boolean isMute) {
        Log.e(TAG, "setMute:" + isMute);
        this.isMute = isMute;
    }

    public void setAudioRecord(boolean isAudioRecord) {
        Log.e(TAG, "setAudioRecord:" + isAudioRecord);
        this.isAudioRecord = isAudioRecord;
    }

    /**
     * Starting the muxer stamps connectedTime if it is still 0 and, for video-record sessions,
     * relabels the tile from photo to video record; this needs setView to have run. Stopping
     * changes only the flag.
     */
    public void setStartMediaMuxer(boolean startMediaMuxer) {
        Log.e(TAG, "setStartMediaMuxer");
        if (startMediaMuxer) {
            if (connectedTime == 0) {
                connectedTime = System.currentTimeMillis();
            }
            if (mode == VIDEO_MODE_VIDEORECORD) {
                TextView_videoCenterName.setText(service.getString(R.string.VideoRecord));
            }
        }
        this.startMediaMuxer = startMediaMuxer;
    }

    public boolean isStartMediaMuxer() {
        return startMediaMuxer;
    }

    /**
     * The avatar height is 1.3272 times its width, capped at half the parent height, with the
     * width shrunk to match. A width of 270 gives a height of 358; with parentHeight 600 the cap
     * of 300 gives width 226.
     */
    public void updateCenterImage(int parentWidth, int parentHeight) {
        Log.e(TAG, "updateCenterImage");
        // 计算图片大小
        int maxHeight = parentHeight / 2;
        int image_height = (int) (parentWidth * 1.3272);
        Log.e(TAG, "updateCenterImage,image_height:" + image_height);
        Log.e(TAG, "updateCenterImage,maxHeight:" + maxHeight);
        if (image_height > maxHeight) {
            parentWidth = (int) (maxHeight / 1.3272);
            image_height = maxHeight;
        }
        AndroidUtil.updateViewSize(ImageView_videoCenter, parentWidth, image_height);
    }

    public void updateCenterView() {
        Log.e(TAG, "updateCenterView");
        int screenWidth = AndroidUtil.getScreenWidthPixels(service);
        int screenHeight = AndroidUtil.getScreenHeightPixels(service);
        int controlViewHeight;
        // 减去不空球的照射区域大小
        if (AndroidUtil.getOrientation(service) == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoSessionManager.getBuKongQiuControlViewWith() > 0) {
                screenWidth -= videoSessionManager.getBuKongQiuControlViewWith();
            }
        } else {
            controlViewHeight = videoSessionManager.getBuKongQiuControlViewHeight();
            if (controlViewHeight > 0) {
                screenHeight -= controlViewHeight;
            }
        }

        // Only the width decides the layout, and a -1 width counts as full screen. Full-width
        // tiles centre the name with the status below it; narrower tiles pin the status to the
        // bottom with the name above it.
        ViewGroup.LayoutParams videoSessionLayoutParams = sessionView.getLayoutParams();
        int parentWidth = videoSessionLayoutParams.width;
        int parentHeight = videoSessionLayoutParams.height;
        if (parentWidth == -1) {
            parentWidth = screenWidth;
        }
        if (parentWidth == screenWidth) {
            // 更改文字布局规则
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) TextView_videoInfo
                    .getLayoutParams();
            // The opposite rule is removed first, so switching back and forth never leaves both
            // rules set.
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, TextView_videoCenterName.getId());
            TextView_videoInfo.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) TextView_videoCenterName.getLayoutParams();
            params.removeRule(RelativeLayout.ABOVE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView_videoCenterName.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) TextView_videoInfo
                    .getLayoutParams();
            params2.removeRule(RelativeLayout.BELOW);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            TextView_videoInfo.setLayoutParams(params2);

            params2 = (RelativeLayout.LayoutParams) TextView_videoCenterName.getLayoutParams();
            params2.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params2.addRule(RelativeLayout.ABOVE, TextView_videoInfo.getId());
            TextView_videoCenterName.setLayoutParams(params2);
        }
    }

    /**
     * 更新视频窗口大小
     */
    public void updateVideoSessionViewSize() {
        Log.e(TAG, "updateVideoSessionViewSize");
        if (sessionView == null) {
            return;
        }

        int screenWidth = AndroidUtil.getScreenWidthPixels(service);
        int screenHeight = AndroidUtil.getScreenHeightPixels(service);

        int controlViewHeight;
        // 减去不空球的照射区域大小
        if (AndroidUtil.getOrientation(service) == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoSessionManager.getBuKongQiuControlViewWith() > 0) {
                screenWidth -= videoSessionManager.getBuKongQiuControlViewWith();
            }
        } else {
            controlViewHeight = videoSessionManager.getBuKongQiuControlViewHeight();
            if (controlViewHeight > 0) {
                screenHeight -= controlViewHeight;
            }
        }

        // 中间头像的宽度
        int centerImageWidth;
        // A single tile with no maximized session fills the screen (MAX). With several tiles, each
        // becomes a square of a quarter of the width in landscape or half in portrait, e.g.
        // 540x540 on a 1080-wide portrait screen (MIDDLE). The maximized session is MAX and every
        // other session shrinks to 1x1 (MIN).
        if (videoSessionManager.getMaxSizeVideoSession() == null) {
            if (videoSessionManager.getVideoSessionViewCount() == 1) {
                screenHeight = screenHeight - videoSessionManager.getStatusBarHeight();
                // The avatar width uses the full screen width, not the reduced one: a quarter of
                // it for large tiles and a sixth for grid tiles.
                centerImageWidth = AndroidUtil.getScreenWidthPixels(service) / 4;
                sizeStatus = SizeStatus.STATUS_MAX;
            } else {
                if (AndroidUtil.getOrientation(service) == Configuration.ORIENTATION_LANDSCAPE) {
                    screenWidth = screenWidth / 4;
                } else {
                    screenWidth = screenWidth / 2;
                }
                centerImageWidth = AndroidUtil.getScreenWidthPixels(service) / 6;
                sizeStatus = SizeStatus.STATUS_MIDDLE;
                screenHeight = screenWidth;
            }
        } else if (videoSessionManager.getMaxSizeVideoSession() == this) {
            screenHeight = screenHeight - videoSessionManager.getStatusBarHeight();
            centerImageWidth = AndroidUtil.getScreenWidthPixels(service) / 4;
            sizeStatus = SizeStatus.STATUS_MAX;
        } else {
            sizeStatus = SizeStatus.STATUS_MIN;
            centerImageWidth = 0;
            screenWidth = 1;
            screenHeight = 1;
        }

        updateCenterImage(centerImageWidth, screenHeight);

        Log.e(TAG, "updateVideoSessionViewSize:width:" + screenWidth + ",height:" + screenHeight);
        updateViewSize(screenWidth, screenHeight);
    }

    public int getSizeStatus() {
        return sizeStatus;
    }

    public void setSizeStatus(int sizeStatus) {
        this.sizeStatus = sizeStatus;
    }

    public int getLastOutWidth() {
        return lastOutWidth;
    }

    public void setLastOutWidth(int lastOutWidth) {
        this.lastOutWidth = lastOutWidth;
    }

    public int getLastOutHeight() {
        return lastOutHeight;
    }

    public void setLastOutHeight(int lastOutHeight) {
        this.lastOutHeight = lastOutHeight;
    }

    /**
     * 视频设置了Surface时才开启视频录制并开启视频解码
     */
    public void onSurfaceCreated() {
        // Runs whenever a surface becomes usable, including after removeSurface and addSurface.
        // For the session showing the local preview it asks the recorder to start. Otherwise, if
        // this session decodes video, any old decoder is closed and a new one is bound to this
        // tile's own surface.
        Log.e(TAG, "切换:onSurfaceCreated:mode:" + mode);
        Log.e("onSurfaceTextureAvailable", "isNeedSwitchPreview:" + videoSessionManager.needSwitchPreview());
        if (videoSessionManager.needSwitchPreview() && this == videoSessionManager
                .getPreviewVideoSession()) {

            // 检查是否应该启动视频录制
            Log.e(TAG, "checkStartVideoRecord");
            service.getVideoRecoderManager().checkStartVideoRecord();
        } else {
            Log.e("onSurfaceTextureAvailable", "needCreateAVCDecoder:" + needCreateAVCDecoder());
            if (needCreateAVCDecoder()) {
                Log.e(TAG, "onSurfaceTextureAvailable closeAvcDecoder");
                closeAvcDecoder();

                // Creation waits on mimeType, so before the first video frame this only clears the
                // decoder and decodeVideo builds it later.
                targetSurfaceType = 0;
                Log.i(TAG, "onSurfaceCreated：chekCreateAvcEncoder:targetSurfaceType:0");
                chekCreateAvcDecoder();
            }

            Log.e("onSurfaceTextureAvailable", "hasPostDelayedRemoveSurfaceCallback:" + isWaitingForSurfaceTextureAvailable);

            // A surface returning after postDelayedRemoveSurfaceCallback clears the recorder's
            // pending-start flag.
            if (isWaitingForSurfaceTextureAvailable) {

                service.getVideoRecoderManager().setHasPostStartVideoRecord(false);
            }
        }


        Log.e(TAG, "onSurfaceCreated:isWaitingForSurfaceTextureAvailable:" + isWaitingForSurfaceTextureAvailable);
        if (isWaitingForSurfaceTextureAvailable) {
            isWaitingForSurfaceTextureAvailable = false;
        }
        isSurfaceShowed = true;
        Log.e(TAG, "onSurfaceCreated:isSurfaceShowed");

        Log.e(TAG, "onSurfaceCreated:updateVideoView");
        // A full layout pass follows now that the surface exists.
        service.getVideoSessionManager().updateVideoView();
    }

    /**
     * Builds a decoder only when none exists and mimeType is known. It renders into the preview
     * surface when targetSurfaceType is 1 and into this tile's own view otherwise. realSurfaceType
     * changes only when a decoder is actually built, so moving a decoder requires closing it
     * first.
     */
    private void chekCreateAvcDecoder() {
        if (mimeType != null) {
            Log.i(TAG, "chekCreateAvcEncoder:targetSurfaceType:" + targetSurfaceType);
            if (targetSurfaceType == 1) { // 目标为本地视频
                TextureViewInterface previewSurfaceView = videoSessionManager.getPreviewSurface();
                // A mirrored view, marked by tag1 being true, has its horizontal flip undone so
                // decoded video is shown unmirrored.
                if (Config.needMirrorPreview()) {
                    Boolean result = (Boolean) ((View) previewSurfaceView).getTag(R.id.tag1);
                    if (result != null && result) {
                        ((View) previewSurfaceView).setScaleX(1); // 取消Surface水平镜像
                        ((View) previewSurfaceView).setTag(R.id.tag1, false);
                    }
                }

                if (previewSurfaceView instanceof TextureView) {
                    SurfaceTexture surfaceTexture = ((TextureView) previewSurfaceView).getSurfaceTexture();
                    Log.e(TAG, "chekCreateAvcEncoder:surfaceTexture:" + surfaceTexture);
                    Log.e(TAG, "chekCreateAvcEncoder:RealSurfaceType:" + service.getVideoRecoderManager()
                            .getRealSurfaceType());
                    // The preview surface is used only while the video recorder reports a real
                    // surface type other than 0.
                    if (surfaceTexture != null && service.getVideoRecoderManager().getRealSurfaceType() != 0) {
                        if (avcDecoder == null) {
                            avcDecoder = new AVCDecoder(service, this, new Surface(surfaceTexture), mimeType);
                            realSurfaceType = targetSurfaceType;
                            Log.i(TAG, "chekCreateAvcEncoder end");
                        } else {
                            Log.i(TAG, "chekCreateAvcEncoder:avcDecoder not null");
                        }
                    }
                } else if (previewSurfaceView instanceof SurfaceView) {
                    SurfaceHolder surfaceHolder = ((SurfaceView) previewSurfaceView).getHolder();
                    Log.e(TAG, "chekCreateAvcEncoder:surfaceHolder:" + surfaceHolder);
                    Log.e(TAG, "chekCreateAvcEncoder:RealSurfaceType:" + service.getVideoRecoderManager()
                            .getRealSurfaceType());
                    if (surfaceHolder != null && service.getVideoRecoderManager().getRealSurfaceType() != 0) {
                        if (avcDecoder == null) {
                            Surface surface;
                            // A MyGLSurfaceView is decoded into through its SurfaceTexture, and
                            // its camera rendering is switched off so the decoded picture is shown
                            // instead.
                            if (previewSurfaceView instanceof MyGLSurfaceView) {
                                Log.i(TAG, "切换:GLSurfaceView:mode:" + mode);
                                surface = new Surface(((MyGLSurfaceView) previewSurfaceView).getSurfaceTexture());
                                ((MyGLSurfaceView) previewSurfaceView).setCameraRender(false); // 关闭摄像头实时图
                            } else {
                                surface = surfaceHolder.getSurface();
                            }

                            avcDecoder = new AVCDecoder(service, this, surface, mimeType);
                            realSurfaceType = targetSurfaceType;
                            Log.i(TAG, "chekCreateAvcEncoder end");
                        } else {
                            Log.i(TAG, "chekCreateAvcEncoder:avcDecoder not null");
                        }
                    }
                }
            } else {
                Log.i(TAG, "chekCreateAvcEncoder:Surface_videoSession:" + Surface_videoSession);
                if (Surface_videoSession != null) {
                    if (Config.needMirrorPreview()) {
                        Boolean result = (Boolean) ((View) Surface_videoSession).getTag(R.id.tag1);
                        if (result != null && result) {
                            ((View) Surface_videoSession).setScaleX(1); // 取消Surface水平镜像
                            ((View) Surface_videoSession).setTag(R.id.tag1, false);
                        }
                    }
                    if (Surface_videoSession instanceof SurfaceView) {
                        if (((SurfaceView) Surface_videoSession).getHolder() != null) {
                            if (avcDecoder == null) {
                                Surface surface;
                                if (Surface_videoSession instanceof MyGLSurfaceView) {
                                    Log.i(TAG, "不切换:GLSurfaceView:mode:" + mode);
                                    surface = new Surface(((MyGLSurfaceView) Surface_videoSession).getSurfaceTexture());
                                    ((MyGLSurfaceView) Surface_videoSession).setCameraRender(false); // 关闭摄像头实时图
                                } else {
                                    surface = ((SurfaceView) Surface_videoSession).getHolder().getSurface();
                                }

                                avcDecoder = new AVCDecoder(service, this, surface, mimeType);
                                realSurfaceType = targetSurfaceType;
                                Log.i(TAG, "chekCreateAvcEncoder end");
                            } else {
                                Log.i(TAG, "chekCreateAvcEncoder:avcDecoder not null");
                            }
                        }
                    } else if (Surface_videoSession instanceof TextureView) {
                        if (((TextureView) Surface_videoSession).getSurfaceTexture() != null) {
                            if (avcDecoder == null) {
                                avcDecoder = new AVCDecoder(service, this, new Surface(((TextureView) Surface_videoSession)
                                        .getSurfaceTexture()), mimeType);
                                realSurfaceType = targetSurfaceType;
                                Log.i(TAG, "chekCreateAvcEncoder end");
                            } else {
                                Log.i(TAG, "chekCreateAvcEncoder:avcDecoder not null");
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns an empty string for modes not listed here, such as VIDEO_MODE_GETPHOTO and the face
     * and patrol modes.
     */
    public String getModeString() {
        String str = "";
        if (getMode() == VIDEO_MODE_CALL || getMode() == VIDEO_MODE_HANDFREE) {
            str = service.getString(R.string.videoChat);
        } else if (getMode() == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL) {
            str = service.getString(R.string.VoiceCall);
        } else if (getMode() == VIDEO_MODE_AUDIORECORD) {
            str = service.getString(R.string.AudioRecord);
        } else if (getMode() == VIDEO_MODE_VIDEORECORD) {
            str = service.getString(R.string.VideoRecord);
        } else if (getMode() == VIDEO_MODE_FUN) {
            str = service.getString(R.string.VideoCall);
        } else if (getMode() == VIDEO_MODE_MONITOR) {
            str = service.getString(R.string.VideoMonitor);
        } else if (getMode() == VIDEO_MODE_AUDIOMONITOR) {
            str = service.getString(R.string.AudioMonitor);
        } else if (getMode() == VIDEO_MODE_UPLOAD || getMode() == VIDEO_MODE_UPLOAD_TOUSER) {
            str = service.getString(R.string.VideoUpload);
        } else if (getMode() == VIDEO_MODE_DISTRIBUTE) {
            str = service.getString(R.string.VideoDistribute);
        } else if (getMode() == VIDEO_MODE_PREVIEW) {
            str = service.getString(R.string.Preview);
        }
        return str;
    }

    /**
     * 判断是否需要视频解码器进行视频解码
     */
    public boolean needCreateAVCDecoder() {

        // Two-way video calls always decode. Otherwise the receiving side decodes upload and
        // distribute video and the sending side decodes fun and monitor video, matching the
        // directions decodeVideo lets through.
        boolean needInit = mode == VIDEO_MODE_CALL || mode == VIDEO_MODE_HANDFREE;
        if (type == VIDEO_TYPE_RECEIVE) {
            needInit = needInit || mode == VIDEO_MODE_UPLOAD || mode == VIDEO_MODE_UPLOAD_TOUSER ||
                    mode == VIDEO_MODE_DISTRIBUTE;
        } else {
            needInit = needInit || mode == VIDEO_MODE_FUN || mode == VIDEO_MODE_MONITOR;
        }

        Log.e(TAG, "needCreateAVCDecoder:" + needInit);
        return needInit;
    }

    /**
     * Closes a decoder that renders into the wrong place. On the preview session that is a decoder
     * still on its own surface (0); elsewhere it is one still on the preview surface (1), unless
     * the recorder has a start pending. checkStartAvcDecoder can rebuild only after this has
     * cleared the old decoder.
     */
    public void checkCloseAvcDecoder() {
        Log.e(TAG, "checkCloseAvcDecoder realSurfaceType:" + realSurfaceType);
        if (service.getVideoSessionManager().needSwitchPreview() && this == service
                .getVideoSessionManager().getPreviewVideoSession()) {
            if (realSurfaceType == 0) {
                Log.e(TAG, "checkCloseAvcDecoder closeAvcDecoder");
                closeAvcDecoder();
            }
        } else {
            if (realSurfaceType == 1) {
                if (!service.getVideoRecoderManager().hasPostStartVideoRecord()) { // 没有执行切换开始录像线程
                    Log.e(TAG, "checkCloseAvcDecoder closeAvcDecoder");
                    closeAvcDecoder();
                }
            }
        }
    }

    /**
     * 检查是否解码器显示的Surface与当前需要显示的Surface是否一致
     */
    public void checkStartAvcDecoder() {
        // If the decoder is not on the wanted surface, this sets the target, tries to build a
        // decoder there and asks the sender for a keyframe so the new decoder has a starting
        // picture. While a decoder still exists on the old surface, the build step does nothing.
        if (needCreateAVCDecoder()) {
            if (service.getVideoSessionManager().needSwitchPreview() && this == service
                    .getVideoSessionManager().getPreviewVideoSession()) {
                if (realSurfaceType != 1) {
                    targetSurfaceType = 1; // 显示本地视频
                    Log.i(TAG, "checkStartAvcDecoder：chekCreateAvcEncoder:targetSurfaceType:1");
                    chekCreateAvcDecoder();
                    requestIFrame();
                } else {
                    Log.i(TAG, "checkStartAvcDecoder:chekCreateAvcEncoder:targetSurfaceType already is 1");
                }
            } else {
                if (realSurfaceType != 0) {
                    targetSurfaceType = 0; // 显示远程视频
                    Log.i(TAG, "checkStartAvcDecoder：chekCreateAvcEncoder:targetSurfaceType:0");
                    chekCreateAvcDecoder();
                    requestIFrame();
                } else {
                    Log.i(TAG, "checkStartAvcDecoder:chekCreateAvcEncoder:targetSurfaceType already is 0");
                }
            }
        }
    }

    /**
     * 移除Surface后重新加入
     */
    public void postDelayedRemoveSurfaceCallback() {
        // Detaches and re-attaches the video view in two separate handler turns, because the
        // remove runnable posts the add runnable. Pending runs are cancelled first, so repeated
        // calls collapse into one cycle. The waiting flag stays true until onSurfaceCreated clears
        // it.
        Log.i(TAG, "postDelayedRemoveSurfaceCallback:mode:" + mode);
        isWaitingForSurfaceTextureAvailable = true;
        service.getHandler().removeCallbacks(removeSurfaceCallback);
        service.getHandler().postDelayed(removeSurfaceCallback, 0);
    }

    class RemoveSurfaceCallback implements Runnable {

        @Override
        public void run() {
            removeSurface();
            service.getHandler().removeCallbacks(addSurfaceCallback);
            service.getHandler().postDelayed(addSurfaceCallback, 0);
        }
    }

    public void removeSurface() {
        Log.e(TAG, "removeSurface");
        // The text and face overlays are detached as well, so addSurface can add them back after
        // the video view, keeping them after it in child order.
        AndroidUtil.removeView((View) Surface_videoSession);
        ((View) Surface_videoSession).setVisibility(View.GONE);

        AndroidUtil.removeView(TextView_videoCenterName);
        AndroidUtil.removeView(TextView_videoInfo);
        AndroidUtil.removeView(RelativeLayout_faceResult_upload);
    }

    class AddSurfaceCallback implements Runnable {

        @Override
        public void run() {
            addSurface();
        }

    }

    public void addSurface() {
        Log.e(TAG, "addPreviewSurface");
        AndroidUtil.addView((ViewGroup) sessionView, (View) Surface_videoSession);
        ((View) Surface_videoSession).setVisibility(View.VISIBLE);
        AndroidUtil.addView((ViewGroup) sessionView, TextView_videoCenterName);
        AndroidUtil.addView((ViewGroup) sessionView, TextView_videoInfo);
        AndroidUtil.addView((ViewGroup) sessionView, RelativeLayout_faceResult_upload);
        videoSessionManager.updateVideoView();
    }

    public TextureViewInterface getSurface() {
        return Surface_videoSession;
    }

    public int getAudioPacketLossCount() {
        return audioPacketLossCount;
    }

    public void setAudioPacketLossCount(int audioPacketLossCount) {
        this.audioPacketLossCount = audioPacketLossCount;
    }

    public int getAudioPacketCount() {
        return audioPacketCount;
    }

    public void setAudioPacketCount(int audioPacketCount) {
        this.audioPacketCount = audioPacketCount;
    }

    /**
     * 请求关键帧
     */
    public void requestIFrame() {
        // Sent only while a decoder exists. The one-byte control message goes to this session's
        // user id.
        if (avcDecoder != null) {
            byte[] data = new byte[1];
            data[0] = 0x05;
            service.SendVideoControlData(data, 1, getUserId());
        }
    }

    /**
     * Set by postDelayedRemoveSurfaceCallback and cleared by onSurfaceCreated. While it is true,
     * close and onSurfaceCreated clear the recorder's pending-start flag.
     */
    private boolean isWaitingForSurfaceTextureAvailable; // 是否等待Surface加入

    /**
     * Adds one per call; nothing in this class resets it.
     */
    public void addSecond() {
        totalSecond++;
    }

    public int getTotalSecond() {
        return totalSecond;
    }

    public boolean isNeedVoiceWhenStart() {
        return needVoiceWhenStart;
    }

    public void setNeedVoiceWhenStart(boolean needVoiceWhenStart) {
        this.needVoiceWhenStart = needVoiceWhenStart;
    }

    public boolean isVideoCenterImageViewVisible() {
        return AndroidUtil.isVisible(ImageView_videoCenter);
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void hideFaceView() {
    }

    public void notifyDropFrame() {
        Log.e(TAG, "notifyDropFrame");
        videoSessionManager.notifyDropFrame(userId);
    }

    /**
     * Unlike setStatus, this always overwrites the time, even when one is already set.
     */
    public void resetConnectedTime() {
        connectedTime = System.currentTimeMillis();
    }

    /**
     * Two version types always report false. Otherwise the field decides; it starts true and has
     * no setter.
     */
    public boolean needSaveVideo() {
        if (Config.VersionType == Config.VERSION_zfy_fangyuan_ptt || Config.VersionType == Config.VERSION_FireControl) {
            return false;
        }
        return needSaveVideo;
    }

    public MediaFormat getAudioMediaFormat() {
        return audioMediaFormat;
    }

    public void setAudioMediaFormat(MediaFormat audioMediaFormat) {
        this.audioMediaFormat = audioMediaFormat;
    }

    public MediaFormat getVideoMediaFormat() {
        return videoMediaFormat;
    }

    public void setVideoMediaFormat(MediaFormat videoMediaFormat) {
        this.videoMediaFormat = videoMediaFormat;
    }

    /**
     * Stores the AAC decoder's output format, which lets decodeAudio start recording audio.
     */
    public void handleAACDecodeOut(MediaFormat audioMediaFormat) {
        this.audioMediaFormat = audioMediaFormat;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    /**
     * Returns the offsets of the first three 00 00 00 01 start codes, in order; missing ones stay
     * 0, which decodeVideo reads as absent. The offsets point at the start code itself, so each
     * cut slice keeps its prefix. Start codes at 0, 14 and 22 give [0, 14, 22].
     */
    public int[] getH264Data(byte[] data) {
        int[] list = new int[3];
        int n = 0;
        for (int i = 0; i < data.length - 3; i++) {
            if ((data[i] == 0x00) && (data[i + 1] == 0x00) && (data[i + 2] == 0x00) && (data[i + 3] == 0x1)) {
                list[n] = i;
                if (n == 0) {
                    Log.e(TAG, "getH264Data:sps index:" + i);
                } else if (n == 1) {
                    Log.e(TAG, "getH264Data:pps index:" + i);
                } else if (n == 2) {
                    Log.e(TAG, "getH264Data:data index:" + i);
                    break;
                }
                n++;
            }
        }
        return list;
    }

    /**
     * Same scan for up to four start codes. The loop stops as soon as the fourth is found, and
     * missing entries stay 0.
     */
    public int[] getH265Data(byte[] data) {
        int[] list = new int[4];
        int n = 0;
        for (int i = 0; i < data.length - 3; i++) {
            if ((data[i] == 0x00) && (data[i + 1] == 0x00) && (data[i + 2] == 0x00) && (data[i + 3] == 0x1)) {
                list[n] = i;
                n++;
            }
            Log.e(TAG, "getH265Data:n:" + n);
            if (n == 4) {
                Log.e(TAG, "getH265Data:i:" + i);
                break;
            }
        }
        return list;
    }

    public boolean isNeedShowSwitchVolume() {
        return needShowSwitchVolume;
    }

    public void setNeedShowSwitchVolume(boolean needShowSwitchVolume) {
        this.needShowSwitchVolume = needShowSwitchVolume;
    }

    public long getLastReceieAudioDataTime() {
        return lastReceieAudioDataTime;
    }

    public void setLastReceieAudioDataTime(long lastReceieAudioDataTime) {
        this.lastReceieAudioDataTime = lastReceieAudioDataTime;
    }

    public boolean isUseAudioFec() {
        return useAudioFec;
    }

    public boolean isSurfaceShowed() {
        return isSurfaceShowed;
    }

    public void setSurfaceShowed(boolean surfaceShowed) {
        isSurfaceShowed = surfaceShowed;
    }

    class SurfaceViewListener implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.e(TAG, "surfaceCreated");
            onSurfaceCreated();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e(TAG, "surfaceDestroyed:" + holder);
            // In the M520 version, if the destroyed holder is the one the HaiSi UVC camera
            // previews into, that preview is stopped.
            if (Config.VersionType == Config.VERSION_zfy_M520) {
                Log.e(TAG, "surfaceDestroyed:HaiSiUVCCameraService:" + HaiSiUVCCameraService.getInstance(service).getSurfaceHolder());
                if (HaiSiUVCCameraService.getInstance(service).getSurfaceHolder() == holder) {
                    HaiSiUVCCameraService.getInstance(service).stopPreview(false);
                }
            }
            // isSurfaceShowed stays false until the next surfaceCreated.
            isSurfaceShowed = false;
        }
    }

    class TextureViewSurfaceTextureListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            String str = getModeString();
            Log.e(TAG, "onSurfaceTextureAvailable:模式：" + str + "," + width + "," + height);
            // width and height are only logged here; the texture size fields are set only in
            // onSurfaceTextureSizeChanged.
            onSurfaceCreated();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            String str = getModeString();
            Log.e(TAG, "onSurfaceTextureSizeChanged:模式：" + str + "," + width + "," + height);
            // Stored for the transform matrix in normalSurfaceViewSize; the layout pass that
            // follows applies it.
            surfaceTextureWidth = width;
            surfaceTextureHeight = height;
            videoSessionManager.updateVideoView();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            String str = getModeString();
            Log.e(TAG, "onSurfaceTextureDestroyed:模式：" + str);
            isSurfaceShowed = false;
            // Returning false tells TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            getModeString();
        }
    }

    /**
     * 更新人脸识别相关信息
     */
    public void updateFaceRecognitionResult(String faceInfo) {
        // Only the live face-recognition mode shows the result text.
        if (mode == VideoSession.VIDEO_MODE_FaceRecognition) {
            if (TextView_faceResult != null) {
                TextView_faceResult.setText(faceInfo);
            }
        }
    }

    public void updateFaceUploadResult(String faceInfo) {
    }

    /**
     * True once a Speex packet has created the Speex decoder, until closeSpeexDecoder releases it.
     */
    public boolean isPlaySpeex() {
        Boolean playSpeex = false;
        if (speexDecoder != null) {
            playSpeex = true;
        }
        Log.e(TAG, "isPlaySpeex:" + playSpeex);
        return playSpeex;
    }

    public void moveFaceResult(int left, int top, int parentWidth, int parentHeight) {
        Log.i(TAG, "moveFaceResult:" + left + "&" + top + "&" + parentWidth + "&" + parentHeight);
    }

    public long getLastReceiveDataTime() {
        return lastReceiveDataTime;
    }

    public void setLastReceiveDataTime(long lastReceiveDataTime) {
        this.lastReceiveDataTime = lastReceiveDataTime;
    }
}
