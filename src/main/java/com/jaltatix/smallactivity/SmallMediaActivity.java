/*
 * Shows a day-grouped browser for either recorded voice messages or media files on storage, chosen
 * by the "MediaType" intent extra. In voice mode, messages loaded from the database are reduced to
 * a descending list of day strings, and picking a day fills the record list, where a click starts
 * or stops playback through the service instance held in PocService.Self. In file mode, a set of
 * storage folders is scanned for videos and images, which are bucketed by last-modified day. A
 * two-button chooser then leads to a day list and then a file list. The int field showType records
 * the current screen and decides what clicks, the back key and the shared record adapter do.
 */
package com.jaltatix.smallactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.jaltatix.BaseActivity;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SmallMediaActivity extends BaseActivity {
	private static final String TAG = "SmallFileActivity";

	/**
	 * Every message the database query returned; the day list and both filtered lists are derived
	 * from it.
	 */
	private ArrayList<MyMessage> allVoiceMessages = new ArrayList<MyMessage>();

	/**
	 * Voice messages of the selected day only; filterTypeVoiceMessages is then cut from this by
	 * sender direction and is what the record adapter shows.
	 */
	private ArrayList<MyMessage> filterDateVoiceMessages = new ArrayList<MyMessage>();
	private ArrayList<MyMessage> filterTypeVoiceMessages = new ArrayList<MyMessage>();

	private ListView ListView_showTime;
	private ListView ListView_showRecord;
	private RelativeLayout RelativeLayout_Media;

	private MyRecordListAdapter myRecordListAdapter;
	private MyRecordTimeListAdapter myRecordTimeListAdapter;

	/**
	 * Screen states stored in showType; the last three are used only in file mode, where the video
	 * and photo states reuse the record list with file rows.
	 */
	private final int ShowType_showTime = 0;
	private final int ShowType_showRecords = 1;
	private final int ShowType_showMedia = 2;
	private final int ShowType_showVideo = 3;
	private final int ShowType_showPhoto = 4;
	private int showType = ShowType_showTime;

	private final int MediaType_VoiceRecord = 0;
	private final int MediaType_File = 1;

	private long lastId;

	private TextView TextView_title;

	/**
	 * Which media kind the chooser picked; showOneDayVoices reads it to pick the video or photo
	 * day map.
	 */
	private int selectType = ShowType_showVideo;
	private RelativeLayout RelativeLayout_showPicture;
	private RelativeLayout RelativeLayout_showVideo;
	private int MediaType = MediaType_VoiceRecord;

	/**
	 * Sorted, de-duplicated day strings for voice mode; filterRecordTimes is the copy the day
	 * adapter reads and is replaced wholesale on each mode or chooser switch.
	 */
	private ArrayList<String> showTimes = new ArrayList<String>();
	private ArrayList<String> filterRecordTimes = new ArrayList<String>();

	/**
	 * Sender-direction filter last applied (0 all, 1 sent, 2 received), reapplied when a new
	 * recording arrives.
	 */
	private int currentPostion = 0;

	private int lastMessageId = 0;
	private MyBroadcastReceiver myBroadcastReceiver;

	private RelativeLayout RelativeLayout_fullPicture;
	private PhotoView ImageView_fullPicture;

	/**
	 * Thumbnail cache keyed by file path, filled by LoadImageThread and read before any decode.
	 */
	private LruCache<String, Bitmap> lruCache;
	private ArrayList<String> paths = new ArrayList<String>();

	private ArrayList<String> videoTimes = new ArrayList<String>();
	private ArrayList<String> photoTimes = new ArrayList<String>();
	public ArrayList<File> videoCaches;
	public ArrayList<File> photoCaches;
	/**
	 * Files of the selected day and kind, cloned from a day map so that clearing it never empties
	 * the map's own list.
	 */
	private ArrayList<File> filterFileLists = new ArrayList<File>();
	private HashMap<String, ArrayList<File>> videoTimesMap = new HashMap<String, ArrayList<File>>();  // 用来存放同一个时间的数据集合
	private HashMap<String, ArrayList<File>> photoTimesMap = new HashMap<String, ArrayList<File>>();  // 用来存放同一个时间的数据集合

	/**
	 * Day prefix last opened; the receiver uses it to rebuild the day's list after a new
	 * recording.
	 */
	private String showDataMessage;
	/**
	 * Row text view whose right-hand drawable is currently animating, and the id of the message it
	 * belongs to; -1 and null mean nothing is playing.
	 */
	private TextView currentVoiceInfoTextView = null;
	private DataBaseManager dataBaseManager;
	private int currentPlayingMessageId = -1;
	/**
	 * SQL tail passed to the voice query; updateVoiceMessages may replace it with an id lower
	 * bound ahead of the same ordering.
	 */
	private String extraSqlData = " order by time desc";
	private Drawable Drawable_voiceLeft;

	/**
	 * Reads the mode, sizes the thumbnail cache and builds the views. The cache budget is an
	 * eighth of the maximum heap in bytes: a 256 MB heap gives 33554432, and a 240 by 240 bitmap
	 * at 960 row bytes costs 230400 of it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_small);
		Intent intent = getIntent();
		MediaType = intent.getIntExtra("MediaType", MediaType_VoiceRecord);
		int lruCacheMaxSize = (int) Runtime.getRuntime().maxMemory() / 8;
		lruCache = new LruCache<String, Bitmap>(lruCacheMaxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		initView();

		// Lifts thread-policy checks for work after this point, such as database reads in the
		// receiver and file reads on item clicks; initView above runs before it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		registerReceiver();

	}

	/**
	 * Unregistering throws if the receiver was never registered; the catch only logs, so destroy
	 * always completes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(myBroadcastReceiver);
			myBroadcastReceiver = null;
		} catch (Exception e) {
			Log.i(TAG, "" + e.getMessage());
		}

	}

	/**
	 * Wires both lists to one click listener whose branch depends on showType. It then fills the
	 * data for the chosen mode and sets focus links for the lists that are visible. TextView_title
	 * is looked up after the chooser listeners are built, which works because those listeners only
	 * read it when clicked.
	 */
	private void initView() {
		Log.i(TAG, "initView");

		ListView_showRecord = findViewById(R.id.ListView_showRecord);
		myRecordListAdapter = new MyRecordListAdapter();
		ListView_showRecord.setAdapter(myRecordListAdapter);
		ListView_showRecord.setOnItemClickListener(new MyListItemClikListener());

		ListView_showTime = findViewById(R.id.ListView_showTime);
		myRecordTimeListAdapter = new MyRecordTimeListAdapter();
		ListView_showTime.setAdapter(myRecordTimeListAdapter);
		ListView_showTime.setOnItemClickListener(new MyListItemClikListener());
		ListView_showTime.setFocusable(true);

		Drawable_voiceLeft = getResources().getDrawable(AndroidUtil.getDrawableResourceId("voice_small"));
		// setCompoundDrawables draws with the drawable's own bounds, so a zero-size bounds
		// rectangle would show nothing.
		Drawable_voiceLeft.setBounds(0, 0, AndroidUtil.getDp(this, R.dimen.dp30), AndroidUtil.getDp(this, R.dimen.dp30));// 这一行必须要，否则不会显示

		RelativeLayout_fullPicture = findViewById(R.id.RelativeLayout_fullPicture);
		ImageView_fullPicture = findViewById(R.id.ImageView_fullPicture);
		ImageView_fullPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissFullScreenPicture();
			}
		});

		RelativeLayout_Media = findViewById(R.id.RelativeLayout_Media);
		RelativeLayout_showVideo = findViewById(R.id.RelativeLayout_showVideo);
		RelativeLayout_showPicture = findViewById(R.id.RelativeLayout_showPicture);

		// Both chooser buttons switch to the day list and load it with a copy of the matching day
		// strings.
		RelativeLayout_showVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				selectType = ShowType_showVideo;
				changeShowMediaView(ShowType_showTime);
				AndroidUtil.requestFocusAfterLayout(ListView_showTime);
				TextView_title.setText(getString(R.string.Video));
				filterRecordTimes = (ArrayList<String>) videoTimes.clone();
				myRecordTimeListAdapter.notifyDataSetChanged();
			}
		});
		RelativeLayout_showPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				selectType = ShowType_showPhoto;
				TextView_title.setText(getString(R.string.Picture));
				changeShowMediaView(ShowType_showTime);
				AndroidUtil.requestFocusAfterLayout(ListView_showTime);
				filterRecordTimes = (ArrayList<String>) photoTimes.clone(); // 创建新对象操作才不会互相影响
				myRecordTimeListAdapter.notifyDataSetChanged();
			}
		});

		// Must be found before the mode branch below, which sets the title and, in file mode,
		// calls changeShowMediaView, which also writes to it.
		TextView_title = findViewById(R.id.TextView_title);

		if (MediaType == MediaType_VoiceRecord) {
			updateVoiceMessages();
			initRecordTimeList();
			changeShowMediaView(ShowType_showTime);
			TextView_title.setText(getString(R.string.VoiceRecords));
		} else if (MediaType == MediaType_File) {
			changeShowMediaView(ShowType_showMedia);
			getAllFiles();
			TextView_title.setText(getString(R.string.Multimedia));
		}

		notifyDataSetChanged();

		refreshNextFocusId();
	}

	/**
	 * Loads voice messages newer than the stored last id into allVoiceMessages. Under the version
	 * check in Config, the query is limited to ids at or above a start id that the database
	 * returns for the configured count. If that count or the start id is not positive, no query is
	 * made at all.
	 */
	private void updateVoiceMessages() {//同步更新
		// 获取本机最后一条消息编号（无论哪个频道）
		lastId = AndroidUtil.loadSharedPreferences(this, Constant.LastId, 0L);

		dataBaseManager = DataBaseManager.getInstance(this);
		if (Config.IsVersionType(Config.Version_SIGMA)) {
			int LimitShowVoiceMessageCount = AndroidUtil.loadSharedPreferences(SmallMediaActivity.this, "LimitShowVoiceMessageCount", Constant.getDefaultLimitShowVoiceMessageCount());
			if (LimitShowVoiceMessageCount > 0) {
				int fromAudioStartId = dataBaseManager.getVoiceMessagesLimitCountId(lastId, LimitShowVoiceMessageCount);
				if (fromAudioStartId > 0) {
					extraSqlData = " and id >=" + fromAudioStartId + " order by time desc";
					dataBaseManager.getVoiceMessages(allVoiceMessages, lastId, extraSqlData);
				}
			}
		} else {
			dataBaseManager.getVoiceMessages(allVoiceMessages, lastId, extraSqlData);
		}
		Log.i(TAG, "updateVoiceMessages:" + lastMessageId);
	}

	/**
	 * Registers at most once per activity, guarded by the null check, for the save-audio and
	 * speech-finished actions. From Android 13 the flags-taking overload is required, so
	 * Config.RECEIVER_TYPE is passed there.
	 */
	private void registerReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.jaltatix.saveaudio");
		mFilter.addAction("com.jaltatix.tts.finish");
		mFilter.setPriority(Integer.MAX_VALUE);

		if (myBroadcastReceiver == null) {
			myBroadcastReceiver = new MyBroadcastReceiver();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(myBroadcastReceiver, mFilter, Config.RECEIVER_TYPE);
			} else {
				registerReceiver(myBroadcastReceiver, mFilter);
			}

			Log.i(TAG, "registerReceiver");
		}
	}

	/**
	 * Handles back and menu itself and passes every other key to the framework. Back acts only on
	 * key-up but is consumed on both down and up, so the framework's own back handling never sees
	 * it.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		int repeatCount = event.getRepeatCount();
		Log.i(TAG, "dispatchKeyEvent:" + "KeyCode:" + keyCode);
		Log.i(TAG, "dispatchKeyEvent:" + "Action:" + action);
		Log.i(TAG, "dispatchKeyEvent:" + "RepeatCount:" + repeatCount);
		// On this one device model the delete key stands in for back.
		if (Build.MODEL.equals("T5G") && keyCode == KeyEvent.KEYCODE_DEL) {
			keyCode = KeyEvent.KEYCODE_BACK;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (action == KeyEvent.ACTION_UP) {
				if (MediaType == MediaType_VoiceRecord) {
					if (showType == ShowType_showRecords) {
						changeShowMediaView(ShowType_showTime);
					} else {
						this.onBackPressed();
					}
				} else {
					// In file mode back steps outward: a full-screen picture closes first, then
					// the file list goes to the day list, the day list to the chooser, and the
					// chooser leaves the activity.
					if (!dismissFullScreenPicture()) {
						if (showType == ShowType_showVideo || showType == ShowType_showPhoto) {
							changeShowMediaView(ShowType_showTime);
						} else if (showType == ShowType_showTime) {
							changeShowMediaView(ShowType_showMedia);
						} else {
							this.onBackPressed();
						}
					}
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (action == KeyEvent.ACTION_UP) {
				// Menu is turned into an enter press, which activates the focused row.
				AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_ENTER);
			}
			return true;
		}
		Log.i("dispatchKeyEvent", "end");
		return super.dispatchKeyEvent(event);
	}

	//录音保存或者是tts播放结束回调
	class MyBroadcastReceiver extends BroadcastReceiver {

		/**
		 * A new recording reloads the voice data. On the day list only the day strings are
		 * rebuilt; on the record list the open day and the last direction filter are reapplied so
		 * the new message appears in place. A speech-finished broadcast resets the playing row and
		 * the playing id.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "onReceive:" + action);

			if (action.equals("com.jaltatix.saveaudio") && MediaType == MediaType_VoiceRecord) {
				updateVoiceMessages();
				if (showType == ShowType_showTime) {
					initRecordTimeList();
				} else {
					if (showDataMessage != null) {
						filterDateVoiceMessages.clear();
						for (MyMessage message : allVoiceMessages) {
							if (message.getTime().startsWith(showDataMessage) && message.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
								filterDateVoiceMessages.add(message);
							}
						}
					}
					filterTypeVoiceList(currentPostion);
					initRecordTimeList();
				}
				myRecordTimeListAdapter.notifyDataSetChanged();
			} else if (action.equals("com.jaltatix.tts.finish")) {
				if (currentVoiceInfoTextView != null) {
					stopVoiceAnimation(currentVoiceInfoTextView);
					currentVoiceInfoTextView = null;
				}
				currentPlayingMessageId = -1;
			}
		}
	}

	/**
	 * Each row's tag holds a different type per screen: a day string on the day list, a File on
	 * the photo and video lists, and a MyMessage on the record list. The catch turns any failure,
	 * such as a missing file, into the not-exist toast.
	 */
	public class MyListItemClikListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				if (showType == ShowType_showTime) {
					String showdate = (String) view.getTag();
					showOneDayVoices(showdate);
				} else if (showType == ShowType_showPhoto) {
					File file = (File) view.getTag();
					showFullPhoto(file.getPath());
				} else if (showType == ShowType_showVideo) {
					File file = (File) view.getTag();
					AndroidUtil.playVideo(SmallMediaActivity.this, file);
				} else if (showType == ShowType_showRecords) {
					MyMessage myMessage = (MyMessage) view.getTag();
					TextView TextView_voiceInfo3 = view.findViewById(R.id.TextView_voiceInfo3);
					// Clicking the row that is already playing stops it; otherwise any other
					// playing row is stopped first, so at most one animation runs.
					if (currentPlayingMessageId == myMessage.getId()) {
						if (PocService.Self != null) {
							PocService.Self.stopPlayMessageData(myMessage.getId());
						}
						stopVoiceAnimation(TextView_voiceInfo3);
						currentPlayingMessageId = -1;
						currentVoiceInfoTextView = null;
					} else {
						if (currentVoiceInfoTextView != null) {
							stopVoiceAnimation(currentVoiceInfoTextView);
							if (PocService.Self != null) {
								PocService.Self.stopPlayMessageData(currentPlayingMessageId);
							}
						}
						startVoiceAnimation(TextView_voiceInfo3);
						currentPlayingMessageId = myMessage.getId();
						currentVoiceInfoTextView = TextView_voiceInfo3;
						// Playback is started only when the service is absent or its stop call for
						// this id returns false. With no service the animation just set is undone.
						if (PocService.Self == null || !PocService.Self.stopPlayMessageData(myMessage.getId())) {
							if (PocService.Self == null) {
								stopVoiceAnimation(TextView_voiceInfo3);
								currentPlayingMessageId = -1;
								currentVoiceInfoTextView = null;
							} else if (myMessage.getUriString() != null) {
								byte[] data = CommonUtil.File2Bytes(myMessage.getUriString());
								// 跳过44字节的wav文件头
								if ( null != data && data.length > 44) {
									byte[] buffer = new byte[data.length - 44];
									System.arraycopy(data, 44, buffer, 0, buffer.length);
									Log.i(TAG, "onItemClick:" + "Uri:" + myMessage.getUriString());
									PocService.Self.PlayData(buffer, true, true, myMessage.getId() + "");
								}
							} else if (PocService.Self != null) {
								// Messages with no file path are played from encoded bytes stored
								// in the database, using the message's own format.
								byte[] data = dataBaseManager.getVoiceMessagesData(myMessage.getId());
								if (data != null) {
									int format = myMessage.getFormat();
									PocService.Self.playEncodedData(data, format, true, myMessage.getId() + "");
								}
							}
						}
					}
				}
			} catch (Exception e) {
				AndroidUtil.showToast(SmallMediaActivity.this, getString(R.string.FileNotExist));
				Log.i(TAG, "onItemClick:" + e.getMessage());
			}
		}
	}

	/**
	 * Serves file rows in file mode and voice rows otherwise, reading filterFileLists or
	 * filterTypeVoiceMessages to match.
	 */
	public class MyRecordListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (MediaType == MediaType_File) {
				return filterFileLists.size();
			} else {
				return filterTypeVoiceMessages.size();
			}
		}

		@Override
		public Object getItem(int position) {
			if (MediaType == MediaType_File) {
				return filterFileLists.get(position);
			} else {
				return filterTypeVoiceMessages.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (MediaType == MediaType_File) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.filelist_item_small, null);
				}

				ImageView imageView = view.findViewById(R.id.ImageView_file_view);
				TextView fileNameText = view.findViewById(R.id.TextView_file_name);
				TextView fileTimeText = view.findViewById(R.id.TextView_file_time);
				File currentFile = filterFileLists.get(position);
				String tmpName = currentFile.getName();
				// split drops trailing empty parts, so only a name with exactly one inner hyphen
				// qualifies; "a-b.jpg" becomes "a", a line break and "b", with the extension
				// removed afterwards.
				if (tmpName.split("-").length == 2) {
					tmpName = tmpName.replace("-", "\n");
				}
				fileNameText.setText(CommonUtil.getFileNameNoEx(tmpName));

				if (showType == ShowType_showPhoto) {
					// The path tag lets LoadImageThread find this view later and skip it if the
					// row has been reused for another file.
					imageView.setTag(currentFile.getPath());
					setImageForImageView(currentFile.getPath(), imageView);
				} else if (showType == ShowType_showVideo) {
					// Layers a play icon over the preview, or over the default video image when no
					// preview path exists or the file is missing.
					Drawable[] drawable = new Drawable[2];
					String previewPicturePath = AndroidUtil.getPreviewPicturePath(SmallMediaActivity.this, currentFile.getPath());
					if (previewPicturePath != null) {
						try {
							FileInputStream previewInputStream = new FileInputStream(previewPicturePath);
							try {
								drawable[0] = new BitmapDrawable(previewInputStream);
							} finally {
								try {
									previewInputStream.close();
								} catch (IOException e) {
									Log.i(TAG, "" + e.getMessage());
								}
							}
						} catch (FileNotFoundException e) {
							drawable[0] = getResources().getDrawable(AndroidUtil.getDrawableResourceId("video"));
						}
					} else {
						drawable[0] = getResources().getDrawable(AndroidUtil.getDrawableResourceId("video"));
					}

					drawable[1] = getResources().getDrawable(AndroidUtil.getDrawableResourceId("begin"));


					LayerDrawable layerDrawable = new LayerDrawable(drawable);
					// From Android M the icon is a square a third of the preview height, centred:
					// a 300 px tall preview gives a 100 by 100 icon. Earlier versions use insets
					// instead, and for a 300 by 300 preview left and right are 100 and top and
					// bottom 150 minus 50, so the result is the same 100 px centred square.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						int height = drawable[0].getIntrinsicHeight() / 3;
						layerDrawable.setLayerWidth(1, drawable[0].getIntrinsicHeight() / 3);
						layerDrawable.setLayerHeight(1, height);
						layerDrawable.setLayerGravity(1, Gravity.CENTER);
					} else {
						int left = drawable[0].getIntrinsicWidth() / 3;
						int top = drawable[0].getIntrinsicHeight() / 2 - drawable[0].getIntrinsicWidth() / 6;
						int right = left;
						int bottom = top;
						layerDrawable.setLayerInset(1, left, top, right, bottom);
					}
					imageView.setImageDrawable(layerDrawable);
				}

				Date createDate = new Date(currentFile.lastModified());
				fileTimeText.setText(sdfHour.format(createDate));

				view.setTag(currentFile);
			} else {

				// Voice rows are inflated anew on every call, so no play animation is carried over
				// from a recycled view.
				view = getLayoutInflater().inflate(R.layout.voicelist_item_small,
						null);

				MarqueeTextViewInterface TextView_voiceInfo1 = view
						.findViewById(R.id.TextView_voiceInfo1);
				MarqueeTextViewInterface TextView_voiceInfo2 = view
						.findViewById(R.id.TextView_voiceInfo2);
				MarqueeTextViewInterface TextView_voiceInfo3 = view
						.findViewById(R.id.TextView_voiceInfo3);

				MyMessage myMessage = filterTypeVoiceMessages.get(position);
				try {
					String fileInfo = "";
					Log.i(TAG, "setFile:" + myMessage.getUriString());
					if (myMessage.getType() == MyMessage.TYPE_RECEIVE) {
						fileInfo = fileInfo + myMessage.getOtherName();
					} else {
						fileInfo = fileInfo + getString(R.string.ThisMachine);
					}

					TextView_voiceInfo1.setText(myMessage.getGroupName());
					TextView_voiceInfo2.setText(fileInfo);
					// Takes characters 11 to 18 of the stored time; a shorter string throws, and
					// the catch below shows the not-exist text in the first field.
					String showTime = myMessage.getTime()
							.substring(11, 19);

					String duration = "";
					// Duration comes from the message text as whole seconds, or else from the
					// stored bytes: 1000 bytes per second for format 0 and 500 for format 1, so
					// 5000 bytes give 5 or 10. An existing WAV file overrides both at 16000 bytes
					// per second: 48000 bytes give 3, and anything under 16000 is shown as 1.
					if (myMessage.getMessage() != null) {
						duration = AndroidUtil.formatAudioTime(Integer.valueOf(myMessage.getMessage()).intValue());
					} else if (myMessage.getData() != null) {
						int format = myMessage.getFormat();
						if (format == 0) {
							duration = AndroidUtil.formatAudioTime(myMessage.getData().length / 1000);
						} else if (format == 1) {
							duration = AndroidUtil.formatAudioTime(myMessage.getData().length / 500);
						}
					}
					if (myMessage.getUriString() != null) {
						File fileWAV = new File(myMessage.getUriString());
						if (fileWAV.exists()) {
							long tmpTime = fileWAV.length() / 16000L;
							if (tmpTime == 0) {
								tmpTime = 1;
							}
							duration = AndroidUtil.formatAudioTime(tmpTime);
						}
					}
					showTime = duration.length() > 0 ? showTime + "  " + duration : showTime;
					TextView_voiceInfo3.setText(showTime);


					((TextView) TextView_voiceInfo3).setCompoundDrawables(null, null, Drawable_voiceLeft, null);


					TextView_voiceInfo1.setIsFocused(true);
					TextView_voiceInfo2.setIsFocused(true);

					view.setTag(myMessage);

				} catch (Exception e) {
					TextView_voiceInfo1.setText(getString(R.string.FileNotExist));
					Log.i(TAG, "MyAudioListAdapter:" + e.getMessage());
				}
			}

			return view;
		}
	}

	/**
	 * Loads a fresh animation drawable for the row's right-hand slot and starts it; the cast
	 * requires that resource to be an animation list.
	 */
	private void startVoiceAnimation(TextView textView) {
		AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_small_play);
		int pictureWidth = AndroidUtil.getDp(this, R.dimen.dp30);
		int pictureHeight = AndroidUtil.getDp(this, R.dimen.dp30);
		drawable.setBounds(0, 0, pictureWidth, pictureHeight);// 这一行必须要，否则不会显示
		textView.setCompoundDrawables(null, null, drawable, null);
		drawable.start();
	}

	/**
	 * Index 2 of the compound drawables is the right-hand one, where startVoiceAnimation put the
	 * animation. The static icon is restored whether or not an animation was found.
	 */
	private void stopVoiceAnimation(TextView textView) {
		if (textView == null) {
			return;
		}

		Drawable drawable = textView.getCompoundDrawables()[2];
		if (drawable != null
				&& drawable instanceof AnimationDrawable) {

			AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
			animationDrawable.stop();

		}

		Drawable_voiceLeft.setBounds(0, 0, AndroidUtil.getDp(this, R.dimen.dp30), AndroidUtil.getDp(this, R.dimen.dp30));// 这一行必须要，否则不会显示
		textView.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
	}

	/**
	 * sdfHour labels file rows with month, day and time, while sdf produces the day keys that
	 * group files in initFileTimeList.
	 */
	private SimpleDateFormat sdfHour = new SimpleDateFormat("MM-dd HH:mm");
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Opens one day. In voice mode it keeps that day's voice messages and resets the direction
	 * filter to all. In file mode it copies the day's bucket for the chosen kind. The day string
	 * always comes from a day-list row, which was built from the same keys, so the map lookup
	 * finds it.
	 */
	private void showOneDayVoices(String showDate) {
		showDataMessage = showDate;

		if (MediaType == MediaType_VoiceRecord) {
			filterDateVoiceMessages.clear();
			for (MyMessage message : allVoiceMessages) {
				if (message.getTime().startsWith(showDate) && message.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
					filterDateVoiceMessages.add(message);
				}
			}
			filterTypeVoiceList(0);
			ListView_showTime.setVisibility(View.GONE);
			ListView_showRecord.setVisibility(View.VISIBLE);
			showType = ShowType_showRecords;
			myRecordListAdapter.notifyDataSetChanged();

		} else if (MediaType == MediaType_File) {
			filterFileLists.clear();
			if (selectType == ShowType_showVideo) {
				filterFileLists = (ArrayList<File>) videoTimesMap.get(showDate).clone();
				changeShowMediaView(ShowType_showVideo); // 切换到视频列表界面
			} else if (selectType == ShowType_showPhoto) {
				filterFileLists = (ArrayList<File>) photoTimesMap.get(showDate).clone();
				changeShowMediaView(ShowType_showPhoto); // 切换到图片列表界面
			}

			myRecordListAdapter.notifyDataSetChanged();
		}

		refreshNextFocusId();
	}

	/**
	 * Rebuilds the shown voice list from the day's messages: 0 keeps all, 1 only sent, 2 only
	 * received, and any other value leaves it empty. Position 0 takes a clone so that later clears
	 * do not touch the day list.
	 */
	private void filterTypeVoiceList(int postion) {
		filterTypeVoiceMessages.clear();
		currentPostion = postion;

		if (postion == 0) {
			filterTypeVoiceMessages = (ArrayList<MyMessage>) filterDateVoiceMessages
					.clone();
		} else if (postion == 1) {
			for (MyMessage myMessage : filterDateVoiceMessages) {
				if (myMessage.getType() == MyMessage.TYPE_SEND) {
					filterTypeVoiceMessages.add(myMessage);
				}
			}

		} else if (postion == 2) {
			for (MyMessage myMessage : filterDateVoiceMessages) {
				if (myMessage.getType() == MyMessage.TYPE_RECEIVE) {
					filterTypeVoiceMessages.add(myMessage);
				}
			}
		}
		myRecordListAdapter.notifyDataSetChanged();
	}

	/**
	 * Lists the current day strings; each row's tag is the same string that showOneDayVoices
	 * receives.
	 */
	public class MyRecordTimeListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return filterRecordTimes.size();
		}

		@Override
		public Object getItem(int position) {
			return filterRecordTimes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.recorddate_item_small,
						null);
			}

			TextView tvTime = view.findViewById(R.id.TextView_date);
			tvTime.setText(filterRecordTimes.get(position));
			view.setTag(filterRecordTimes.get(position));

			return view;
		}
	}

	/**
	 * Inserts each new voice day into showTimes so the list stays in descending string order. With
	 * ["C","A"] and a new "B" the scan stops at index 1, giving ["C","B","A"]; days already
	 * present are skipped. The adapter then reads a fresh copy.
	 */
	private void initRecordTimeList() {
		for (MyMessage myMessage : allVoiceMessages) {
			String showTime = myMessage
					.getTime();

			String showDate = showTime.substring(0, 10);
			if (!showTimes.contains(showDate) && myMessage.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
				int index = 0;
				while (index < showTimes.size() && showTimes.get(index).compareTo(showDate) > 0) {
					index++;
				}
				showTimes.add(index, showDate);

			}

			Log.i(TAG, "updateVoiceTimeList:" + showTime + ":"
					+ showDate);
		}
		Log.i(TAG, "updateVoiceTimeList:" + filterRecordTimes);
		filterRecordTimes = (ArrayList<String>) showTimes.clone();
	}

	/**
	 * Links focus movement only between the lists that are currently visible.
	 */
	public void refreshNextFocusId() { //刷新listview下次集点id
		ArrayList<View> list = new ArrayList<View>();
		if (AndroidUtil.isVisible(ListView_showTime)) {
			list.add(ListView_showTime);
		}
		if (AndroidUtil.isVisible(ListView_showRecord)) {
			list.add(ListView_showRecord);
		}

		AndroidUtil.refreshNextFocusUpDownId(list);
		AndroidUtil.refreshNextFocusLeftRightId(list);
	}

	/**
	 * Builds the scan roots, the same twelve folders under the app's storage root. When that root
	 * lies on the removable card, the device root's folders are added too, and when it lies under
	 * the device root, the card's folders are added. The DVR folder is always added last.
	 */
	private void updateLoadFilePath() {

		paths.clear();
		String externalStorageDirectory = AndroidUtil.getExternalStorageDirectory(this).getAbsolutePath();
		Log.i(TAG, "externalStorageDirectory:" + externalStorageDirectory);
		paths.add(externalStorageDirectory + "/Android/data/" + getPackageName());
		paths.add(externalStorageDirectory + "/Audio");
		paths.add(externalStorageDirectory + "/Picture");
		paths.add(externalStorageDirectory + "/Video");
		paths.add(externalStorageDirectory + "/JaltatixAudio");
		paths.add(externalStorageDirectory + "/JaltatixPicture");
		paths.add(externalStorageDirectory + "/JaltatixVideo");
		paths.add(externalStorageDirectory + "/DCIM");
		paths.add(externalStorageDirectory + "/MCU");
		paths.add(externalStorageDirectory + "/cn.flymodem/PIC");
		paths.add(externalStorageDirectory + "/cn.flymodem/VID");
		paths.add(externalStorageDirectory + "/cn.flymodem/REC");

		String removableSdCardPath = AndroidUtil.getRemovableSdCardPath(this);
		Log.i(TAG, "externalStorageDirectory:" + externalStorageDirectory);
		Log.i(TAG, "removableSdCardPath:" + removableSdCardPath);
		String deviceExternalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
		Log.i(TAG, "deviceExternalStorageDirectory:" + deviceExternalStorageDirectory);
		if (removableSdCardPath != null && externalStorageDirectory.contains(removableSdCardPath) && !removableSdCardPath.equals(deviceExternalStorageDirectory)) {  //已经使用外置SD卡，需要添加内置SD卡目录
			paths.add(deviceExternalStorageDirectory + "/Android/data/" + getPackageName());
			paths.add(deviceExternalStorageDirectory + "/Audio");
			paths.add(deviceExternalStorageDirectory + "/Picture");
			paths.add(deviceExternalStorageDirectory + "/Video");
			paths.add(deviceExternalStorageDirectory + "/JaltatixAudio");
			paths.add(deviceExternalStorageDirectory + "/JaltatixPicture");
			paths.add(deviceExternalStorageDirectory + "/JaltatixVideo");
			paths.add(deviceExternalStorageDirectory + "/DCIM");
			paths.add(deviceExternalStorageDirectory + "/MCU");
			paths.add(deviceExternalStorageDirectory + "/cn.flymodem/PIC");
			paths.add(deviceExternalStorageDirectory + "/cn.flymodem/VID");
			paths.add(deviceExternalStorageDirectory + "/cn.flymodem/REC");
		} else if (removableSdCardPath != null && externalStorageDirectory.contains(deviceExternalStorageDirectory) && !removableSdCardPath.equals(deviceExternalStorageDirectory)) {
			paths.add(removableSdCardPath + "/Android/data/" + getPackageName());
			paths.add(removableSdCardPath + "/Audio");
			paths.add(removableSdCardPath + "/Picture");
			paths.add(removableSdCardPath + "/Video");
			paths.add(removableSdCardPath + "/JaltatixAudio");
			paths.add(removableSdCardPath + "/JaltatixPicture");
			paths.add(removableSdCardPath + "/JaltatixVideo");
			paths.add(removableSdCardPath + "/DCIM");
			paths.add(removableSdCardPath + "/MCU");
			paths.add(removableSdCardPath + "/cn.flymodem/PIC");
			paths.add(removableSdCardPath + "/cn.flymodem/VID");
			paths.add(removableSdCardPath + "/cn.flymodem/REC");
		}
		paths.add(AndroidUtil.getExternalStorageDirectory(this).getAbsolutePath() + "/DVR");
	}

	/**
	 * Rescans every root, keeps non-empty videos and all images except those ending in ".mp4.png",
	 * sorts both lists and buckets them by day.
	 */
	public void getAllFiles() {
		updateLoadFilePath();
		videoCaches = new ArrayList<>();
		photoCaches = new ArrayList<>();
		for (String path : paths) {
			for (File file : CommonUtil.getFileSort(path, 0)) {
				if (file == null || !file.exists()) {
					continue;
				}
				if (MediaFile.isVideoFileType(file.getPath()) && file.length() > 0) {
					videoCaches.add(file);
				}
				if (MediaFile.isImageFileType(file.getPath())) {
					if (!file.getPath().endsWith(".mp4.png")) {
						photoCaches.add(file);
					}
				}
			}
		}
		Log.e(TAG, "videos:" + videoCaches.size());
		CommonUtil.SortFiles(videoCaches, 1);
		Log.e(TAG, "photos:" + photoCaches.size());
		CommonUtil.SortFiles(photoCaches, 1);
		initFileTimeList();
	}

	/**
	 * Groups each sorted list by last-modified day; the per-day lists and the day strings keep the
	 * order from SortFiles.
	 */
	private void initFileTimeList() {
		for (File file : videoCaches) {
			Date createDate = new Date(file.lastModified());
			String key = sdf.format(createDate);
			if (videoTimesMap.containsKey(key)) {
				videoTimesMap.get(key).add(file);
			} else {
				ArrayList<File> tempArray = new ArrayList<>();
				tempArray.add(file);
				videoTimesMap.put(key, tempArray);
			}
			if (!videoTimes.contains(key)) {
				videoTimes.add(key);
			}
		}

		for (File file : photoCaches) {
			Date createDate = new Date(file.lastModified());
			String key = sdf.format(createDate);
			if (photoTimesMap.containsKey(key)) {
				photoTimesMap.get(key).add(file);
			} else {
				ArrayList<File> tempArray = new ArrayList<>();
				tempArray.add(file);
				photoTimesMap.put(key, tempArray);
			}
			if (!photoTimes.contains(key)) {
				photoTimes.add(key);
			}
		}

	}

	/**
	 * Sets showType and shows the single view for that state: the day list, the record list shared
	 * by voice records, videos and photos, or the media chooser. The record-list states also
	 * request focus after layout.
	 */
	public void changeShowMediaView(int ShowType) {
		showType = ShowType;

		if (ShowType == ShowType_showTime) {
			RelativeLayout_Media.setVisibility(View.GONE);
			ListView_showTime.setVisibility(View.VISIBLE);
			ListView_showRecord.setVisibility(View.GONE);
		} else if (ShowType == ShowType_showRecords) {
			RelativeLayout_Media.setVisibility(View.GONE);
			ListView_showTime.setVisibility(View.GONE);
			ListView_showRecord.setVisibility(View.VISIBLE);
		} else if (ShowType == ShowType_showMedia) {

			RelativeLayout_Media.setVisibility(View.VISIBLE);
			ListView_showTime.setVisibility(View.GONE);
			ListView_showRecord.setVisibility(View.GONE);

			TextView_title.setText(getString(R.string.Multimedia));

			if (selectType == ShowType_showPhoto) {
				AndroidUtil.requestFocusAfterLayout(RelativeLayout_showPicture);
			}
		} else if (ShowType == ShowType_showVideo) {
			RelativeLayout_Media.setVisibility(View.GONE);
			ListView_showTime.setVisibility(View.GONE);
			ListView_showRecord.setVisibility(View.VISIBLE);
			AndroidUtil.requestFocusAfterLayout(ListView_showRecord);
		} else if (ShowType == ShowType_showPhoto) {
			RelativeLayout_Media.setVisibility(View.GONE);
			ListView_showTime.setVisibility(View.GONE);
			ListView_showRecord.setVisibility(View.VISIBLE);
			AndroidUtil.requestFocusAfterLayout(ListView_showRecord);
		}
	}

	public File getPreviewPicture(File file) {
		// A preview for /x/Video/a.mp4 is looked up as /x/PreviewPicture/a.mp4.png, then
		// /x/JaltatixPreviewPicture/a.mp4.png. The second file is returned even if it does not
		// exist.
		File parentFile = file.getParentFile().getParentFile();
		String previewPicturePath = parentFile + "/PreviewPicture/" + file.getName() + ".png";
		File previewPictureFile = new File(previewPicturePath);
		if (!previewPictureFile.exists()) {
			previewPicturePath = parentFile + "/JaltatixPreviewPicture/" + file.getName() + ".png";
			previewPictureFile = new File(previewPicturePath);
		}
		return previewPictureFile;
	}

	/**
	 * Refreshes both adapters, since either list may show data that was just rebuilt.
	 */
	public void notifyDataSetChanged() {
		myRecordListAdapter.notifyDataSetChanged();
		myRecordTimeListAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing for a null path and shows a toast for a missing file; otherwise the overlay is
	 * shown with a bitmap requested at 720 by 1280.
	 */
	public void showFullPhoto(String imagePath) {
		if (imagePath != null) {
			if (!new File(imagePath).exists()) {
				AndroidUtil.showToast(this, getString(R.string.FileNotExist));
				return;
			}
			RelativeLayout_fullPicture.setVisibility(View.VISIBLE);
			Bitmap bitmap = AndroidUtil.getBitmap(imagePath, 720, 1280);
			ImageView_fullPicture.setImageBitmap(bitmap);
		}
	}

	/**
	 * Returns true only when the overlay was visible and has now been hidden, which tells the back
	 * handler the key was used. Setting resource 0 drops the displayed bitmap.
	 */
	public boolean dismissFullScreenPicture() {
		if (RelativeLayout_fullPicture.isShown()) {
			ImageView_fullPicture.setImageResource(0);
			RelativeLayout_fullPicture.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * Posts the thumbnail decode back to the UI thread, at a third of the screen width, so a 720
	 * px wide screen gives 240. After caching, the image is set only if a view tagged with this
	 * path is still in the list.
	 */
	class LoadImageThread extends Thread {
		String imagePath;

		public LoadImageThread(String imagePath) {
			this.imagePath = imagePath;
		}

		@Override
		public void run() {
			Log.d("LoadImageThread", "run");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int sampleSize = AndroidUtil.getScreenWidthPixels(SmallMediaActivity.this) / 3;
					Bitmap bitmap = AndroidUtil.getBitmap(imagePath, sampleSize, sampleSize);
					addBitmapToLruCache(imagePath, bitmap);
					ImageView imageView = ListView_showRecord.findViewWithTag(imagePath);
					if (imageView != null && bitmap != null) {
						setImageForImageView(imagePath, imageView);
					}
				}
			});
		}
	}

	/**
	 * A cache hit is shown at once. On a miss the view is cleared so it does not keep a reused
	 * row's old picture, and a load is started.
	 */
	private void setImageForImageView(String imagePath, ImageView imageView) {
		Bitmap bitmap = getBitmapFromLruCache(imagePath);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(null);
			LoadImageThread loadImageThread = new LoadImageThread(imagePath);
			loadImageThread.setPriority(Thread.NORM_PRIORITY);
			loadImageThread.start();
		}
	}

	/**
	 * Keeps the first bitmap stored for a key and ignores nulls, so a failed decode is never
	 * cached.
	 */
	public void addBitmapToLruCache(String key, Bitmap bitmap) {
		if (bitmap != null && getBitmapFromLruCache(key) == null) {
			lruCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromLruCache(String key) {
		return lruCache.get(key);
	}
}
