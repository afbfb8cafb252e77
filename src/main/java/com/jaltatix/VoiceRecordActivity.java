/*
 * Shows stored voice messages at two levels: a list of days, newest first, and, after a day is
 * tapped, that day's messages narrowed by a send/receive spinner, where tapping a message plays or
 * stops it. Messages load from DataBaseManager into allVoiceMessages. initVoiceTimeList derives
 * the day keys, showOneDayVoices and filterTypeVoiceList narrow the messages in two steps, and
 * both BaseAdapters read those lists directly, so each change is followed by notifyDataSetChanged.
 * showType records the visible level and decides what item clicks, back presses and the
 * "saveaudio" broadcast do. After every visibility switch, refreshNextFocusId rebuilds the
 * key-focus chain over the visible views.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.listener.EditTextFocusChangeListener;
import com.jaltatix.listener.EditTextOnClickListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VoiceRecordActivity extends BaseActivity 
{
	private static final String TAG = "VoiceRecordActivity";

	private MyVoiceTimeListAdapter myVoiceTimeListAdapter;	//语音时间列表适配器
	private RelativeLayout RelativeLayout_filter;
	private EditText EditText_filter;	//过滤
	private ImageView ImageView_filter; //过滤图标
	private Spinner Spinner_voiceType;	//语音类型
	private ListView ListView_voiceTime;//语音日期列表
	private ListView ListView_voiceRecord;//语音记录
	private ImageView ImageView_backGroup;
	private MyBroadcastReceiver myBroadcastReceiver;	//广播接收者

	private MyAudioListAdapter myAudioListAdapter;	//语音列表适配器	
	/**
	 * Everything loaded by updateVoiceMessages; the day list and the per-day list are both derived
	 * from it.
	 */
	private ArrayList<MyMessage> allVoiceMessages = new ArrayList<MyMessage>();
	/**
	 * Messages of the day in showDataMessage whose content type is voice; this is the input of the
	 * spinner filter.
	 */
	private ArrayList<MyMessage> filterDateVoiceMessages = new ArrayList<MyMessage>();	//过滤时间的音频
	/**
	 * Output of filterTypeVoiceMessages' filter and the list MyAudioListAdapter renders; it may be
	 * replaced by a new list, so the adapter reads the field each time.
	 */
	private ArrayList<MyMessage> filterTypeVoiceMessages = new ArrayList<MyMessage>();	//过滤类型的音频

	private final int ShowType_showTime = 0;
	private final int ShowType_showRecords = 1;
	/**
	 * Decides whether clicks open a day or play a message, what back does and how a "saveaudio"
	 * broadcast refreshes.
	 */
	private int showType = ShowType_showTime;	//0显示日期列表 1显示当天的语音记录

	/**
	 * Day keys, the first ten characters of each voice message's time, kept in descending string
	 * order with no duplicates.
	 */
	private ArrayList<String> voiceTimes = new ArrayList<String>();	//所有时间
	/**
	 * Subset of voiceTimes shown by MyVoiceTimeListAdapter; filterVoiceDate narrows it, and
	 * initVoiceTimeList resets it to a full copy.
	 */
	private ArrayList<String> filterVoiceTimes = new ArrayList<String>();	//过滤后时间
	private int currentPostion = 0;	//语音类型Spinner的当前位置 0：所有 1：发送 2：接收
	private String showDataMessage;	//当前显示的日期

	private long lastId;
	private int lastMessageId = 0;
	private DataBaseManager dataBaseManager;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Default query tail; on the SIGMA build updateVoiceMessages may replace it with an id lower
	 * bound.
	 */
	private String extraSqlData = " order by time desc";

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_record);
		// initView runs before the receiver is registered, so all adapters exist before a
		// broadcast can call notifyDataSetChanged on them.
		initView();
		// permitAll turns off StrictMode checks on this thread, so the click-time file reads and
		// database queries done on the main thread are not flagged.
		StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
		StrictMode.setThreadPolicy(policy);
		registerReceiver();
	}

	protected void onDestroy() 
	{
		super.onDestroy();
		// unregisterReceiver throws if the receiver was never registered; the exception is only
		// logged, so closing the screen never fails here.
		try 
		{
			unregisterReceiver(myBroadcastReceiver);
			myBroadcastReceiver = null;
		}catch (Exception e) 
		{
			Log.i(TAG, ""+e.getMessage());
		}
	}

	private void initView()
	{
		Log.i(TAG, "initView");
		// Loads messages first, because initVoiceTimeList below builds the day keys from
		// allVoiceMessages.
		updateVoiceMessages();	  

		//通讯记录
		ListView_voiceRecord = (ListView)findViewById(R.id.ListView_voiceRecord);
		myAudioListAdapter = new MyAudioListAdapter();		  
		ListView_voiceRecord.setAdapter(myAudioListAdapter);
		ListView_voiceRecord.setOnItemClickListener(new MyListItemClikListener());

		initVoiceTimeList();

		ListView_voiceTime = (ListView)findViewById(R.id.ListView_voiceTime);
		myVoiceTimeListAdapter = new MyVoiceTimeListAdapter();		  
		ListView_voiceTime.setAdapter(myVoiceTimeListAdapter);
		ListView_voiceTime.setOnItemClickListener(new MyListItemClikListener());

		ListView_voiceTime.setFocusable(true);

		Spinner_voiceType = (Spinner)findViewById(R.id.Spinner_voiceType);
		String[] mItems = {getString(R.string.All),getString(R.string.send),getString(R.string.receive)};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_black,mItems); 
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		Spinner_voiceType.setAdapter(adapter);
		Spinner_voiceType.setOnItemSelectedListener(new VoiceTypeOnItemSelecetListener());

		//过滤
		EditText_filter = (EditText)findViewById(R.id.EditText_filter);
		EditText_filter.setOnFocusChangeListener(new EditTextFocusChangeListener(this));
		EditText_filter.setOnClickListener(new EditTextOnClickListener(this));
		ImageView_filter = (ImageView) findViewById(R.id.ImageView_filter);
		ImageView_backGroup = (ImageView)findViewById(R.id.ImageView_backGroup);
		RelativeLayout_filter = (RelativeLayout)findViewById(R.id.RelativeLayout_filter);

		// The filter row starts hidden; later code keeps it GONE, and back only restores the
		// EditText visibility.
		RelativeLayout_filter.setVisibility(View.GONE);

		// Runs last, once every view has its starting visibility, so the focus chain matches the
		// first screen.
		refreshNextFocusId();
	}

	private void updateVoiceMessages() 
	{
		// lastId from shared preferences is passed to every query below, so only messages tied to
		// that stored id are loaded.
		lastId = AndroidUtil.loadSharedPreferences(this, Constant.LastId, 0L);
		dataBaseManager = DataBaseManager.getInstance(this);
		// On the SIGMA build only the newest N voice messages are kept: N comes from preferences,
		// the database returns the id at that limit, and the query adds "id >= that id". If N or
		// the returned id is not positive, nothing is queried and allVoiceMessages keeps its old
		// contents.
		if (Config.IsVersionType(Config.Version_SIGMA))	//只支持最新的多少条消息作为语音记录
		{
			int lastVoiceRecordCountId = AndroidUtil.loadSharedPreferences(this, "LimitShowVoiceMessageCount", Constant.getDefaultLimitShowVoiceMessageCount());
			if (lastVoiceRecordCountId > 0)
			{
				int voiceMessagesId = dataBaseManager.getVoiceMessagesLimitCountId(lastId, lastVoiceRecordCountId);
				if (voiceMessagesId > 0)
				{
					extraSqlData = " and id >="+voiceMessagesId+" order by time desc";
					dataBaseManager.getVoiceMessages(allVoiceMessages,lastId,extraSqlData);
				}
			}				
		}
		else
		{
			dataBaseManager.getVoiceMessages(allVoiceMessages,lastId,extraSqlData);
		}		
		Log.i(TAG, "updateVoiceMessages:"+lastMessageId);
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jaltatix.saveaudio");
		filter.addAction("com.jaltatix.tts.finish");		
		// Maximum priority asks for this receiver to run first among ordered receivers of these
		// actions.
		filter.setPriority(Integer.MAX_VALUE); // 设置优先级为最大值
		// The null check stops a second registration of the same receiver; onDestroy clears the
		// field after unregistering.
		if (myBroadcastReceiver == null)
		{
			myBroadcastReceiver = new MyBroadcastReceiver();
			// From API 33 the overload with receiver flags is used, with the flags taken from
			// Config.RECEIVER_TYPE.
			if (Build.VERSION.SDK_INT >= 33) 
			{
				registerReceiver(myBroadcastReceiver, filter, Config.RECEIVER_TYPE);
			} 
			else 
			{
				registerReceiver(myBroadcastReceiver, filter);
			}
			Log.i(TAG, "registerReceiver");
		}
	}

	/**
	 * 停止动画并重置图标
	 */
	private void stopAnimationAndResetIcon()
	{
		if (ListView_voiceRecord != null)
		{
			// Only rows currently attached to the ListView are visited; each row's tag holds its
			// MyMessage, set in MyAudioListAdapter.getView.
			for (int i = 0; i < ListView_voiceRecord.getChildCount(); i++) 
			{
				View child = ListView_voiceRecord.getChildAt(i);
				if (child != null) 
				{
					ImageView imageView = (ImageView) child.findViewById(R.id.ImageView_file_view);
					if (imageView != null) 
					{
						Drawable drawable = imageView.getDrawable();
						Log.d(TAG, "Drawable type: " + (drawable != null ? drawable.getClass().getSimpleName() : "null"));

						// 停止帧动画
						if (drawable instanceof AnimationDrawable) 
						{
							AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
							if (animationDrawable.isRunning()) 
							{
								animationDrawable.stop();
							}
						}

						// 获取消息并重置图标
						MyMessage message = (MyMessage) child.getTag();
						if (message != null) 
						{
							// Puts back the static icon that getView would show for this row:
							// receive messages get voice_rec, all others voice_send.
							int newResId = (message.getType() == MyMessage.TYPE_RECEIVE) ? 
									AndroidUtil.getDrawableResourceId("voice_rec") :
										AndroidUtil.getDrawableResourceId("voice_send");
							imageView.setImageResource(newResId);
						}
					}
				}
			}
		}
	}

	/**
	 * Prefix match on the time string picks the day: a key made of characters 0–9 of a time
	 * matches every message whose time starts with it, and non-voice content is skipped.
	 */
	private void showOneDayVoices(String showDataMessage)
	{
		this.showDataMessage = showDataMessage;
		filterDateVoiceMessages.clear();
		for (MyMessage myMessage : allVoiceMessages)
		{
			if (myMessage.getTime().startsWith(showDataMessage)&&(myMessage.getContentType() == MyMessage.CONTENT_TYPE_VOICE))
			{
				filterDateVoiceMessages.add(myMessage);
			}
		}
		// Resets the type filter to "all" so a newly opened day shows all of its messages, and the
		// spinner is set to match.
		filterTypeVoiceList(0);
		Spinner_voiceType.setSelection(0, true);

		ListView_voiceTime.setVisibility(View.GONE);				
		ListView_voiceRecord.setVisibility(View.VISIBLE);

		EditText_filter.setVisibility(View.GONE);
		Spinner_voiceType.setVisibility(View.VISIBLE);	  		
		RelativeLayout_filter.setVisibility(View.GONE);

		// Switches to record mode before notifying, so later clicks read MyMessage tags instead of
		// day strings.
		showType = ShowType_showRecords;
		myAudioListAdapter.notifyDataSetChanged();

		refreshNextFocusId();
	}

	public class MyAudioListAdapter extends BaseAdapter
	{

		public int getCount() 
		{
			return filterTypeVoiceMessages.size();
		}

		public Object getItem(int position) 
		{
			return filterTypeVoiceMessages.get(position);
		}

		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * Rows are recycled through convertView, so the icon, both texts and the tag are set again
		 * on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if (convertView == null) 
			{
				convertView = getLayoutInflater().inflate(R.layout.voice_list_item, null);
			}
			ImageView ImageView_file_view = (ImageView) convertView.findViewById(R.id.ImageView_file_view);
			MarqueeTextViewInterface TextView_voiceInfo1 = (MarqueeTextViewInterface) convertView.findViewById(R.id.TextView_voiceInfo1);
			MarqueeTextViewInterface TextView_voiceInfo2 = (MarqueeTextViewInterface) convertView.findViewById(R.id.TextView_voiceInfo2);

			MyMessage myMessage = filterTypeVoiceMessages.get(position);
			// The MyMessage tag is what item clicks, stopAnimationAndResetIcon and the
			// previous-item reset read back from a row.
			convertView.setTag(myMessage);
			if (myMessage.getType() == MyMessage.TYPE_RECEIVE)
			{
				ImageView_file_view.setImageResource(AndroidUtil.getDrawableResourceId("voice_rec"));
			}
			else
			{
				ImageView_file_view.setImageResource(AndroidUtil.getDrawableResourceId("voice_send"));
			}
			try 
			{
				Log.i(TAG, "setFile:"+myMessage.getUriString());
				String info1="",info2="";
				if (myMessage.getType() == MyMessage.TYPE_RECEIVE)
				{
					ImageView_file_view.setImageResource(AndroidUtil.getDrawableResourceId("voice_rec"));
					info1 +=""+myMessage.getOtherName();
				}
				else
				{
					ImageView_file_view.setImageResource(AndroidUtil.getDrawableResourceId("voice_send"));
					info1 +=""+getString(R.string.ThisMachine);
				}

				String groupName = myMessage.getGroupName();
				// Without a stored group name, group id 4294967295 shows the temporary-group label
				// and any other id shows as "Id:<n>".
				if (groupName==null)
				{
					if (myMessage.getGroupId()==4294967295L)
					{
						groupName = getString(R.string.temporaryGroup) ;
					}
					else
					{
						groupName = "Id:"+myMessage.getGroupId();
					}
				}	
				else
				{
					// With a name, the temporary-group label is appended when the id is 4294967295
					// or equals the service's own id; otherwise " ( Id:<n>)" is appended only when
					// getGroupIdx returns 0. PocService.Self is null-checked because the service
					// may not be running.
					if ((myMessage.getGroupId()==4294967295L)||(PocService.Self!=null&&myMessage.getGroupId()==PocService.Self.getId()))
					{
						groupName += "(" + getString(R.string.temporaryGroup) + ")";
					}
					else if (PocService.Self!=null&&PocService.Self.getGroupIdx(myMessage.getGroupId())==0)
					{
						groupName +="( Id:"+myMessage.getGroupId()+")";
					}
				}
				TextView_voiceInfo1.setText(groupName);
				// Characters 11–18 of the time follow the ten-character day key and its separator;
				// a time shorter than 19 characters throws here and the catch shows the
				// FileNotExist text.
				info2 += myMessage.getTime().substring(11,19)+"|"+info1;
				TextView_voiceInfo2.setText(info2);

				TextView_voiceInfo1.setIsFocused(true);
				TextView_voiceInfo2.setIsFocused(true);

				convertView.setTag(myMessage);//将对象保存到Tag中
			}
			catch (Exception e) 
			{
				String info = getString(R.string.FileNotExist);
				TextView_voiceInfo1.setText(info);
				Log.i(TAG, "MyAudioListAdapter:"+e.getMessage());
			}

			return convertView;
		}
	}

	/**
	 * View-taking click entry that reuses onBackPressed, so the on-screen back control also
	 * returns from one day to the day list first.
	 */
	public void onVoiceRecordBack(View view)
	{
		onBackPressed();
	}

	//时间列表
	public class MyVoiceTimeListAdapter extends BaseAdapter
	{

		public int getCount() 
		{
			return filterVoiceTimes.size();
		}

		public Object getItem(int position) 
		{
			return filterVoiceTimes.get(position);
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if (convertView == null) 
			{
				convertView = getLayoutInflater().inflate(R.layout.voicedate_item, null);
			}
			ImageView ImageView_icon = (ImageView) convertView.findViewById(R.id.ImageView_icon);
			TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
			ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("file"));
			TextView_name.setText(filterVoiceTimes.get(position));

			// The tag holds the day key itself, which onItemClick passes to showOneDayVoices.
			convertView.setTag(filterVoiceTimes.get(position));//将对象保存到Tag中
			return convertView;
		}		 

	}

	class MyBroadcastReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			Log.i(TAG, "onReceive:"+action);
			if (action.equals("com.jaltatix.saveaudio")) 	//添加录音时，更新时间列表和录音列表
			{
				// Reloads from the database first; both branches rebuild their lists from the new
				// allVoiceMessages.
				updateVoiceMessages();
				
				if (showType == ShowType_showTime)	//更新整个时间列表
				{
					initVoiceTimeList();
				}
				else//更新分时间的语音记录					
				{
					// Repeats showOneDayVoices' filtering for the open day but keeps
					// currentPostion, so the spinner choice survives the refresh without changing
					// views.
					if (showDataMessage!=null)
					{
						filterDateVoiceMessages.clear();
						for (MyMessage myMessage : allVoiceMessages)
						{
							if (myMessage.getTime().startsWith(showDataMessage)&&(myMessage.getContentType() == MyMessage.CONTENT_TYPE_VOICE))
							{
								filterDateVoiceMessages.add(myMessage);
							}
						}
					}
					filterTypeVoiceList(currentPostion);
					initVoiceTimeList();
				}

				// filterTypeVoiceList already notifies the message adapter; the day adapter needs
				// its own refresh because initVoiceTimeList replaced filterVoiceTimes.
				myVoiceTimeListAdapter.notifyDataSetChanged();
			}
			else if (action.equals("com.jaltatix.tts.finish"))
			{
				stopAnimationAndResetIcon();
			}
		}
	}

	/**
	 * Insertion keeps voiceTimes in descending order: the index moves past every key that compares
	 * greater, so with keys "b","a" a new "c" goes at 0 and "ab" goes between them. Keys already
	 * present are skipped, and keys are only ever added, never removed.
	 */
	private void initVoiceTimeList()
	{
		for (MyMessage myMessage : allVoiceMessages)
		{
			String timeData = myMessage.getTime();
			String date = timeData.substring(0,10);
			if (!voiceTimes.contains(date)&&(myMessage.getContentType() == MyMessage.CONTENT_TYPE_VOICE))
			{
				int index = 0;
				while (index < voiceTimes.size() && voiceTimes.get(index).compareTo(date) > 0)
				{
					index++;
				}
				voiceTimes.add(index, date);
			}
			Log.i(TAG, "updateVoiceTimeList:"+timeData+":"+date);
		}
		Log.i(TAG, "updateVoiceTimeList:"+filterVoiceTimes);

		// A shallow copy replaces the filtered list, so any text typed into EditText_filter is
		// dropped until filterVoiceDate runs again.
		filterVoiceTimes = (ArrayList<String>) voiceTimes.clone();
	}

	/**
	 * Divides by 1024 per unit step and formats with "#.00": 512 gives "512.00 B", 1536 gives
	 * "1.50 KB", 3145728 gives "3.00 MB"; exactly 0 returns "0 B" early.
	 */
	public String formatFileSize(long size) 
	{
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString;
		if (size < 1024)
		{
			if (size == 0)
			{
				return "0 B";
			}
			fileSizeString = df.format((double) size) + " B";
		} 
		else if (size < 1024 * 1024) 
		{
			fileSizeString = df.format((double) size / 1024) + " KB";
		} 
		else if (size < 1024 * 1024 * 1024) 
		{
			fileSizeString = df.format((double) size / (1024 * 1024)) + " MB";
		} 
		else 
		{
			fileSizeString = df.format((double) size / (1024 * 1024 * 1024)) + " GB";
		}
		return fileSizeString;
	}

	//语音类型
	class VoiceTypeOnItemSelecetListener implements AdapterView.OnItemSelectedListener 
	{
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) 
		{
			Log.i(TAG, "position:"+position);
			// Spinner position maps straight to the filter: 0 all, 1 send, 2 receive.
			filterTypeVoiceList(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) 
		{
		}

	}

	//过滤语音类型
	private void filterTypeVoiceList(int position)
	{		
		// Clears the list the adapter currently shows; position 0 then replaces it with a copy of
		// the day list, while 1 and 2 refill it, so any other position leaves it empty.
		filterTypeVoiceMessages.clear();
		currentPostion = position;
		if (position == 0)
		{
			filterTypeVoiceMessages = (ArrayList<MyMessage>) filterDateVoiceMessages.clone();
		}
		else if (position == 1)
		{				
			for (MyMessage myMessage : filterDateVoiceMessages)
			{
				if (myMessage.getType() == MyMessage.TYPE_SEND)
				{
					filterTypeVoiceMessages.add(myMessage);
				}
			}				
		}
		else if (position == 2)
		{
			for (MyMessage myMessage : filterDateVoiceMessages)
			{
				if (myMessage.getType() == MyMessage.TYPE_RECEIVE)
				{
					filterTypeVoiceMessages.add(myMessage);
				}
			}
		}
		// Notifies here so every caller, spinner or broadcast, gets a redrawn message list.
		myAudioListAdapter.notifyDataSetChanged();
	}

	//过滤录音时间
	public void filterVoiceDate(View view) 
	{
		// Starts from the full voiceTimes, so each call filters afresh rather than narrowing the
		// previous result.
		filterVoiceTimes.clear();
		String filterString = EditText_filter.getText().toString();
		for (String timeData : voiceTimes)
		{
			// Dashes are removed before matching, so digits typed without separators still match
			// across the parts of a key; an empty filter matches every key.
			if (timeData.replace("-","").contains(filterString))
			{
				filterVoiceTimes.add(timeData);
			}				
		}	
		myVoiceTimeListAdapter.notifyDataSetChanged();
	}

	/**
	 * One instance is created for each of the two lists, so the playing row and animation fields
	 * below belong to the instance attached to the message list.
	 */
	public class MyListItemClikListener implements android.widget.AdapterView.OnItemClickListener 
	{		
		private View currentPlayingItem = null;
		private AnimationDrawable currentAnimation = null;
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
		{
			try 
			{
				// In day mode the row tag is a day key string; in record mode it is a MyMessage,
				// and a wrong cast lands in the catch below.
				if (showType == ShowType_showTime)
				{
					String showDataMessage = (String)view.getTag(); //显示具体的当天时间显示语音记录
					showOneDayVoices(showDataMessage);
				}
				else
				{
					// 获取当前点击的消息
					MyMessage myMessage = (MyMessage)view.getTag();

					// 如果之前有正在播放的项，先停止它
					if (currentPlayingItem != null && currentAnimation != null) 
					{
						// The previous row's frame animation is stopped and its static icon
						// restored before anything else, so at most one row animates per listener.
						currentAnimation.stop();
						ImageView previousIcon = (ImageView) currentPlayingItem.findViewById(R.id.ImageView_file_view);
						previousIcon.setImageResource(((MyMessage)currentPlayingItem.getTag()).getType() == MyMessage.TYPE_RECEIVE?
								AndroidUtil.getDrawableResourceId("voice_rec"):
									AndroidUtil.getDrawableResourceId("voice_send"));
					}

					// 获取当前项的图标
					currentPlayingItem = view;
					ImageView icon = (ImageView) view.findViewById(R.id.ImageView_file_view);

					{
						// When the service reports that this message id was stopped, the tap only
						// stops it: the icon resets, tracking clears, and nothing new starts.
						if (PocService.Self!=null&&PocService.Self.stopPlayMessageData(myMessage.getId()))
						{
							// 停止动画并重置图标
							Drawable drawable = icon.getDrawable();
							if (drawable instanceof AnimationDrawable) 
							{
								currentAnimation = (AnimationDrawable) drawable;
								currentAnimation.stop();
							}							
							icon.setImageResource(((MyMessage)view.getTag()).getType() == MyMessage.TYPE_RECEIVE?
									AndroidUtil.getDrawableResourceId("voice_rec"):
										AndroidUtil.getDrawableResourceId("voice_send"));

							currentPlayingItem = null;
							currentAnimation = null;		
							return;
						}
					}
					if (myMessage.getUriString()!=null)	//文件播放
					{			
						byte[] data = CommonUtil.File2Bytes(myMessage.getUriString());
						// No bytes, 44 bytes or fewer, or no running service means nothing is
						// played and the icon stays unchanged.
						if (data==null || data.length<=44 || PocService.Self==null)
						{
							return;
						}			    	
						// 跳过44字节的文件头
						byte[] bytes = new byte[data.length-44];
						System.arraycopy(data, 44, bytes, 0,  bytes.length);	

						Log.i(TAG, "onItemClick:Uri:"+myMessage.getUriString());
						// The message id is passed as a string tag, the same id
						// stopPlayMessageData later matches to stop this playback.
						PocService.Self.PlayData(bytes,true,true,""+myMessage.getId());
						// 修改图标为播放动画
						icon.setImageResource(myMessage.getType() == MyMessage.TYPE_RECEIVE ? R.drawable.voice_animation_rec : R.drawable.voice_animation_send);
						Drawable drawable = icon.getDrawable();
						if (drawable instanceof android.graphics.drawable.AnimationDrawable) 
						{
							currentAnimation = (AnimationDrawable) drawable;
							currentAnimation.start(); // 开始播放动画
						}
						else 
						{
							Log.e(TAG, "Drawable is not an AnimationDrawable");
						}
					}
					else	//数据库播放
					{
						if (PocService.Self!=null)
						{
							// Messages without a file path keep their audio in the database, which
							// is played using the message's stored format code.
							byte[] data = dataBaseManager.getVoiceMessagesData(myMessage.getId());
							if (data!=null)
							{
								int encodeType = myMessage.getFormat();
								PocService.Self.playEncodedData(data,encodeType,false,true,""+myMessage.getId());

								// 修改图标为播放动画
								icon.setImageResource(myMessage.getType() == MyMessage.TYPE_RECEIVE ? R.drawable.voice_animation_rec : R.drawable.voice_animation_send);
								Drawable drawable = icon.getDrawable();
								if (drawable instanceof android.graphics.drawable.AnimationDrawable) 
								{
									currentAnimation = (AnimationDrawable) drawable;
									currentAnimation.start(); // 开始播放动画
								} 
								else 
								{
									Log.e(TAG, "Drawable is not an AnimationDrawable");
								}
							}

						}
					}	    			
				}	
			}
			catch (Exception e) 
			{
				// Any failure during a tap, such as a missing file or a bad tag, shows the
				// FileNotExist toast instead of crashing.
				String Info = getString(R.string.FileNotExist);
				AndroidUtil.showToast(VoiceRecordActivity.this, Info);
				Log.i(TAG, "onItemClick:"+e.getMessage());
			}
		}		 
	}

	@Override
	public void onBackPressed()
	{
		// In record mode back returns to the day list and switches the spinner and text filter
		// back; only in day mode does the activity close.
		if (showType == ShowType_showRecords)
		{
			ListView_voiceTime.setVisibility(View.VISIBLE);				
			ListView_voiceRecord.setVisibility(View.GONE);

			Spinner_voiceType.setVisibility(View.GONE);
			EditText_filter.setVisibility(View.VISIBLE);			
			showType = ShowType_showTime;
		}	
		else
		{
			super.onBackPressed();
		}
		// Runs for both branches because visibility just changed; after super.onBackPressed the
		// activity is finishing, so it only rebuilds the chain.
		refreshNextFocusId();
	}

	public void refreshNextFocusId()
	{    	
		// Views are added in fixed on-screen order and hidden ones are skipped, so up/down and
		// left/right focus moves only link the views now visible.
		ArrayList<View> viewList = new ArrayList<View>();

		if (AndroidUtil.isVisible(ImageView_backGroup))
			viewList.add(ImageView_backGroup);
		if (AndroidUtil.isVisible(EditText_filter))
			viewList.add(EditText_filter);
		if (AndroidUtil.isVisible(ImageView_filter))
			viewList.add(ImageView_filter);
		if (AndroidUtil.isVisible(Spinner_voiceType))
			viewList.add(Spinner_voiceType);
		if (AndroidUtil.isVisible(ListView_voiceTime))
			viewList.add(ListView_voiceTime);
		if (AndroidUtil.isVisible(ListView_voiceRecord))
			viewList.add(ListView_voiceRecord);
		AndroidUtil.refreshNextFocusUpDownId(viewList);
		AndroidUtil.refreshNextFocusLeftRightId(viewList);    	
	}	
}
