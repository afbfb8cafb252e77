/*
 * Keeps one chat server thread and tracks whether the chat login is online, with all of this state
 * held in static fields. login starts the thread, gives it the credentials and calls getRandom.
 * The thread's result callbacks, NotifyOnLogin and NotifyDropLine, set the online flag and, while
 * the service reports it is online, schedule another getRandom on the existing thread after a
 * delay. NotifyMessage hands incoming server messages to the main view's workflow manager on the
 * service handler. getInstance must run before any static Notify method, because only the
 * constructor sets the service they use.
 */
package com.jaltatix.manager;

import com.alibaba.fastjson.JSONObject;
import com.jaltatix.PocService;
import com.jaltatix.chat.ChatServerThread;
import com.jaltatix.util.Log;

public class ChatManager {
	/**
	 * Failures are negative codes, ERROR_NO (0) means success, and ERROR_NOT_READY is the one
	 * positive code. NotifyOnLogin tests the login code against 0 and ERROR_PHONE_NOT_EXIST.
	 */
	public class ErrorCode {
		public static final int ERROR_COMMON = -1;
		public static final int ERROR_MEM_LACK = -2;
		public static final int ERROR_REQUEST_TIME_OUT = -3;
		public static final int ERROR_NETWORK = -4;		// 网络问题
		public static final int ERROR_ACCOUNT_NOT_EXIST = -5;//账号不存在
		public static final int ERROR_ACCOUNT_EXIST = -6;	// 帐号已存在
		public static final int ERROR_AUTH = -7;// 没有认证
		public static final int ERROR_USER_NOT_EXIST = -8;//用户已经不存在
		public static final int ERROR_USER_EXIST = -9; // 用户已经存在
		public static final int ERROR_COUNT_LIMIT = -10; // 帐号已经达到了上限
		public static final int ERROR_PERMISSION = -11;	// 无权限操作	
		public static final int ERROR_PARAM = -12; // 错误参数
		public static final int ERROR_GROUP_NOT_EXIST = -13;
		public static final int ERROR_GROUP_EXIST = -14; // 已经加入了
		public static final int ERROR_GROUP_MEMBER_NOT_EXIST = -15;
		public static final int ERROR_GROUP_MEMBER_EXIST = -16; // 已经加入了
		public static final int ERROR_PHONE_EXIST = -17;
		public static final int ERROR_PHONE_NOT_EXIST = -18;
		public static final int ERROR_CONTACT_EXIST = -19;
		public static final int ERROR_CONTACT_NOT_EXIST = -20;
		public static final int ERROR_JSON_PARSE = -21; 	//Json解析失败
		public static final int ERROR_JSON_FORMAT = -22;	// Json格式错误
		public static final int ERROR_JSON_CREATE = -23; 
		public static final int ERROR_FLAGS = -24; 
		public static final int ERROR_INVALID = -25; 
		public static final int ERROR_DB_FAIL = -26;
		public static final int ERROR_NOT_SELF = -27; // 不是自己	
		public static final int ERROR_ONLY_SELF = -28; // 只有自己才能操作
		public static final int ERROR_INVALID_ID = -29;  //无效的id		
		public static final int ERROR_FIND_FAIL = -30; //查找失败			
		public static final int ERROR_PROTOCOL = -31;	 //协议错误
		public static final int ERROR_REMOTE_DISCONNECT= -32; //远程断开
		public static final int ERROR_DISCONNECT = -33; //断开连接
		public static final int ERROR_CONNECT = -34; //连接失败
		public static final int ERROR_ORG_EXIST = -35; 
		public static final int ERROR_ORG_NOT_EXIST = -36;
		public static final int ERROR_ORG_CONTACT_EXIST = -37; 
		public static final int ERROR_ORG_CONTACT_NOT_EXIST = -38; 
		public static final int ERROR_NO = 0;
		public static final int ERROR_NOT_READY = 1; // 没有登录	
		public static final int ERROR_OFFLINE = -100; // 离线
	}
	private static final String TAG = ChatManager.class.getSimpleName();
	/**
	 * These fields are static, so every instance and every static callback share one thread, one
	 * service and one online flag.
	 */
	private static ChatManager instance;
	private static ChatServerThread chatServerThread;
	private static PocService service;
	private static boolean isOnline = false;
	
	public ChatManager(PocService service){
		ChatManager.service = service;
	}
	
	/**
	 * The first call decides which service is kept; the argument of any later call is ignored.
	 */
	public static ChatManager getInstance(PocService service) {
		if(instance == null){
			instance = new ChatManager(service);
		}
		return instance;
	}
	
	/**
	 * A new thread starts only when none exists, so repeated calls never run two chat threads.
	 */
	private void startChatServerThread(){
		Log.i(TAG, "startChatServerThread:" + chatServerThread);
		if(chatServerThread == null){
			chatServerThread = new ChatServerThread(service);
			chatServerThread.start();
		}
	}
	
	/**
	 * The field is set to null after close so that the next login builds a fresh thread instead of
	 * reusing the closed one.
	 */
	private void stopChatServerThread(){
		Log.i(TAG, "stopChatServerThread:" + chatServerThread);
		if(chatServerThread != null){
			chatServerThread.close();
			chatServerThread = null;
		}
	}

	public void resetLastSendHeartTime(){
		if(chatServerThread != null){
			chatServerThread.resetLastSendHeartTime();
		}
	}
	
	/**
	 * This does nothing when no thread is running, so credentials can only be given to a running
	 * thread.
	 */
	public void setPhoneAndPwd(String phone,String pwd){
		if(chatServerThread != null){
			Log.i(TAG, "setPhoneAndPwd:" + phone);
			chatServerThread.setAccount(phone);
			chatServerThread.setPassword(pwd);
		}
	}
	
	/**
	 * This acts only when no thread exists, so a second login with another account is ignored
	 * until logout. The thread must be started before setPhoneAndPwd, because that method skips
	 * its work when the thread is null. getRandom is called only after the credentials are set.
	 */
	public void login(String phone,String pwd){
		Log.i(TAG, "login");
		if(chatServerThread == null){
			startChatServerThread();
			setPhoneAndPwd(phone, pwd);
			chatServerThread.getRandom();
		}
	}

	/**
	 * This retry path reuses the running thread and the credentials it already holds. After logout
	 * it does nothing, because the thread is null.
	 */
	private static void login(){
		if(chatServerThread != null){
			chatServerThread.getRandom();
		}
	}
	
	public void logout() {
		isOnline = false;
		stopChatServerThread();
	}
	
	public void sendUserMsg(long clientMsgId, long toUserId, long groupId, String msg) {
		if(chatServerThread != null){
			Log.i(TAG, "sendMsg:toUserId:" + toUserId + ",groupId:" + groupId + ",msg:" + msg);
			chatServerThread.sendUserMsg(clientMsgId, toUserId, groupId, msg);
		}
	}

	/**
	 * Handler delays are in milliseconds, so the retry runs 10 seconds later. isOnLine is checked
	 * again when the retry runs, so no login is attempted if the service went offline during the
	 * wait.
	 */
	public static void postDelayLogin(){
		service.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if(service.isOnLine()){
					login();
				}
			}
		}, 10000);
	}
	
	/**
	 * Code 0 marks the chat as online. Any other code marks it offline and schedules a retry,
	 * except ERROR_PHONE_NOT_EXIST. For example, code -4 with the service online leads to a retry,
	 * while code -18 never does.
	 */
	public static void NotifyOnLogin(int code,String msg){
        Log.i(TAG, "ShowNotifyOnLogin:" + "code:" + code + ",msg:" + msg);
        if(code ==0){
        	isOnline = true;
        }else{
        	isOnline = false;
        	if(code != ErrorCode.ERROR_PHONE_NOT_EXIST){
        		if(service.isOnLine() ){
                	postDelayLogin();
                }
        	}
        }
	}
        
	/**
	 * A dropped line is handled like a failed login. The flag is cleared, and a retry is scheduled
	 * only while the service is online.
	 */
	public static void NotifyDropLine(String msg){
        Log.i(TAG, "NotifyDropLine");
        isOnline = false;
        if(service.isOnLine()){
        	postDelayLogin();
        }
	}
	
	public static void NotifySendUserMsg(int code, long msgId){
		Log.i(TAG, "NotifySendUserMsg:code:" + code + ",msgId:" + msgId);
	}
	
	/**
	 * Parsing and forwarding run on the service handler rather than on the caller's thread. Only
	 * messages with fromUserId 0 are looked at; any other sender is dropped.
	 */
	public static void NotifyMessage(final long messageId,final int messageTime,final long fromGroupId, final long fromUserId, final String content){
		service.getHandler().post(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "NotifyMessage:messageId:" + messageId + ";messageTime:" + messageTime + ";fromUserId:" + fromUserId + ";fromGroupId:" + fromGroupId + ";content:" + content);
				try {
					if(fromUserId == 0){
						// from stays null if reading it throws. If content is not a JSON object,
						// parseObject throws instead, and the outer catch prints the stack trace.
						Integer from = null;
						JSONObject jsonObject = JSONObject.parseObject(content);
						try {
							from = jsonObject.getInteger("from");
				        } catch(Exception e){
				        	Log.i(TAG, "NotifyMessage:Exception:" + e.getMessage());
				        }
				        Log.i(TAG, "NotifyMessage:from:" + from);
				        // A missing from counts the same as 1. For example, {"from":1} and {} are
				        // forwarded, but {"from":2} is dropped.
				        if(from == null || from == 1){
				        	if(service.getMainView() !=null){
				        		service.getMainView().getWorkflowViewManager().notifyMsg(content);
				        	}
				        }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The result reflects only the last login or drop callback, not the service's own online
	 * state.
	 */
	public static boolean isOnline() {
		return isOnline;
	}	
}
