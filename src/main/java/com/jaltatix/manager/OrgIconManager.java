/*
 * Caches icon sets per organisation id, with eight status bitmaps per id stored under the id
 * followed by a two-digit status code. A cache miss registers the id and starts a background fetch
 * of icon metadata (id, url, timestamp). verifyCustomUserType then compares each registered id's
 * saved timestamp with the server's. It loads the files from disk when they match and downloads
 * all eight otherwise. A download counter shared by all ids, on reaching zero, loads every queued
 * id from disk and refreshes the group list if it is showing.
 */
package com.jaltatix.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltatix.PocService;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.entity.OrgIcon;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgIconManager {
	private static final String TAG = OrgIconManager.class.getSimpleName();
	/**
	 * Set before the metadata request and reset only on failure, so after one successful request
	 * later calls never fetch again.
	 */
	private boolean hasCustomUserType=false;//是否已发起用户头像详细数据请求(防并发)
	/**自定义图标批量下载任务*/
	private int downCustomUserTypeIconCount;
	/**需要使用自定义图标的用户**/
	private ArrayList<Integer> CustomUserTypeIds = new ArrayList<>();
	/**需要动态下载的用户图标任务**/
	private ArrayList<Integer> DownloadingCustomUserTypeIds = new ArrayList<>();
	/**所有的自定义组织用户图标id及内容**/
	private HashMap<Integer, OrgIcon> CustomUserTypeIdMap = new HashMap<>();
	/**自定义组织图标类型icon最新内容**/
	private HashMap<String,Bitmap> CustomUserTypeIconMap=new HashMap<>();

	public static final int MinCustomUserTypeId = 50;
	private PocService service;
	private static OrgIconManager instance;
	/**自定义组织用户头像参考图片信息
	 * 0:offline.png
	 * 1:other_group.png
	 * 2:online.png
	 * 3:map_offline.png
	 * 4:map_online.png
	 * 5:map_other_group.png
	 * 6:map_online_selected.png
	 * 7:map_online_talk.png*/
	public static final String[] UserTypeStatus={"offline.png","other_group.png","online.png",
			"map_offline.png","map_online.png","map_other_group.png","map_online_selected.png","map_online_talk.png"};
	/**与{@link OrgIconManager#UserTypeStatus}对应的状态索引*/
	public static final String[] UserTypeStatusByNum={"01","02","03","04","05","06","07","08"};
	private OrgIconManager(PocService service){this.service=service;}

	public static OrgIconManager getInstance(PocService pocService){
		if(instance==null){
			instance=new OrgIconManager(pocService);
		}
		return instance;
	}

	/**获取自定义用户组图标
	 * @param organizeID 组织图标类型Id
	 * @param status 状态索引（从1开始） */
	public Bitmap getGroupCustomUserTypeBitmap(int organizeID,int status){
		// Status counts from 1 here, so status 1 reads index 0 (offline.png).
		return getCustomUserTypeBitmap(organizeID,status-1);
	}

	/**获取自定义地图人员头像图标
	 * @param organizeID 组织图标类型Id
	 * @param status 状态索引（地图图标从第4个开始） */
	public Bitmap getMapCustomUserTypeBitmap(int organizeID,int status){
		// Map statuses start at index 3, e.g. status 1 gives index 4, map_online.png.
		return getCustomUserTypeBitmap(organizeID,status+3);
	}

	/**获取自定义用户头像
	 * @param organizeID 组织图标类型Id
	 * @param status {@link OrgIconManager#UserTypeStatus}中的索引
	 */
	public Bitmap getCustomUserTypeBitmap(int organizeID, int status){
		//获取用户投组状态图标
		String key = organizeID + UserTypeStatusByNum[status];
		// The key is plain string concatenation, e.g. id 52 with index 2 gives "52" + "03" =
		// "5203"; a null stored by a failed decode also counts as a miss.
		Bitmap bitmap = CustomUserTypeIconMap.get(key);
		if(bitmap!=null){
			return bitmap;
		}
		// Misses are frequent, but the contains check keeps CustomUserTypeIds free of duplicates.
		addNeedCustomUserTypeIds(organizeID);
		return null;
	}

	/**添加需要加载自定义头像的组织图标类型*/
	public void addNeedCustomUserTypeIds(int organizeID){
		if(!CustomUserTypeIds.contains(organizeID)){
			CustomUserTypeIds.add(organizeID);
			// Before metadata arrives the id is only recorded; verifyCustomUserType handles it
			// once the list is loaded.
			if(CustomUserTypeIdMap.size()==0){
			}else if(CustomUserTypeIdMap.containsKey(organizeID)){
				long organizeTimeStamp = AndroidUtil.loadSharedPreferences(service, "OrgIcon-" + organizeID, 0L);
				// A saved 0 means the set was never fully decoded, so it is downloaded.
				if(organizeTimeStamp==0 || organizeTimeStamp != getTimeStamp(organizeID)) {
					downCustomUserTypeIcon(organizeID);
				}else{
					initCustomUserTypeIcon(organizeID);
				}
			}
		}
		// Runs on every miss but returns at once after the first request has been made.
		UpdateCustomUserType();
	}

	/**验证当前组织头像参考图缓存是否最新*/
	public void verifyCustomUserType(){
		boolean download=false;
		for (int organizeID : CustomUserTypeIds) {
			//在偏好设置中获取组织图标头像参考图缓存信息
			long organizeTimeStamp = AndroidUtil.loadSharedPreferences(service, "OrgIcon-" + organizeID, 0L);
			Log.i(TAG, "verifyCustomUserType:" + organizeTimeStamp+":"+getTimeStamp(organizeID));
			if(organizeTimeStamp==0 || organizeTimeStamp != getTimeStamp(organizeID)) {
				//时间不符或是第一次则加载头像
				downCustomUserTypeIcon(organizeID);
			}else{
				//已有缓存直接读取
				initCustomUserTypeIcon(organizeID);
				// Set only for cache loads; downloaded sets trigger their own refresh when the
				// download counter reaches zero.
				download=true;
			}
		}
		if(download){
			// The list refresh is posted to the service's handler instead of running on the
			// calling thread.
			service.getHandler().post(new Runnable(){
				@Override
				public void run() {
					if(service.getMainView()!=null && service.getMainView().isShowingGroupView() && PocService.ShowType!=1){
						service.getMainView().getGroupViewManager().notifyDataSetChanged();
					}
				}
			});
		}
	}

	//初始化自定义用户类型图标，并保存到内存
	public void initCustomUserTypeIcon(){
		//organizeID:组织图标类型
		for (int organizeID : DownloadingCustomUserTypeIds) {
			initCustomUserTypeIcon(organizeID);
		}
		if(service.getMainView()!=null && service.getMainView().isShowingGroupView() && PocService.ShowType!=1){
			//通知通讯录列表更新
			service.getMainView().getGroupViewManager().notifyDataSetChanged();
		}
		// Cleared after loading so the next batch of downloads starts with an empty queue.
		DownloadingCustomUserTypeIds.clear();
	}

	public void initCustomUserTypeIcon(int organizeID){
		try{
			Bitmap bitmap=null;
			String key="";
			String prefix=Config.getPicturePath(service) + "/icons/" + organizeID + "/";
			boolean complete=true;
			for (int i = 0; i < UserTypeStatus.length; i++) {
				// A missing or unreadable file decodes to null; the null is still stored, so
				// lookups for it return null and register again.
				bitmap = BitmapFactory.decodeFile(prefix + UserTypeStatus[i]);
				if(bitmap==null){
					complete=false;
				}
				key = organizeID + UserTypeStatusByNum[i];
				CustomUserTypeIconMap.put(key, bitmap);
			}
			// The timestamp is saved only when every image decoded, so a missing image is
			// downloaded again on the next check.
			String organizeKey = "OrgIcon-"+organizeID;
			//保存组织图标类型
			if(complete){
				AndroidUtil.saveSharedPreferences(service, organizeKey, getTimeStamp(organizeID));
			}
		}catch (Exception e){e.printStackTrace();}
	}

	/**获取当前组织的时间戳*/
	private long getTimeStamp(int organizeID){
		OrgIcon customUserType = CustomUserTypeIdMap.get(organizeID);
		if(customUserType==null){
			// Unknown ids give 0, which sends them to downCustomUserTypeIcon, where they return
			// early.
			return 0L;
		}
		return customUserType.getTimeStamp();
	}

	/**更新自定义组织图标类型*/
	public void UpdateCustomUserType() {
		//已发起过请求，直接返回
		if (hasCustomUserType) {
			return;
		}
		hasCustomUserType = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				WebApiManager.getInstance(service).getOrgIcon(new ActionCallbackListener<String>() {
					@Override
					public void onSuccess(String data) {
						try {
							Gson gson = new Gson();
							//用户类型图标信息列表
							JSONObject obj = new JSONObject(data);
							if(obj.has("data")) {
								JSONObject recObjects = obj.getJSONObject("data");
								if(recObjects.has("orgIconList")){
									JSONArray usersStr = recObjects.getJSONArray("orgIconList");
									Log.i("getOrgIcon", "usersStr" + usersStr);
									if (usersStr.length() > 0) {
										Type listTypes = new TypeToken<ArrayList<OrgIcon>>() {}.getType();
										ArrayList<OrgIcon> users = gson.fromJson(usersStr.toString(), listTypes);
										Log.i("getOrgIcon", "users: " + users);
										// The map is replaced only when the list is non-empty; an
										// empty or absent list keeps earlier metadata.
										CustomUserTypeIdMap.clear();
										if (users != null && users.size() > 0) {
											for (OrgIcon user : users) {
												// A repeated id keeps the last entry in the list.
												CustomUserTypeIdMap.put(user.getId(), user);
											}
											//校验自定义用户类型图标
											verifyCustomUserType();
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Only the flag is reset; registered ids stay queued until a later request
					// succeeds.
					@Override
					public void onFailure(String msg) {
						//更新出错，允许重新请求
						hasCustomUserType = false;
					}
				});
			}
		}).start();
	}

	public void downCustomUserTypeIcon(int organizeID){
		// An id missing from CustomUserTypeIdMap has no url and is skipped.
		OrgIcon orgIcon = CustomUserTypeIdMap.get(organizeID);
		if(orgIcon==null){
			return;
		}
		String iconUrl = orgIcon.getUrl();
		//文件路径
		String path = Config.getPicturePath(service) + "/icons/" + organizeID + "/";
		//创建目录
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		//添加下载队列
		DownloadingCustomUserTypeIds.add(organizeID);
		String url;
		for (int i = 0; i< UserTypeStatus.length; i++) {
			// Each state file url replaces ".png" in the base url, e.g. ".../a.png" becomes
			// ".../a/offline.png".
			url = iconUrl.replace(".png", "/" + UserTypeStatus[i]);
			downCustomUserTypeIcon(path + UserTypeStatus[i], url);
		}
	}

	public void downCustomUserTypeIcon(final String path,String url){
		//批量下载标志
		downCustomUserTypeIconCount ++;
		Log.i(TAG, "downCustomUserTypeIconCount:" + downCustomUserTypeIconCount );
		Log.i(TAG, "downCustomUserTypeIconCount:url：" + url );
		AppAction.getInstance(service).downCustomUserTypeIcon(path, url, new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String filePath) {
				downCustomUserTypeIconCount--;
				Log.i(TAG, "downCustomUserTypeIconCount:onSuccess:" + downCustomUserTypeIconCount );
				try{
					// Resetting to zero keeps later batches counting from a clean start.
					if(downCustomUserTypeIconCount<=0){
						//下载完成
						downCustomUserTypeIconCount=0;
						initCustomUserTypeIcon();
					}
				}catch (Exception e){e.printStackTrace();}
			}

			@Override
			public void onFailure(String msg) {
				downCustomUserTypeIconCount--;
				Log.i(TAG, "downCustomUserTypeIconCount:onFailure:" + downCustomUserTypeIconCount );
				if(downCustomUserTypeIconCount<=0){
					downCustomUserTypeIconCount=0;
					// Failures also trigger loading; their files decode to null, the timestamp
					// stays unsaved, and the next check downloads the set again.
					initCustomUserTypeIcon();
				}
			}
		});
	}
}
