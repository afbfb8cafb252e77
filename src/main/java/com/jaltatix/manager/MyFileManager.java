/*
 * Runs an in-app media browser with video, picture and audio tabs that can be used to browse,
 * play, send, upload or delete files. showView sets the mode fields, builds the tab list from the
 * showFlag bits and calls startLoadFile, which starts a LoadFileThread; that thread scans a fixed
 * list of folders into fresh cache lists and then posts a runnable that swaps them into the lists
 * the adapters read. Selection state is shared by every adapter and listener: isSelected holds a
 * position-to-checked map per tab view, while selectFiles and totalSelectedFileSize hold the
 * chosen files and their summed bytes. The action button reads the type field at click time to
 * choose between the upload dialog, sending the files and the delete dialog, and photo thumbnails
 * pass through an LruCache sized in bytes.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.LruCache;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.view.PhotoViewPager;
import com.jaltatix.view.TabPagerIndicator;
import com.jaltatix.view.photoview.PhotoView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFileManager {
	private static final String TAG = MyFileManager.class.getSimpleName();

	private MainView mainView;
	private TabPagerIndicator tabPagerIndicator;
	private TextView TextView_selectedFileSize;
	private PhotoViewPager ViewPager_photo;
	private ViewPager viewPager;
	private ListView ListView_video;
	private ListView ListView_audio;
	private ListView ListView_document;
	private GridView GridView_photo;
	private TextView TextView_photoPostition;
	private View View_File;
	private View View_File_Video;
	private View View_File_Photo;
	private View View_File_Document;
	private View View_File_Audio;
	private View View_Photo_FullScreen;
	/**
	 * Thumbnail cache keyed by the image's file path; because sizeOf counts bitmap bytes, its
	 * capacity set in initData is a byte budget and not an entry count.
	 */
	private LruCache<String, Bitmap> lruCache;
	public Button Button_action;
	private TextView TextView_title;
	private TextView TextView_selectAll;
	private ImageView ImageView_back;
	private MyVideoListAdapter videoListAdapter;
	private MyGridViewAdapter photoGridViewAdapter;
	private MyAudioListAdapter audioListAdapter;
	private MyDocumentListAdapter documentListAdapter;
	private MyPhotoPagerAdapter photoPagerAdapter;
	private MyPagerAdapter pagerAdapter;
	private MyPhotoPageChangeListener photoPageChangeListener;
	private RelativeLayout RelativeLayout_bottom;

	/**
	 * The four lists below are the data behind the adapters; the load runnable replaces video,
	 * photo and audio with new list objects, so code should read these fields at use time rather
	 * than keep a reference.
	 */
	private List<File> videos = new ArrayList<File>();
	private List<File> photos = new ArrayList<File>();
	private List<File> audios = new ArrayList<File>();
	private List<File> documents = new ArrayList<File>();
	/**
	 * Bit mask of tabs to show: 1 is video, 2 is picture, 4 is audio, so a value of 3 shows the
	 * video and picture tabs and a value of 6 shows picture and audio.
	 */
	public int showFlag;
	/**
	 * Values for the type field; they choose the action button's label and what a click on it
	 * does.
	 */
	public static final int TYPE_UPLOAD = 0;
	public static final int TYPE_SELECT = 1;
	public static final int TYPE_DELETE = 2;
	/**
	 * When false in select mode, checkboxes are hidden (except in the document list) and tapping a
	 * row sends that one file at once.
	 */
	private boolean enableMultipleSelect;
	/**
	 * Sum in bytes of the sizes stored in the checked rows' tags; raised and lowered by the
	 * checkbox listener and select-all, and zeroed by resetUpload and onBack.
	 */
	private long totalSelectedFileSize;
	/**
	 * Pages shown by the outer ViewPager, rebuilt by each showView call; MyPagerAdapter reads it
	 * directly.
	 */
	private ArrayList<TabObject> pageViewList = new ArrayList<TabObject>();
	// 当前是否正在查看照片
	private boolean isVieingPhoto = false;
	// 是否是选择模式
	private boolean isSelectMode = false;
	// 添加选择文件的方式。0为上传文件。1为发送文件。2为删除文件
	private int type = 0;
	/**
	 * One listener shared by every list and the grid; it tells them apart through the Object[] tag
	 * each adapter puts on the checkbox.
	 */
	private MyCheckedChangeListener checkedChangeListener = new MyCheckedChangeListener();
	// 要发送或上传的文件
	private List<File> selectFiles = new ArrayList<File>();
	// 储存CheckBox选择状态
	private Map<View, Map<Integer, Boolean>> isSelected = new HashMap<View, Map<Integer, Boolean>>();

	/**
	 * Guard for startLoadFile; the thread sets it back to null as it finishes, including after a
	 * failed scan.
	 */
	public LoadFileThread loadFileThread;
	/**
	 * Filled on the load thread by getAllFiles and handed to the UI lists inside the runnable
	 * posted to the main handler.
	 */
	public ArrayList<File> photoCaches;
	public ArrayList<File> videoCaches;
	public ArrayList<File> audioCaches;
	public ArrayList<File> documentCaches;

	/**
	 * Folders scanned by getAllFiles; cleared and rebuilt by updateLoadFilePath on every load.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Index in videos of the last video started by a tap, used by playNextVideo and
	 * playPreviousVideo to step through the list.
	 */
	private int nowSelectPosition = 0;

	/**
	 * Builds the thumbnail cache and inflates all views once; nothing is shown or loaded until
	 * showView is called.
	 */
	public MyFileManager(MainView mainView) {
		this.mainView = mainView;
		this.initData();
		this.initView();
	}

	/**
	 * Sets the thumbnail cache to one eighth of the VM's heap limit, for example a 256 MB limit
	 * gives a 32 MB budget.
	 */
	public void initData() {
		// 最大内存。返回虚拟机尝试使用的最大内存数量（以字节为单位）
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int maxSize = maxMemory / 8;
		lruCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts the bitmap's pixel bytes, so a 360 x 360 ARGB_8888 thumbnail with 1440
				// bytes per row costs 518,400 of the budget.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Lists the same twelve folders under the storage root chosen by AndroidUtil, then under the
	 * other volume when a removable card exists and differs from device storage, and finally a DVR
	 * folder under the chosen root.
	 */
	private void updateLoadFilePath() {
		paths.clear();
		File externalStorageDirectory = AndroidUtil
				.getExternalStorageDirectory(mainView);
		String externalStorageDirectoryPath = externalStorageDirectory
				.getAbsolutePath();
		Log.i(TAG, "externalStorageDirectory:" + externalStorageDirectoryPath);
		/**扫描app目录*/
		paths.add(externalStorageDirectoryPath + "/Android/data/"
				+ mainView.getPackageName());
		paths.add(externalStorageDirectoryPath + "/Audio");
		paths.add(externalStorageDirectoryPath + "/Picture");
		paths.add(externalStorageDirectoryPath + "/Video");
		paths.add(externalStorageDirectoryPath + "/JaltatixAudio");
		paths.add(externalStorageDirectoryPath + "/JaltatixPicture");
		paths.add(externalStorageDirectoryPath + "/JaltatixVideo");
		paths.add(externalStorageDirectoryPath + "/DCIM");
		paths.add(externalStorageDirectoryPath + "/MCU");
		paths.add(externalStorageDirectoryPath + "/cn.flymodem/PIC");
		paths.add(externalStorageDirectoryPath + "/cn.flymodem/VID");
		paths.add(externalStorageDirectoryPath + "/cn.flymodem/REC");

		String removableSdCardPath = AndroidUtil
				.getRemovableSdCardPath(mainView);
		Log.i(TAG, "externalStorageDirectory:" + externalStorageDirectoryPath);
		Log.i(TAG, "removableSdCardPath:" + removableSdCardPath);
		String deviceExternalStorageDirectory = Environment
				.getExternalStorageDirectory().getAbsolutePath();
		Log.i(TAG, "deviceExternalStorageDirectory:"
				+ deviceExternalStorageDirectory);
		/**如果选择的是外置SD卡*/
		if (removableSdCardPath != null
				&& externalStorageDirectoryPath.contains(removableSdCardPath)
				&& !removableSdCardPath
						.equals(deviceExternalStorageDirectory)) {
			paths.add(deviceExternalStorageDirectory + "/Android/data/"
					+ mainView.getPackageName());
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
			//如果选择的是设备自带的存储
		} else if (removableSdCardPath != null
				&& externalStorageDirectoryPath
						.contains(deviceExternalStorageDirectory)
				&& !removableSdCardPath
						.equals(deviceExternalStorageDirectory)) {
			paths.add(removableSdCardPath + "/Android/data/"
					+ mainView.getPackageName());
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

		// The DVR folder is added only under the chosen root, never under the second volume.
		paths.add(AndroidUtil.getExternalStorageDirectory(mainView)
				.getAbsolutePath() + "/DVR");
	}

	/**重新启动文件加载线程*/
	public void startLoadFile() {
		// Clears the lists and refreshes every adapter before starting the scan, so the screen
		// shows empty lists while the Loading toast is up.
		Log.i(TAG, "startLoadFileThread");
		// A load already in progress is left to finish; a second call does not clear the lists or
		// start a parallel scan.
		if (loadFileThread != null && loadFileThread.isAlive()) {
			Log.i(TAG, "loadFileThread is already running");
			return;
		}
		videos.clear();
		photos.clear();
		audios.clear();
		documents.clear();
		// Rebuilding the maps now keeps them sized to the just-emptied lists; the load runnable
		// rebuilds them again for the new files.
		if (isSelectMode) {
			initSelectStatus();
		}
		videoListAdapter.notifyDataSetChanged();
		photoGridViewAdapter.notifyDataSetChanged();
		photoPagerAdapter.notifyDataSetChanged();
		audioListAdapter.notifyDataSetChanged();
		documentListAdapter.notifyDataSetChanged();
		AndroidUtil.showToast(mainView, mainView.getString(R.string.Loading));
		// A new thread object each time, because a Java Thread cannot be started twice.
		loadFileThread = new LoadFileThread();
		loadFileThread.start();
	}

	/**
	 * Inflates the root view and the four tab views once and wires their adapters and listeners;
	 * showView later chooses which tab views appear as pages, and the full-screen photo view is
	 * only swapped in by a grid tap.
	 */
	public void initView() {
		View_File = mainView.getLayoutInflater().inflate(R.layout.file, null);
		TextView_selectAll = (TextView) View_File
				.findViewById(R.id.TextView_selectAll);
		TextView_title = (TextView) View_File.findViewById(R.id.TextView_title);
		ImageView_back = (ImageView) View_File
				.findViewById(R.id.ImageView_fileBack);
		tabPagerIndicator = (TabPagerIndicator) View_File
				.findViewById(R.id.pagerIndicator);
		viewPager = (ViewPager) View_File.findViewById(R.id.viewPager);
		RelativeLayout_bottom = (RelativeLayout) View_File
				.findViewById(R.id.RelativeLayout_action);
		TextView_selectedFileSize = (TextView) View_File
				.findViewById(R.id.TextView_selected_size);
		Button_action = (Button) View_File.findViewById(R.id.Button_action);

		TextView_selectAll.setOnClickListener(new SelectAllClickListener());

		pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// With at most three tabs from showView, a limit of three keeps every tab page attached
		// rather than destroyed when the user swipes.
		viewPager.setOffscreenPageLimit(3);
		// The indicator takes the pager's titles from MyPagerAdapter.getPageTitle.
		tabPagerIndicator.setViewPager(viewPager);
		tabPagerIndicator.setIndicatorMode(
				TabPagerIndicator.IndicatorMode.MODE_WRAP_EXPAND_NOSAME, true);
		tabPagerIndicator.setIndicatorHeight(4);

		View_File_Video = mainView.getLayoutInflater().inflate(
				R.layout.file_video, null);
		ListView_video = (ListView) View_File_Video
				.findViewById(R.id.ListView_video);
		videoListAdapter = new MyVideoListAdapter();
		ListView_video.setAdapter(videoListAdapter);
		// The video and audio lists share one click listener, which uses each row's tag to know
		// which list the row belongs to.
		ListView_video.setOnItemClickListener(new MyListItemClikListener());
		ListView_video
				.setOnItemLongClickListener(new MyListItemLongClikListener());

		View_File_Photo = mainView.getLayoutInflater().inflate(
				R.layout.file_photo, null);
		GridView_photo = (GridView) View_File_Photo
				.findViewById(R.id.GridView_photo);
		photoGridViewAdapter = new MyGridViewAdapter();
		GridView_photo.setAdapter(photoGridViewAdapter);
		GridView_photo.setOnItemClickListener(new MyGridViewClickListener());
		GridView_photo
				.setOnItemLongClickListener(new MyListItemLongClikListener());

		View_Photo_FullScreen = mainView.getLayoutInflater().inflate(
				R.layout.file_photo_fullscreen, null);
		ViewPager_photo = (PhotoViewPager) View_Photo_FullScreen
				.findViewById(R.id.ViewPager_photo);
		TextView_photoPostition = (TextView) View_Photo_FullScreen
				.findViewById(R.id.TextView_photoPostition);
		photoPagerAdapter = new MyPhotoPagerAdapter();
		ViewPager_photo.setAdapter(photoPagerAdapter);
		photoPageChangeListener = new MyPhotoPageChangeListener();
		ViewPager_photo.addOnPageChangeListener(photoPageChangeListener);
		// Photos are still empty at this point, so the label starts as 1/0; grid taps and page
		// changes overwrite it.
		TextView_photoPostition.setText("1" + "/" + photos.size());

		View_File_Audio = mainView.getLayoutInflater().inflate(
				R.layout.file_audio, null);
		ListView_audio = (ListView) View_File_Audio
				.findViewById(R.id.ListView_audio);
		audioListAdapter = new MyAudioListAdapter();
		ListView_audio.setAdapter(audioListAdapter);
		ListView_audio.setOnItemClickListener(new MyListItemClikListener());
		ListView_audio
				.setOnItemLongClickListener(new MyListItemLongClikListener());

		View_File_Document = mainView.getLayoutInflater().inflate(
				R.layout.file_document, null);
		ListView_document = (ListView) View_File_Document
				.findViewById(R.id.ListView_document);
		documentListAdapter = new MyDocumentListAdapter();
		ListView_document.setAdapter(documentListAdapter);
		// The document list gets a click listener but no long-click listener, so long presses
		// there cannot enter delete mode.
		ListView_document.setOnItemClickListener(new MyListItemClikListener());
	}

	/**
	 * Fills the thumbnail cache for one image path; the decode is done inside the runnable posted
	 * to the UI thread, so this thread's work ends at posting it.
	 */
	class LoadImageThread extends Thread {

		String imagePath;

		public LoadImageThread(String imagePath) {
			this.imagePath = imagePath;
		}

		@Override
		public void run() {
			Log.d("LoadImageThread", "run");
			mainView.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Thumbnails are decoded for a square one third of the screen width, for
					// example 360 x 360 on a 1080 pixel wide screen.
					int right = AndroidUtil.getScreenWidthPixels(mainView) / 3;
					Bitmap bitmap = AndroidUtil.getBitmap(imagePath, right,
							right);
					MyFileManager.this.addBitmapToLruCache(imagePath, bitmap);
					// The grid cell is found by its path tag; a cell that scrolled away or was
					// rebound to another path gives null, and then only the cache keeps the
					// bitmap.
					ImageView imageView = (ImageView) GridView_photo
							.findViewWithTag(imagePath);
					if (imageView != null && bitmap != null) {
						// Calling back into setImageForImageView now finds the bitmap in the cache
						// and sets it directly.
						MyFileManager.this.setImageForImageView(imagePath,
								imageView);
					}
				}
			});
		}
	}

	/**
	 * Configures the screen for one use and shows it: stores the mode fields, shows View_File,
	 * sets the header, bottom bar and action button by mode and type, rebuilds the tabs from
	 * showFlag, starts a new load and focuses the first list.
	 */
	@SuppressWarnings("static-access")
	public void showView(boolean isSelectMode, int type, final int showFlag,
			boolean showTitle, boolean enableMulitpleSelect) {
		Log.i(TAG, "showFlag:" + showFlag);
		this.showFlag = showFlag;
		this.isSelectMode = isSelectMode;
		this.type = type;
		this.enableMultipleSelect = enableMulitpleSelect;

		Log.i(TAG, "View_File:" + View_File);
		mainView.setContentView(View_File);

		// The selection from an earlier showing is dropped; in select mode resetUpload also zeroes
		// the size and labels.
		selectFiles.clear();

		if (isSelectMode) {
			if (showTitle && enableMulitpleSelect) {
				TextView_selectAll.setVisibility(View.VISIBLE);
			} else {
				TextView_selectAll.setVisibility(View.GONE);
			}
			if (enableMulitpleSelect) {
				RelativeLayout_bottom.setVisibility(View.VISIBLE);
			} else {
				RelativeLayout_bottom.setVisibility(View.GONE);
			}
			// A delete type gets no title change here, so the previous title text stays.
			if (type == MyFileManager.TYPE_SELECT) {
				TextView_title.setText(mainView.getString(R.string.FileSelect));
			} else if (type == MyFileManager.TYPE_UPLOAD) {
				TextView_title.setText(mainView.getString(R.string.FileUpload));
			}

			// Runs after type is stored so the button label names the right action.
			resetUpload();

			Button_action.setClickable(true);
			// The listener reads MyFileManager.this.type at click time, not the parameter, so a
			// later long press that switches type to TYPE_DELETE changes what this button does. An
			// empty selection makes the click do nothing.
			Button_action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "selectFiles:" + selectFiles.size());
					if (selectFiles.size() != 0) {
						if (MyFileManager.this.type == MyFileManager.TYPE_UPLOAD) {
							showFileUploadDialog();
						} else if (MyFileManager.this.type == MyFileManager.TYPE_SELECT) {
							mainView.removeTopContentView();
							mainView.sendFiles(selectFiles);
						} else if (MyFileManager.this.type == MyFileManager.TYPE_DELETE) {
							showFileDeleteDialog();
						}
					}
				}
			});
		} else {
			TextView_selectAll.setVisibility(View.GONE);
			TextView_title.setText(mainView.getString(R.string.FileManager));
			RelativeLayout_bottom.setVisibility(View.GONE);
		}

		// Tabs are always added in the order video, picture, audio; the document view is never
		// made a page here.
		pageViewList.clear();

		// showFlag: 1为视频，2为图片，4为音频
		if ((showFlag & 1) > 0) {
			TabObject tabObject = new TabObject();
			tabObject.title = mainView.getString(R.string.Video);
			tabObject.view = View_File_Video;
			this.pageViewList.add(tabObject);
		}
		if ((showFlag & 2) > 0) {
			TabObject tabObject = new TabObject();
			tabObject.title = mainView.getString(R.string.Picture);
			tabObject.view = View_File_Photo;
			this.pageViewList.add(tabObject);
		}
		if ((showFlag & 4) > 0) {
			TabObject tabObject = new TabObject();
			tabObject.title = mainView.getString(R.string.voice);
			tabObject.view = View_File_Audio;
			this.pageViewList.add(tabObject);
		}
		Log.i(TAG, "pageViewList:" + pageViewList.size());
		// With zero or one tab the indicator is hidden; for example showFlag 2 gives only the
		// picture page and no tab strip.
		if (this.pageViewList.size() < 2) {
			tabPagerIndicator.setVisibility(View.GONE);
		} else {
			tabPagerIndicator.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "notifyDataSetChanged");
		// Because MyPagerAdapter returns POSITION_NONE, this notify rebuilds every page from the
		// new pageViewList; the indicator is refreshed afterwards so it reads the new count and
		// titles.
		pagerAdapter.notifyDataSetChanged();
		tabPagerIndicator.notifyDataSetChanged();
		Log.i(TAG, "setIndicatorColorResource");
		tabPagerIndicator.setIndicatorColorResource(R.color.info);
		// Loading starts after showFlag is stored, because getAllFiles and the load runnable both
		// read that field to decide which lists to fill.
		startLoadFile();

		if (pageViewList.size() > 0) {
			// Focus goes to the first list or grid inside the first tab, if that tab contains one.
			ArrayList<View> absListViews = AndroidUtil
					.findAbsListView((ViewGroup) pageViewList.get(0).view);
			Log.i(TAG, "absListViews:" + absListViews.size());
			if (absListViews.size() > 0) {
				AndroidUtil.requestFocusAfterLayout(absListViews.get(0));
			}
		}
	}


	/**
	 * 文件上传提示框
	 */
	protected void showFileUploadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.Upload));
		builder.setMessage(mainView.getString(R.string.SureUpload));
		builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
		builder.setNeutralButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mainView.uploadFile(selectFiles, false);
						// selectFiles is the same list object just passed to uploadFile, and
						// resetUpload empties it right after that call.
						resetUpload();
						initSelectStatus();
						videoListAdapter.notifyDataSetChanged();
						audioListAdapter.notifyDataSetChanged();
						documentListAdapter.notifyDataSetChanged();
						photoGridViewAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		// show() comes before the button and text-size helpers; an AlertDialog creates its buttons
		// and content views only once it is shown.
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog);
		AndroidUtil.setAlertDialogTextSize(alertDialog);
	}

	/**
	 * 文件删除提示框
	 */
	protected void showFileDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.Delete));
		builder.setMessage(mainView.getString(R.string.SureDelete));
		builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
		builder.setNeutralButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mainView.deleteFiles(selectFiles);
						videos.removeAll(selectFiles);
						photos.removeAll(selectFiles);
						audios.removeAll(selectFiles);
						resetUpload();
						// The maps must be rebuilt after removeAll so their positions match the
						// shortened lists; the adapters unbox map.get(position) for each row they
						// draw.
						initSelectStatus();
						videoListAdapter.notifyDataSetChanged();
						audioListAdapter.notifyDataSetChanged();
						documentListAdapter.notifyDataSetChanged();
						photoGridViewAdapter.notifyDataSetChanged();
						// The full-screen pager is refreshed too, since its pages index the photos
						// list.
						photoPagerAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog);
		AndroidUtil.setAlertDialogTextSize(alertDialog);
	}

	/**
	 * 按钮上的大小复原0，选择的大小复原未选择
	 */
	private void resetUpload() {
		totalSelectedFileSize = 0;
		selectFiles.clear();
		if (type == TYPE_SELECT) {
			Button_action.setText(mainView.getString(R.string.send) + "(" + 0
					+ ")");
		} else if (type == TYPE_UPLOAD) {
			Button_action.setText(mainView.getString(R.string.Upload) + "(" + 0
					+ ")");
		} else if (type == TYPE_DELETE) {
			Button_action.setText(mainView.getString(R.string.Delete) + "(" + 0
					+ ")");
		}
		TextView_selectedFileSize.setText(mainView.getString(R.string.Select)
				+ " " + "0B");
	}

	/**
	 * Back from the full-screen photo view returns to the grid screen; otherwise the request is
	 * passed to mainView only while the window has focus, so it is ignored while, for example, a
	 * dialog holds focus.
	 */
	public void returnMainView() {
		Log.i(TAG, "isVieingPhoto:" + isVieingPhoto);
		if (isVieingPhoto) {
			isVieingPhoto = false;
			mainView.setContentView(View_File);
			AndroidUtil.requestFocusAfterLayout(View_File);
			return;
		}
		Log.i(TAG, "hasWindowFocus:" + mainView.hasWindowFocus());
		if (mainView.hasWindowFocus()) {
			mainView.returnMainView();
		}
	}

	/**
	 * Title and page view for one tab of the outer pager.
	 */
	class TabObject {
		private String title;
		private View view;
	}

	/**
	 * Serves the prebuilt tab views as pages and records the page the pager last made primary,
	 * which select-all uses as the current tab.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private View currentView;

		@Override
		public int getCount() {
			int count=pageViewList.size();
			Log.i(TAG, "MyPagerAdapter：count:"+count);
			return count;
		}

		@Override
		public Object instantiateItem(ViewGroup contain, int position) {
			// Each tab view is added to the pager and returned as its own key; destroyItem removes
			// it again, because adding a view that still has a parent throws
			// IllegalStateException.
			contain.addView(pageViewList.get(position).view);
			return pageViewList.get(position).view;
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			// Identity works because instantiateItem returns the page view itself as the key.
			return container == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageViewList.get(position).title;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page counts as changed on notifyDataSetChanged, so pages are recreated
			// whenever showView changes the tab set.
			return POSITION_NONE;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
			// Updated whenever the pager settles on a page, so it is null until the first layout.
			this.currentView = (View) object;
		}

		public View getCurrentView() {
			return currentView;
		}
	}

	/**
	 * Sets the cached thumbnail at once; on a miss it clears the cell first, so a recycled cell
	 * never shows another image's bitmap, and starts a LoadImageThread that calls back here once
	 * the bitmap is cached.
	 */
	private void setImageForImageView(String imagePath, ImageView imageView) {
		Bitmap bitmap = getBitmapFromLruCache(imagePath);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(null);
			final LoadImageThread loadImage = new LoadImageThread(imagePath);
			loadImage.setPriority(Thread.NORM_PRIORITY);
			loadImage.start();
		}
	}

	/**
	 * 找到预览图
	 * 
	 * @param file
	 * @return
	 */
	public File getPreviewPicture(File file) {
		// A file at /x/y/Video/a.mp4 maps to /x/y/PreviewPicture/a.mp4.png, or else to
		// /x/y/JaltatixPreviewPicture/a.mp4.png. The fallback is returned even when it does not
		// exist, so callers check exists(). The file must sit at least two directories deep, or
		// getParentFile returns null.
		File dir = file.getParentFile().getParentFile();
		String PreviewFilePath = dir + "/PreviewPicture/" + file.getName()
				+ ".png";
		File previewFile = new File(PreviewFilePath);
		if (!previewFile.exists()) {
			String JaltatixPreviewFilePath = dir + "/JaltatixPreviewPicture/"
					+ file.getName() + ".png";
			previewFile = new File(JaltatixPreviewFilePath);
		}
		return previewFile;
	}

	/**
	 * 保存到LruCache缓存中去
	 * 
	 * @param key
	 * @param bitmap
	 */
	public void addBitmapToLruCache(String key, Bitmap bitmap) {
		if (bitmap != null) {
			if (getBitmapFromLruCache(key) == null) {
				lruCache.put(key, bitmap);
			}

		}
	}

	/**
	 * 从LruCache缓存中取出bitmap
	 * 
	 * @param key
	 * @return
	 */
	public Bitmap getBitmapFromLruCache(String key) {
		return lruCache.get(key);
	}

	/**
	 * 将选择状态置为false
	 */
	public void initSelectStatus() {
		Map<Integer, Boolean> mapVideo = new HashMap<Integer, Boolean>();
		for (int i = 0; i < videos.size(); i++) {
			mapVideo.put(i, false);
		}
		isSelected.put(View_File_Video, mapVideo);

		Map<Integer, Boolean> mapPhoto = new HashMap<Integer, Boolean>();
		for (int i = 0; i < photos.size(); i++) {
			mapPhoto.put(i, false);
		}
		isSelected.put(View_File_Photo, mapPhoto);

		Map<Integer, Boolean> mapAudio = new HashMap<Integer, Boolean>();
		for (int i = 0; i < audios.size(); i++) {
			mapAudio.put(i, false);
		}
		isSelected.put(View_File_Audio, mapAudio);

		Map<Integer, Boolean> mapDocument = new HashMap<Integer, Boolean>();
		for (int i = 0; i < documents.size(); i++) {
			mapDocument.put(i, false);
		}
		isSelected.put(View_File_Document, mapDocument);
	}

	/**
	 * 得到path对应的目录下的所有视频文件
	 * 
	 * @param listVideo
	 * @param path
	 */
	public void getAllVideoFiles(List<File> listVideo, String path) {
		ArrayList<File> filesSort = CommonUtil.getFileSort(path, 0);
		for (File file : filesSort) {
			if (file != null && file.exists()
					&& MediaFile.isVideoFileType(file.getPath())) {
				listVideo.add(file);
			}
		}
	}

	/**
	 * 得到path对应的目录下的所有图片文件
	 * 
	 * @param listImage
	 * @param path
	 */
	public void getAllImageFiles(List<File> listImage, String path) {
		ArrayList<File> filesSort = CommonUtil.getFileSort(path, 0);
		for (File file : filesSort) {
			if (file != null && file.exists()
					&& MediaFile.isImageFileType(file.getPath())) {
				listImage.add(file);
			}
		}
	}

	/**
	 * 得到path对应的目录下的所有音频文件
	 * 
	 * @param listAudio
	 * @param path
	 */
	public void getAllAudioFiles(List<File> listAudio, String path) {
		ArrayList<File> filesSort = CommonUtil.getFileSort(path, 0);
		for (File file : filesSort) {
			if (file != null && file.exists()
					&& MediaFile.isAudioFileType(file.getPath())) {
				listAudio.add(file);
			}
		}
	}

	/**
	 * Runs on the load thread: rebuilds the folder list, then sorts every file found into new
	 * video, photo and audio cache lists according to the showFlag bits, and sorts each list with
	 * mode 1. The UI lists are not touched here; the load runnable swaps them in.
	 */
	public void getAllFiles() {
		updateLoadFilePath();

		// New list objects each run, so the lists the adapters are currently reading are never
		// changed from this thread.
		audioCaches = new ArrayList<File>();
		videoCaches = new ArrayList<File>();
		photoCaches = new ArrayList<File>();

		Log.i(TAG, "getAllFiles:getAllFiles:path:" + showFlag);

		for (String path : paths) {
			Log.i(TAG, "getAllFiles:path:" + path);
			ArrayList<File> filesSort = CommonUtil.getFileSort(path, 0);
			Log.i(TAG, "getAllFiles:files:" + filesSort.size());
			for (File file : filesSort) {
				if (file != null && file.exists()) {
					if ((showFlag & 1) > 0
							&& MediaFile.isVideoFileType(file.getPath())) {
						// 这些设备只显示非空的视频文件
						if (!Build.MODEL.equals("VT680Q")
								&& !Config.IsVersionType(Config.VERSION_Zfy_VT988E)
								&& !Config.IsVersionType(Config.VERSION_Zfy_VT200E)) {
							videoCaches.add(file);
						} else {
							if (file.length() > 0) {
								videoCaches.add(file);
							}
						}
					}
					if ((showFlag & 2) > 0
							&& MediaFile.isImageFileType(file.getPath())) {
						// Names ending in .mp4.png are the video previews that getPreviewPicture
						// looks up, so they are kept out of the picture tab; the continue also
						// skips the audio test for that file.
						if (file.getPath().endsWith(".mp4.png")) {
							continue;
						}
						photoCaches.add(file);
					}
					if ((showFlag & 4) > 0
							&& MediaFile.isAudioFileType(file.getPath())) {
						// The audio rule checks the model and one of the versions used in the
						// video rule, not the third.
						if (!Build.MODEL.equals("VT680Q")
								&& !Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
							audioCaches.add(file);
						} else {
							if (file.length() > 0) {
								audioCaches.add(file);
							}
						}
					}
				}
			}
		}
		Log.e(TAG, "videos:" + videoCaches.size());
		CommonUtil.SortFiles(videoCaches, 1);
		Log.e(TAG, "photos:" + photoCaches.size());
		CommonUtil.SortFiles(photoCaches, 1);
		Log.e(TAG, "audios:" + audioCaches.size());
		CommonUtil.SortFiles(audioCaches, 1);
	}

	/**
	 * 返回文件的通过点分隔的后缀名
	 */
	public static String getExtensionName(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}

	/**
	 * 返回不带后缀名的文件名
	 */
	public static String getFileNameNoEx(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length()))) {
				return filename.substring(0, dot);
			}
		}
		return filename;
	}

	/**
	 * 将文件大小由B单位转换为B/KB/MB/GB
	 */
	public String formatFileSize(long longFileSize) {
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		// fileSize小于1KB
		if (longFileSize < 1024) {
			if (longFileSize == 0) {
				return "0 B";
			} else {
				return decimalFormat.format(longFileSize) + " B";
			}
		}
		// fileSize大于1KB小于1M
		else if (longFileSize < 1024 * 1024) {
			double temp = (double) longFileSize / 1024;
			return decimalFormat.format(temp) + " KB";
		}
		// fileSize大于1M小于1G
		else if (longFileSize < 1024 * 1024 * 1024) {
			double temp = (double) longFileSize / (1024 * 1024);
			return decimalFormat.format(temp) + " MB";
		}
		// fileSize大于1G
		else {
			double temp = (double) longFileSize / (1024 * 1024 * 1024);
			return decimalFormat.format(temp) + " GB";
		}
	}

	/**
	 * The root file screen; playNextVideo and playPreviousVideo compare it with mainView's current
	 * content.
	 */
	public View getView() {
		return View_File;
	}

	/**
	 * Scans storage off the UI thread, then posts the swap of the cache lists into the UI lists
	 * and the adapter refresh to mainView's handler, so the adapters only ever see the new lists
	 * on the main thread.
	 */
	class LoadFileThread extends Thread {

		@Override
		public void run() {
			Log.d("LoadFileThread", "run");
			Log.i(TAG, "LoadFileThread start");
			try {
				getAllFiles();
				// 更新listview
				mainView.getHandler().post(new Runnable() {
					@Override
					public void run() {
						// showFlag is read again when the runnable runs; a list whose bit is off
						// keeps its current content, which startLoadFile has emptied.
						if ((showFlag & 1) > 0) {
							videos = videoCaches;
						}
						if ((showFlag & 2) > 0) {
							photos = photoCaches;
						}
						if ((showFlag & 4) > 0) {
							audios = audioCaches;
						}
						int showFlag2 = showFlag;
						// The maps are rebuilt before the adapters are notified, because getView
						// unboxes map.get(position) for positions that exist only in the new
						// lists.
						if (isSelectMode) {
							initSelectStatus();
						}
						videoListAdapter.notifyDataSetChanged();
						photoGridViewAdapter.notifyDataSetChanged();
						photoPagerAdapter.notifyDataSetChanged();
						audioListAdapter.notifyDataSetChanged();
						documentListAdapter.notifyDataSetChanged();
					}
				});
			} catch (Exception e) {
				Log.i(TAG, "LoadFileThread:" + CommonUtil.getStackTrace(e));
			}
			// Cleared whether the scan succeeded or threw, so the next startLoadFile is not
			// blocked by a finished or failed thread.
			loadFileThread = null;
			Log.i(TAG, "LoadFileThread end");
		}
	}

	/**
	 * Binds video rows: checkbox state and visibility, display name, size, preview image,
	 * important star and upload status, and tags the row so the shared click listener knows it is
	 * a video.
	 */
	public class MyVideoListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = mainView.getLayoutInflater().inflate(
						R.layout.file_list_item, null);
			} else {
				view = convertView;
			}

			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.CheckBox_file);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.ImageView_file_view);
			TextView TextView_name = (TextView) view
					.findViewById(R.id.TextView_file_name);
			TextView TextView_size = (TextView) view
					.findViewById(R.id.TextView_file_size);
			ImageView ImageView_Important = (ImageView) view
					.findViewById(R.id.ImageView_Important);
			TextView TextView_upload_status = (TextView) view
					.findViewById(R.id.TextView_upload_status);

			File file = videos.get(position);
			long fileSize = file.length();
			String fileName = file.getName();

			// Tag read by MyCheckedChangeListener: owning tab view, row position and the file size
			// at bind time, which is what gets added to or taken from the running total.
			checkBox.setTag(new Object[] { View_File_Video, position, fileSize });

			// The listener is detached while the checkbox is restored from the map, so redrawing a
			// recycled row does not fire it and change the selection; it is attached again below.
			checkBox.setOnCheckedChangeListener(null);
			if (isSelectMode) {
				Map<Integer, Boolean> map = isSelected.get(View_File_Video);
				boolean isChecked = map.get(position);
				if (isChecked) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				if (MyFileManager.this.enableMultipleSelect) {
					checkBox.setVisibility(View.VISIBLE);
				} else {
					checkBox.setVisibility(View.GONE);
				}
			} else {
				checkBox.setVisibility(View.GONE);
			}
			checkBox.setOnCheckedChangeListener(checkedChangeListener);

			// 加载预览缩略图
			TextView_name.setText(CommonUtil.getFileNameNoEx(fileName.split("-").length == 2 ? fileName.replace("-", "\n") : fileName));
			TextView_size.setText(formatFileSize(fileSize));

			// Falls back to the generic video icon when no preview image exists under either
			// preview folder.
			File previewPic = getPreviewPicture(file);
			if (previewPic != null && previewPic.exists()) {
				imageView.setImageURI(Uri.fromFile(previewPic));
			} else {
				imageView
						.setImageResource(AndroidUtil
								.getDrawableResourceId("video"));
			}
			// Files whose name contains the important marker get a star; INVISIBLE keeps the
			// star's space so rows line up.
			if (file.getName().contains(Constant.Suffix_Important)) {
				ImageView_Important.setVisibility(View.VISIBLE);
				ImageView_Important.setImageResource(AndroidUtil
						.getDrawableResourceId("star"));
			} else {
				ImageView_Important.setVisibility(View.INVISIBLE);
				ImageView_Important.setImageResource(0);
			}

			if (Config.needAutoUploadFile()) {
				TextView_upload_status.setVisibility(View.VISIBLE);
				// A file counts as uploaded when the service's set of uploaded paths holds this
				// file's path.
				if (mainView.getService().getUploadedFiles()
						.contains(file.getPath())) {
					TextView_upload_status.setText(mainView
							.getString(R.string.Uploaded));
				} else {
					TextView_upload_status.setText(mainView
							.getString(R.string.NotUploaded));
				}
			} else {
				TextView_upload_status.setVisibility(View.GONE);
			}

			// The row's tag is the tab view, compared by identity in MyListItemClikListener.
			view.setTag(View_File_Video);

			return view;
		}

	}

	/**
	 * Binds photo cells: checkbox state, the thumbnail through the cache and loader, and the name
	 * without its extension.
	 */
	public class MyGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Log.i(TAG, "MyGridViewAdapter:getCount:" + photos.size());
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = mainView.getLayoutInflater().inflate(
						R.layout.file_photo_item, null);
			} else {
				view = convertView;
			}

			CheckBox CheckBox_photo = (CheckBox) view
					.findViewById(R.id.CheckBox_photo);
			ImageView ImageView_photo_item = (ImageView) view
					.findViewById(R.id.ImageView_photo_item);
			TextView TextView_photo_name = (TextView) view
					.findViewById(R.id.TextView_photo_name);

			File file = photos.get(position);
			long fileSize = file.length();

			CheckBox_photo.setTag(new Object[] { View_File_Photo, position,
					fileSize });
			CheckBox_photo.setOnCheckedChangeListener(null);
			if (isSelectMode) {
				Map<Integer, Boolean> map = isSelected.get(View_File_Photo);
				boolean isChecked = map.get(position);
				if (isChecked) {
					CheckBox_photo.setChecked(true);
				} else {
					CheckBox_photo.setChecked(false);
				}
				if (MyFileManager.this.enableMultipleSelect) {
					CheckBox_photo.setVisibility(View.VISIBLE);
				} else {
					CheckBox_photo.setVisibility(View.GONE);
				}
			} else {
				CheckBox_photo.setVisibility(View.GONE);
			}
			CheckBox_photo.setOnCheckedChangeListener(checkedChangeListener);

			// The path tag is set before the image is requested so LoadImageThread can find this
			// cell; a recycled cell gets the new path, so a late bitmap for its old path finds no
			// view.
			ImageView_photo_item.setTag(file.getPath());
			setImageForImageView(file.getPath(), ImageView_photo_item);
			TextView_photo_name.setText(getFileNameNoEx(file.getName()));

			view.setTag(View_File_Photo);

			return view;
		}
	}

	/**
	 * Full-screen photo pages: each page is a new PhotoView whose bitmap is decoded directly from
	 * the file within 720 x 1280 bounds, bypassing the thumbnail cache.
	 */
	public class MyPhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView PhotoView_photo = new PhotoView(mainView);
			File file = photos.get(position);
			if (file != null && file.exists()) {
				Bitmap bitmap = AndroidUtil.getBitmap(file.getAbsolutePath(),
						720, 1280);
				PhotoView_photo.setImageBitmap(bitmap);
			}
			PhotoView_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The viewing flag is cleared before leaving, so a later returnMainView does
					// not treat the file screen as the photo viewer.
					isVieingPhoto = false;
					mainView.removeTopContentView();
					AndroidUtil.requestFocusAfterLayout(View_File);
				}
			});
			container.addView(PhotoView_photo);
			return PhotoView_photo;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are recreated on every notify, so the viewer follows photo deletions and
			// reloads.
			return POSITION_NONE;
		}
	}

	/**
	 * Binds audio rows like the video adapter, but with a fixed audio icon; the hyphen rule is
	 * applied to the name before CommonUtil strips the extension.
	 */
	public class MyAudioListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return audios.size();
		}

		@Override
		public Object getItem(int position) {
			return audios.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = mainView.getLayoutInflater().inflate(
						R.layout.file_list_item, null);
			} else {
				view = convertView;
			}

			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.CheckBox_file);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.ImageView_file_view);
			TextView TextView_name = (TextView) view
					.findViewById(R.id.TextView_file_name);
			TextView TextView_size = (TextView) view
					.findViewById(R.id.TextView_file_size);
			ImageView ImageView_Important = (ImageView) view
					.findViewById(R.id.ImageView_Important);
			TextView TextView_upload_status = (TextView) view
					.findViewById(R.id.TextView_upload_status);

			File file = audios.get(position);
			long fileSize = file.length();

			String fileName = file.getName();
			if (fileName.split("-").length == 2) {
				fileName = fileName.replace("-", "\n");
			}

			checkBox.setTag(new Object[] { View_File_Audio, position, fileSize });
			checkBox.setOnCheckedChangeListener(null);
			if (isSelectMode) {
				Map<Integer, Boolean> map = isSelected.get(View_File_Audio);
				boolean isChecked = map.get(position);
				if (isChecked) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				if (MyFileManager.this.enableMultipleSelect) {
					checkBox.setVisibility(View.VISIBLE);
				} else {
					checkBox.setVisibility(View.GONE);
				}
			} else {
				checkBox.setVisibility(View.GONE);
			}
			checkBox.setOnCheckedChangeListener(checkedChangeListener);

			imageView.setImageResource(AndroidUtil
					.getDrawableResourceId("audio"));

			TextView_name.setText(CommonUtil.getFileNameNoEx(fileName));
			TextView_size.setText(formatFileSize(fileSize));

			if (file.getName().contains(Constant.Suffix_Important)) {
				ImageView_Important.setVisibility(View.VISIBLE);
				ImageView_Important.setImageResource(AndroidUtil
						.getDrawableResourceId("star"));
			} else {
				ImageView_Important.setVisibility(View.INVISIBLE);
				ImageView_Important.setImageResource(0);
			}

			if (Config.needAutoUploadFile()) {
				TextView_upload_status.setVisibility(View.VISIBLE);
				if (mainView.getService().getUploadedFiles()
						.contains(file.getPath())) {
					TextView_upload_status.setText(mainView
							.getString(R.string.Uploaded));
				} else {
					TextView_upload_status.setText(mainView
							.getString(R.string.NotUploaded));
				}
			} else {
				TextView_upload_status.setVisibility(View.GONE);
			}

			view.setTag(View_File_Audio);
			return view;
		}

	}

	/**
	 * Binds document rows; unlike the other adapters the checkbox shows in select mode whatever
	 * enableMultipleSelect is, the name keeps its extension, and a missing star uses GONE.
	 */
	public class MyDocumentListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return documents.size();
		}

		@Override
		public Object getItem(int position) {
			return documents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = mainView.getLayoutInflater().inflate(
						R.layout.file_list_item, null);
			} else {
				view = convertView;
			}

			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.CheckBox_file);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.ImageView_file_view);
			TextView TextView_name = (TextView) view
					.findViewById(R.id.TextView_file_name);
			TextView TextView_size = (TextView) view
					.findViewById(R.id.TextView_file_size);
			ImageView ImageView_Important = (ImageView) view
					.findViewById(R.id.ImageView_Important);

			File file = documents.get(position);
			long fileSize = file.length();

			checkBox.setTag(new Object[] { View_File_Document, position,
					fileSize });
			checkBox.setOnCheckedChangeListener(null);
			if (isSelectMode) {
				Map<Integer, Boolean> map = isSelected.get(View_File_Document);
				boolean isChecked = map.get(position);
				if (isChecked) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				checkBox.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
			}
			checkBox.setOnCheckedChangeListener(checkedChangeListener);

			imageView.setImageResource(AndroidUtil
					.getDrawableResourceId("file"));
			TextView_name.setText(file.getName());
			TextView_size.setText(formatFileSize(fileSize));
			if (file.getName().contains(Constant.Suffix_Important)) {
				ImageView_Important.setVisibility(View.VISIBLE);
				ImageView_Important.setImageResource(AndroidUtil
						.getDrawableResourceId("star"));
			} else {
				ImageView_Important.setVisibility(View.GONE);
				ImageView_Important.setImageResource(0);
			}
			view.setTag(View_File_Document);

			return view;
		}

	}

	/**
	 * Shared by the video, audio and document lists: outside select mode a tap plays a video or
	 * audio file, in multi-select it toggles the row's checkbox, and in single-select it closes
	 * the screen and sends the tapped file.
	 */
	public class MyListItemClikListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!isSelectMode) {// 并非选择模式
				// This position is set by a plain tap on a video. playNextVideo and
				// playPreviousVideo step from it.
				// Rows are tagged with their tab view in getView, which is how this shared
				// listener tells the lists apart. Document rows start nothing here.
				if ((View) view.getTag() == View_File_Video) {
					nowSelectPosition = position;
					AndroidUtil.playVideo(mainView,
							videos.get(position));
				} else if ((View) view.getTag() == View_File_Audio) {
					AndroidUtil.playAudio(mainView,
							audios.get(position));
				}
			} else {
				// Toggling the checkbox fires the shared checked-change listener, which does the
				// real selection bookkeeping and label updates.
				if (MyFileManager.this.enableMultipleSelect) {
					CheckBox checkBox = (CheckBox) view
							.findViewById(R.id.CheckBox_file);
					if (checkBox.isChecked()) {
						checkBox.setChecked(false);
					} else {
						checkBox.setChecked(true);
					}
				} else {
					// The file screen is removed before the file is sent; document rows are
					// removed from the screen but send nothing.
					mainView.removeTopContentView();
					if ((View) view.getTag() == View_File_Video) {
						// Position is checked against the list size before get, so a stale tap on
						// a row past the current list end sends nothing.
						if (position < videos.size()) {
							File file = videos.get(position);
							mainView.sendFile(file);
						}
					} else if ((View) view.getTag() == View_File_Audio) {
						if (position < audios.size()) {
							File file = audios.get(position);
							mainView.sendFile(file);
						}
					}
				}
			}
		}
	}

	/**
	 * Handles grid taps: in select mode it behaves like the list listener, otherwise it opens the
	 * full-screen pager at the tapped photo.
	 */
	class MyGridViewClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (isSelectMode) {
				if (MyFileManager.this.enableMultipleSelect) {
					CheckBox checkBox = (CheckBox) view
							.findViewById(R.id.CheckBox_photo);
					if (checkBox.isChecked()) {
						checkBox.setChecked(false);
					} else {
						checkBox.setChecked(true);
					}
				} else {
					mainView.removeTopContentView();
					if (position < photos.size()) {
						File file = photos.get(position);
						mainView.sendFile(file);
					}
				}
			} else {
				if (position < photos.size()) {
					isVieingPhoto = true;
					mainView.setContentView(View_Photo_FullScreen);
					// The label is also set here because the pager's page-change listener only
					// reports a change of page.
					ViewPager_photo.setCurrentItem(position);
					TextView_photoPostition.setText((position + 1) + "/"
							+ photos.size());
				}
			}
		}
	}

	/**
	 * When one of two device checks in Config passes and the screen is not in select mode, a long
	 * press switches it into delete mode: the action button is wired, select-all and the bottom
	 * bar appear, type becomes TYPE_DELETE and every checkbox map is reset. It returns false, so
	 * the long press is not consumed.
	 */
	public class MyListItemLongClikListener implements
			AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (Config.isNJXK89Device() || Config.isZfyH6A1Device()) {
				if (!isSelectMode) {
					// 长按进入删除模式
					Button_action.setClickable(true);
					// Same dispatch as in showView, installed here because browse mode never set a
					// click listener on the button.
					Button_action.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.i(TAG, "selectFiles:" + selectFiles.size());
							if (selectFiles.size() != 0) {
								if (MyFileManager.this.type == MyFileManager.TYPE_UPLOAD) {
									showFileUploadDialog();
								} else if (MyFileManager.this.type == MyFileManager.TYPE_SELECT) {
									mainView.removeTopContentView();
									mainView.sendFiles(selectFiles);
								} else if (MyFileManager.this.type == MyFileManager.TYPE_DELETE) {
									showFileDeleteDialog();
								}
							}
						}
					});

					isSelectMode = true;
					TextView_selectAll.setVisibility(View.VISIBLE);
					RelativeLayout_bottom.setVisibility(View.VISIBLE);
					type = MyFileManager.TYPE_DELETE;
					// 将选择状态置为false
					initSelectStatus();
					videoListAdapter.notifyDataSetChanged();
					audioListAdapter.notifyDataSetChanged();
					documentListAdapter.notifyDataSetChanged();
					photoGridViewAdapter.notifyDataSetChanged();
				}
			}
			return false;
		}
	}

	/**
	 * Keeps selectFiles, the per-tab maps, the byte total and both labels in step with user
	 * checkbox changes. For example, checking files of 1536 and 2048 bytes in delete mode gives a
	 * total of 3584, shown as 3.50 KB, and a button count of 2.
	 */
	public class MyCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Object[] objects = (Object[]) buttonView.getTag();
			Log.e("checkbox", "type:" + objects[0] + ",position:" + objects[1]
					+ ",filesize:" + objects[2]);
			// The tagged view picks the list, and the tagged position picks the file within it.
			View type = (View) objects[0];
			int position = (Integer) objects[1];
			long fileSize = (Long) objects[2];
			File file = null;
			if (type == View_File_Video) {
				file = videos.get(position);
			} else if (type == View_File_Photo) {
				file = photos.get(position);
			} else if (type == View_File_Audio) {
				file = audios.get(position);
			} else if (type == View_File_Document) {
				file = documents.get(position);
			}
			if (isChecked) {
				selectFiles.add(file);
				isSelected.get(type).put(position, true);
				totalSelectedFileSize += fileSize;
			} else {
				// remove takes the first File equal to this one, since File.equals compares path
				// names.
				selectFiles.remove(file);
				isSelected.get(type).put(position, false);
				totalSelectedFileSize -= fileSize;
			}
			TextView_selectedFileSize.setText(mainView
					.getString(R.string.Select)
					+ " "
					+ formatFileSize(totalSelectedFileSize));

			if (MyFileManager.this.type == TYPE_SELECT) {
				Button_action.setText(mainView.getString(R.string.send) + "("
						+ selectFiles.size() + ")");
			} else if (MyFileManager.this.type == TYPE_UPLOAD) {
				Button_action.setText(mainView.getString(R.string.Upload) + "("
						+ selectFiles.size() + ")");
			} else if (MyFileManager.this.type == TYPE_DELETE) {
				Button_action.setText(mainView.getString(R.string.Delete) + "("
						+ selectFiles.size() + ")");
			}
		}
	}

	/**
	 * Acts on the tab the outer pager currently shows: if any row there is unchecked it selects
	 * every file not already selected, otherwise it deselects every file in that tab, then redraws
	 * it and updates the labels. For example, with three videos and one checked, the first tap
	 * adds the other two and the next tap removes all three.
	 */
	public class SelectAllClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			View child = pagerAdapter.getCurrentView();
			Log.i(TAG, "SelectAllClickListener:child:" + child);
			Map<Integer, Boolean> map = isSelected.get(child);
			if (child == View_File_Video) {
				Log.i(TAG, "SelectAllClickListener:View_File_Video");
				if (map.containsValue(false)) {
					// 全选
					for (int i = 0; i < videos.size(); i++) {
						// Files already in selectFiles are skipped so they are neither listed nor
						// counted twice; File equality compares path names.
						if (!selectFiles.contains(videos.get(i))) {
							selectFiles.add(videos.get(i));
							map.put(i, true);
							totalSelectedFileSize += videos.get(i)
									.length();
						}
					}
				} else {
					// 取消全选
					for (int i = 0; i < videos.size(); i++) {
						selectFiles.remove(videos.get(i));
						map.put(i, false);
						totalSelectedFileSize -= videos.get(i)
								.length();
					}
				}
				isSelected.put(View_File_Video, map);
				videoListAdapter.notifyDataSetChanged();
			} else if (child == View_File_Photo) {
				Log.i(TAG, "SelectAllClickListener:View_File_Photo");
				if (map.containsValue(false)) {
					// 全选
					for (int i = 0; i < photos.size(); i++) {
						if (!selectFiles.contains(photos.get(i))) {
							selectFiles.add(photos.get(i));
							map.put(i, true);
							totalSelectedFileSize += photos.get(i)
									.length();
						}
					}
				} else {
					// 取消全选
					for (int i = 0; i < photos.size(); i++) {
						selectFiles.remove(photos.get(i));
						map.put(i, false);
						totalSelectedFileSize -= photos.get(i)
								.length();
					}
				}
				isSelected.put(View_File_Photo, map);
				photoGridViewAdapter.notifyDataSetChanged();
			} else if (child == View_File_Audio) {
				Log.i(TAG, "SelectAllClickListener:View_File_Audio");
				if (map.containsValue(false)) {
					// 全选
					for (int i = 0; i < audios.size(); i++) {
						if (!selectFiles.contains(audios.get(i))) {
							selectFiles.add(audios.get(i));
							map.put(i, true);
							totalSelectedFileSize += audios.get(i)
									.length();
						}
					}
				} else {
					// 取消全选
					for (int i = 0; i < audios.size(); i++) {
						selectFiles.remove(audios.get(i));
						map.put(i, false);
						totalSelectedFileSize -= audios.get(i)
								.length();
					}
				}
				isSelected.put(View_File_Audio, map);
				audioListAdapter.notifyDataSetChanged();
			} else if (child == View_File_Document) {
				Log.i(TAG, "SelectAllClickListener:View_File_Document");
				if (map.containsValue(false)) {
					// 全选
					for (int i = 0; i < documents.size(); i++) {
						if (!selectFiles.contains(documents.get(i))) {
							selectFiles.add(documents.get(i));
							map.put(i, true);
							totalSelectedFileSize += documents.get(i)
									.length();
						}
					}
				} else {
					// 取消全选
					for (int i = 0; i < documents.size(); i++) {
						selectFiles.remove(documents.get(i));
						map.put(i, false);
						totalSelectedFileSize -= documents.get(i)
								.length();
					}
				}
				isSelected.put(View_File_Document, map);
				documentListAdapter.notifyDataSetChanged();
			}
			TextView_selectedFileSize.setText(mainView
					.getString(R.string.Select)
					+ " "
					+ formatFileSize(totalSelectedFileSize));
			// The label branch uses the type field, the same value the checkbox listener uses.
			if (type == TYPE_SELECT) {
				Button_action.setText(mainView.getString(R.string.send) + "("
						+ selectFiles.size() + ")");
			} else if (type == TYPE_UPLOAD) {
				Button_action.setText(mainView.getString(R.string.Upload) + "("
						+ selectFiles.size() + ")");
			} else if (type == TYPE_DELETE) {
				Button_action.setText(mainView.getString(R.string.Delete) + "("
						+ selectFiles.size() + ")");
			}
		}
	}

	/**
	 * Keeps the position label, such as 3/10, in step as the user swipes the full-screen photos.
	 */
	public class MyPhotoPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			TextView_photoPostition.setText((position + 1) + "/"
					+ photos.size());
		}
	}

	/**
	 * Plays the video after the last one started by a tap, only while the file screen is the
	 * current content; for example, with five videos and index 2 it plays index 3 and stores 3. At
	 * the last video, or on another screen, only a toast appears.
	 */
	public void playNextVideo() {
		if (mainView.getContentView() != getView()) {
			AndroidUtil.showToast(mainView, "无视频");
			return;
		}

		if (nowSelectPosition + 1 < videos.size()) {
			AndroidUtil.playVideo(mainView, videos.get(nowSelectPosition + 1));
			// The index advances only after a video has been started, so a failed bound check
			// leaves it unchanged.
			nowSelectPosition = nowSelectPosition + 1;
		} else {
			AndroidUtil.showToast(mainView, "无视频");
		}
	}

	/**
	 * Mirror of playNextVideo: from index 2 it plays index 1 and stores 1, and at index 0 it only
	 * shows the toast.
	 */
	public void playPreviousVideo() {
		if (mainView.getContentView() != getView()) {
			AndroidUtil.showToast(mainView, "无视频");
			return;
		}

		if (nowSelectPosition - 1 >= 0) {
			AndroidUtil.playVideo(mainView,
					videos.get(nowSelectPosition - 1));
			nowSelectPosition = nowSelectPosition - 1;
		} else {
			AndroidUtil.showToast(mainView, "无视频");
		}
	}

	/**
	 * In delete mode, whether entered by a long press or by showView with TYPE_DELETE, back leaves
	 * selection mode: checkboxes and the bottom bar hide, type becomes TYPE_UPLOAD and the
	 * selection and total are dropped. In every other mode the file screen is removed.
	 */
	public void onBack() {
		if (type == MyFileManager.TYPE_DELETE) {
			isSelectMode = false;
			TextView_selectAll.setVisibility(View.GONE);
			RelativeLayout_bottom.setVisibility(View.GONE);
			type = MyFileManager.TYPE_UPLOAD;
			// With isSelectMode now false the adapters hide every checkbox, so the old maps are
			// not read until they are rebuilt.
			videoListAdapter.notifyDataSetChanged();
			audioListAdapter.notifyDataSetChanged();
			documentListAdapter.notifyDataSetChanged();
			photoGridViewAdapter.notifyDataSetChanged();
			selectFiles.clear();
			totalSelectedFileSize = 0;
		} else {
			mainView.removeTopContentView();
		}
	}
}
