/*
 * Records per-session media into MP4 files, keeping one MyMediaMuxer per set id in mediaMuxerMap.
 * Callers register with startMediaMuxer under a flag and release with stopMediaMuxer. The muxer is
 * created on the first flag and finalised when the last flag leaves or a null flag forces a stop.
 * handleRecordData feeds encoded audio and video samples into the muxer and rolls to a new file
 * when the duration limit or size cap is passed. realStopMediaMuxer finalises a file by renaming
 * important recordings, scheduling a preview picture and notifying the main view. The start, stop,
 * restart and data paths run under lockObject.
 */
package com.jaltatix.manager;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyMediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaMuxerManager {
	private static final String TAG = MediaMuxerManager.class.getSimpleName();
	private static MediaMuxerManager instance;
	private MyMediaMuxer mediaMuxer;
	/**
	 * Duration limit in seconds for one file, reloaded from preferences on each sample in
	 * handleRecordData; 0 turns off time-based splitting.
	 */
	private int VideoSegmentationStorage;
	private ArrayList<String> flagArrayList = new ArrayList<>();
	/**
	 * Scene type fixed at construction; handleRecordData picks file splitting or the patrol time
	 * limit from this value, not from the per-muxer scene type passed to startMediaMuxer.
	 */
	private int sceneType;
	private boolean hasUpload = false;
	/**
	 * Guards mediaMuxerMap and the muxers in it; Java monitors are reentrant, so handleRecordData
	 * can call restartMediaMuxer while already holding this lock.
	 */
	private Object lockObject = new Object();
	private PocService service;
	/**
	 * Active muxers keyed by set id; an entry exists only between a successful creation and a
	 * stop.
	 */
	private HashMap<Long,MyMediaMuxer> mediaMuxerMap = new HashMap<>();

	public MediaMuxerManager(PocService service, int sceneType) {
		this.service = service;
		this.sceneType = sceneType;
	}

	/**
	 * Each flag is one holder of the recording for setId. A flag already present is not added
	 * twice, so repeated starts with one flag need only one stop. When the EnableMediaMuxer
	 * preference is off, nothing happens.
	 */
	public void startMediaMuxer(long setId,String flag,boolean isNeedSaveMessage,boolean saveReceiveUpload,int sceneType,int type) {
		synchronized (lockObject) {
			Log.i(TAG, "startMediaMuxer:" + setId+":" + isNeedSaveMessage);
			MyMediaMuxer mediaMuxer = mediaMuxerMap.get(setId);
			Log.i(TAG, "mediaMuxer:" + mediaMuxer+":"+mediaMuxerMap);
			Boolean enableMediaMuxer = AndroidUtil.loadSharedPreferences(service, "EnableMediaMuxer",Constant.getDefaultEnableMediaMuxer());
			if(enableMediaMuxer) {
				if (mediaMuxer == null) {
					// Creation can fail without an error (version, low memory on some models, no
					// video path), so the map is read again and null is tolerated below.
					realStartMediaMuxer(setId, isNeedSaveMessage, flag, sceneType,  type);
					mediaMuxer = mediaMuxerMap.get(setId);
					if (mediaMuxer != null && saveReceiveUpload) {
						mediaMuxer.setSaveReceiveUpload(true);
					}
					// Type 0 notifies the service even when no muxer could be created.
					if(type == 0) {
						service.notifyMediaMuxerStart();
					}
				} else {
					// An existing muxer only gains these options; passing false never clears them.
					if (isNeedSaveMessage) {
						mediaMuxer.setNeedSaveMessage(true);
					}
					if(saveReceiveUpload) {
						mediaMuxer.setSaveReceiveUpload(true);
					}
				}
				if (mediaMuxer != null && !mediaMuxer.getFlagArrayList().contains(flag)) {
					mediaMuxer.getFlagArrayList().add(flag);
					Log.el("StartAudioRecord", mediaMuxer.getFlagArrayList());
				}
			}
		}
	}
	/**
	 * Builds a muxer at a fresh path, stores it in the map and also keeps it in the mediaMuxer
	 * field; callers here hold lockObject. The flag parameter is not used.
	 */
	public void realStartMediaMuxer(long setId,boolean isNeedSaveMessage,String flag,int sceneType,int type) {
		if (Config.VersionType != Config.Version_L243_NotSave && (!Config.isDSJP2CModel() || !AndroidUtil.isLowMemory(service))) {
			String path = getVideoRecordFilePath();
			if (path != null) {
				mediaMuxer = new MyMediaMuxer(service, path);
				if (isNeedSaveMessage) {
					mediaMuxer.setNeedSaveMessage(true);
				}
				mediaMuxer.setSceneType(sceneType);
				mediaMuxer.setType(type);
				mediaMuxerMap.put(setId,mediaMuxer);
			}
		}
	}
	/**
	 * Removes one holder. The file is finalised when no flags remain, or at once when flag is
	 * null; with flags [a,b], stop(a) keeps recording and stop(b) closes it.
	 */
	public void stopMediaMuxer(long setId,String flag)  {
		synchronized (lockObject) {
			Log.i(TAG, "stopMediaMuxer:id:" + setId);
			Log.i(TAG, "stopMediaMuxer:flag:" + flag);
			MyMediaMuxer mediaMuxer = mediaMuxerMap.get(setId);
			Log.i(TAG, "mediaMuxer:" + mediaMuxer);
			if (mediaMuxer != null) {
				if (flag != null) {
					mediaMuxer.getFlagArrayList().remove(flag);
				}
				Log.el(TAG, mediaMuxer.getFlagArrayList());
				if (mediaMuxer.getFlagArrayList().size() == 0 || flag == null) {
					realStopMediaMuxer(setId);
					// Removed here as well because the empty-file branch of realStopMediaMuxer
					// closes the muxer without removing it.
					mediaMuxerMap.remove(setId);
					if(mediaMuxer.getType() == 0) {
						service.notifyMediaMuxerStop();
					}
				}
			}
		}
	}

	public void stopAllMediaMuxer() {
		// iterate over a copy, realStopMediaMuxer may remove entries from the map
		for (Long setId : new ArrayList<>(mediaMuxerMap.keySet())) {
			realStopMediaMuxer(setId);
			mediaMuxerMap.remove(setId);
		}
	}

	/**
	 * Reads the stored preference and maps it through a Config routine chosen by device model or
	 * version; the result is compared with elapsed seconds in handleRecordData.
	 */
	public int getVideoSegmentationStorage() {
		int videoSegmentationStorage = (int) AndroidUtil.loadSharedPreferences(service, "VideoSegmentationStorage", Constant.getDefaultVideoSegmentationStorage());
		if(Build.MODEL.equals("S3711")){
			videoSegmentationStorage=Config.getSpecialVideoSegmentationStorage(videoSegmentationStorage);
		}else if(Config.IsVersionType(Config.VERSION_Zfy_VT200E)||Build.MODEL.equals("VT680Q")) {
			videoSegmentationStorage=Config.getBIGVideoSegmentationStorage(videoSegmentationStorage);
		}else {
			videoSegmentationStorage=Config.getVideoSegmentationStorage(videoSegmentationStorage);
		}
		return videoSegmentationStorage;
	}

	/**
	 * Closes the muxer for setId and hands the finished file on. The main view is notified only
	 * for a non-empty file, while an empty one is just closed. Expects the map to hold setId.
	 */
	public void realStopMediaMuxer(long setId) {
		MyMediaMuxer mediaMuxer = mediaMuxerMap.get(setId);
        Log.i(TAG, "StopMediaMuxer:" + mediaMuxer);
		Log.e(TAG, "realStopMediaMuxer");
        AndroidUtil.CheckVideoMemory(service);
        String filePath = mediaMuxer.getFilePath();
        boolean isNeedSaveMessage = mediaMuxer.isNeedSaveMessage();
        boolean saveReceiveUpload = mediaMuxer.isSaveReceiveUpload();
        if (filePath != null) {
            File file = new File(filePath);
            if(file.exists()) {
                if (service.getVideoSessionManager().isImportant()) {
                    // For example, /v/a.mp4 becomes /v/a plus Constant.Suffix_Important plus .mp4,
                    // and the later steps use the renamed file.
                    String newPath = filePath.replace(".mp4", "") + Constant.Suffix_Important + ".mp4";
                    file.renameTo(new File(newPath));
                    filePath = newPath;
                    file = new File(filePath);
                }
                final String path = filePath;
                final String previewPicturePath = getPreviewPicturePath(path);
                final boolean isImportant = service.getVideoSessionManager().isImportant();
                if (previewPicturePath != null) {
                    // The preview is drawn one second later on the service handler, from the final
                    // path captured in these locals.
                    service.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtil.savePreviewPicture(service, path, previewPicturePath, isImportant);
                        }
                    }, 1000);
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Log.i(TAG, "file.path:" + file.getAbsolutePath());
                Log.i(TAG, "file.length:" + file.length());
                if (file.length() > 0) {
                    Log.i(TAG, "closemediaMuxer:" + mediaMuxer);
					mediaMuxerMap.remove(setId);
                    if (mediaMuxer != null) {
                        mediaMuxer.close();
                    }
                    if (service.getMainView() != null) {
                        service.getMainView().notifyMediaMuxerStop(isNeedSaveMessage, setId, saveReceiveUpload, file,mediaMuxer.getSceneType(), previewPicturePath, path);
                    }
                } else {
                    if (mediaMuxer != null) {
                        mediaMuxer.close();
                        if (mediaMuxer.getSceneType() == VideoSession.SceneType_Face) {
                            AndroidUtil.sendBroadcast(service, "com.jaltatix.faceresult", "result", 5);
                        }
                    }
                }
            }
        }
	}

	/**
	 * Picks a name that does not exist yet: if name.mp4 is taken, it tries name-1.mp4, then
	 * name-2.mp4, and so on. Returns null when Config gives no video root.
	 */
	public String getVideoRecordFilePath() {
		String rootPath = Config.getVideoPath(service);
		if(rootPath == null) {
			return  null;
		} else {
			String fileName = service.getRecordFileName();
			String filePath = rootPath + "/" + fileName + ".mp4";
			File file = new File(filePath);
			int i = 1;
			while (file.exists()) {
				filePath = rootPath + "/" + fileName + "-" + i++ + ".mp4";
				file = new File(filePath);
			}
			return filePath;
		}
	}

	/**
	 * For /v/a.mp4 this returns the preview directory plus /a.mp4.png; it returns null when the
	 * video file does not exist.
	 */
	public String getPreviewPicturePath(String videoPath) {
		File videoFile = new File(videoPath);
		if(videoFile.exists()) {
			return Config.getPreviewPicturePath(service) + "/" + videoFile.getName() + ".png";
		}
		return null;
	}

	public MyMediaMuxer getMediaMuxer(long setId) {
		return mediaMuxerMap.get(setId);
	}
	/**
	 * Rolls the recording to a new file. The old flag list is kept, the old muxer finalised, and a
	 * new one created with the same save-message, scene and type settings. The holders are then
	 * restored so later stops still match.
	 */
	public void restartMediaMuxer(long setId) {
		synchronized (lockObject) {
			MyMediaMuxer mediaMuxer = mediaMuxerMap.get(setId);
			if (mediaMuxer != null) {
				ArrayList<String> flagArrayList = mediaMuxer.getFlagArrayList();
				realStopMediaMuxer(setId);
				mediaMuxerMap.remove(setId);
				realStartMediaMuxer(setId, mediaMuxer.isNeedSaveMessage(), null, mediaMuxer.getSceneType(), mediaMuxer.getType());
				mediaMuxer = mediaMuxerMap.get(setId);
				if (mediaMuxer != null) {
					mediaMuxer.setFlagArrayList(flagArrayList);
				}
			}
		}
	}
	/**
	 * Writes one encoded sample for setId; data is dereferenced for logging first. The time and
	 * size checks run before writing, so the sample that crosses a limit goes into the new file.
	 */
	public void handleRecordData(long setId,MediaFormat format, byte[] data, boolean isVideo, boolean isIFrame,int trackIndex) {
		synchronized (lockObject) {
			Log.i("handleRecordData", "begin");
			Log.i("handleRecordData", "isVideo:" + isVideo);
			Log.i("handleRecordData", "data:" + data.length);
			MyMediaMuxer mediaMuxer = mediaMuxerMap.get(setId);
			if (mediaMuxer != null) {
				long presentationTimeUs = mediaMuxer.getPresentationTimeUs();
				Log.i("handleRecordData", "presentationTimeUs:" + presentationTimeUs);
				Log.i("handleRecordData", "VideoSegmentationStorage:" + VideoSegmentationStorage);
				Log.i("handleRecordData", "FileLength:" + mediaMuxer.getFileLength());
				// Refreshed on each call, so a changed preference applies to the next sample; the
				// log line above still shows the previous value.
				VideoSegmentationStorage = getVideoSegmentationStorage();
				if(sceneType == VideoSession.SceneType_Default) {
					// 2048 * 1024 * 1024L = 2147483648 bytes; the trailing L makes the last
					// product long, so it does not overflow int.
					long maxSize = (2048 * 1024 * 1024L);
					Log.i("handleRecordData", "maxSize:" + maxSize);
					// Uses whole seconds by integer division. With a limit of 300, 300999999 us
					// gives 300 and keeps writing, while 301000000 gives 301 and rolls over.
					if ((presentationTimeUs / 1000000 > VideoSegmentationStorage && VideoSegmentationStorage !=0) || mediaMuxer.getFileLength() > maxSize) {
						restartMediaMuxer(setId);
						Log.i("handleRecordData", "restartMediaMuxer");
						mediaMuxer = mediaMuxerMap.get(setId);
						if (mediaMuxer == null) {
							return;
						}
						presentationTimeUs = mediaMuxer.getPresentationTimeUs();
					}
				} else if(sceneType == VideoSession.SceneType_Patrol) {
					// Every sample at or past 60 seconds posts another stop request to the
					// handler.
					if(presentationTimeUs / 1000000 >= 60) {
						service.getHandler().post(new Runnable() {
							@Override
							public void run() {
								service.getVideoSessionManager().stopPatrolVideo();
							}
						});
					}
				}
				Log.i("handleRecordData", "isReady:" + mediaMuxer.isReady());
				// Samples are dropped until the muxer reports ready and a format is known, and
				// they are written only once it has started.
				if (mediaMuxer.isReady() && format != null) {
					MediaCodec.BufferInfo bufferInfo = null;
					if (isVideo) {
						Log.i("handleRawVideoData", "isIFrame:" + isIFrame);
						Log.i("handleRawVideoData", "getVideoFrameCount:" + mediaMuxer.getVideoFrameCount());
						if (mediaMuxer.getVideoFrameCount() == 0 && !isIFrame) {//第一个帧必须是I帧
							service.getVideoRecoderManager().requestLocalTypeIFrame();//请求I帧
							return;
						}
						mediaMuxer.addVideoTrack(format, trackIndex);
						bufferInfo = mediaMuxer.getBufferInfo(data, presentationTimeUs, true, isIFrame);
					} else {
						mediaMuxer.addAudioTrack(format);
						bufferInfo = mediaMuxer.getBufferInfo(data, presentationTimeUs, false, false);
					}
					ByteBuffer buffer = mediaMuxer.getByteBuffer(data, bufferInfo);
					if (mediaMuxer.isStarted()) {

						mediaMuxer.writeSampleData(buffer, bufferInfo, isVideo);
					}
				}
			}
		}
		Log.i("handleRecordData", "end");
	}

	public boolean isSaving(long setId) {
		return mediaMuxerMap.get(setId)!=null;
	}

	public boolean isStartMediaMuxer() {
		return mediaMuxerMap.size()>0;
	}

}
