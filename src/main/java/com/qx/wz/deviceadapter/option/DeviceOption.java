/*
 * Holds read-only connection settings for a device adapter, built through the nested Builder.
 * Callers set values on a Builder, then call build(). build() checks the context, fills in a
 * default disconnect time and passes the builder to the protected constructor, which copies each
 * field. The setters return the builder's own subtype, so subclass builders keep chaining. The
 * constants give the default disconnect time and the four allowed values for what happens when a
 * manual connection first fails.
 */
package com.qx.wz.deviceadapter.option;

import android.content.Context;
import android.os.Bundle;

import com.qx.wz.deviceadapter.util.ObjectUtil;

public class DeviceOption {
	
	  /** 超过指定时间，自动断开设备*/
	  public static final long NORMAL_TIME = 60 * 1000L; //单位：毫秒,
	  /** 尝试手动连接N次后，自动断开设备*/
	  public static final  int TRY_CONNECT = 1;
	  /** 等待设备的插入*/
	  public static final  int WAITING_DEVICE_ATTACH = 2;
	  /** 不做任何处理*/
	  public static final  int DO_NOTHING = 0;
	  /** 断开设备*/
	  public static final  int CONNECT_FAIL_DISCONNECT = 3;
	  
	  /**
	   * Means "not set". Any negative value counts as unset in build().
	   */
	  protected  static final int DEFAULT = -1;
    private Context context;
    /** 超过指定时间，自动断开设备*/
    private long disconnectTime;
    /** 尝试手动连接N次后，自动断开设备*/
    private  int tryConnectCount;
    /** 手动连接失败的第一反馈*/
    private  int firstConnectFailAction;
    /** 设定的数据来源*/
    private  int mDatasSource;
    private Bundle mExtra;

    /**
     * Protected, so a subclass option built by a subclass Builder can reuse this copy of the
     * shared fields.
     */
    protected DeviceOption(Builder builder){
        this.context = builder.context;
        this.disconnectTime = builder.disconnectTime;
        this.tryConnectCount = builder.tryConnectCount;
        this.firstConnectFailAction = builder.firstConnectFailAction;
        this.mDatasSource = builder.dataSource;
        this.mExtra = builder.extra;
    }

	public Context getContext() {
        return context;
    }
	
	public long getDisconnectTime() {
		return disconnectTime;
	}


	public int getTryConnectCount() {
		return tryConnectCount;
	}


	public int getFirstConnectFailAction() {
		return firstConnectFailAction;
	}

	public int getDataSource() {
		return mDatasSource;
	}

	public Bundle getExtra() {
		return mExtra;
	}

	@Override
	public String toString() {
	   return "DeviceOption{" +
                "context=" + context +
                ", disconnectTime=" + disconnectTime +
                ", tryConnectCount=" + tryConnectCount +
                ", firstConnectFailAction=" + firstConnectFailAction +
                ", mDatasSource="+mDatasSource+
                ", mExtra=" + mExtra +
                '}';
	   }
	
    /**
     * T is the concrete builder type. Every setter casts this to T, so a subclass builder's own
     * setters can still be chained after these ones.
     */
    public static class Builder<T extends Builder> {
    	  protected Context context;
          protected long disconnectTime = DEFAULT;  
          protected int tryConnectCount = DEFAULT;
          /** 手动连接失败的第一反馈*/
          protected int firstConnectFailAction = WAITING_DEVICE_ATTACH;
          /** 数据来源, 从设备，或者从网络服务*/
          protected int dataSource = DEFAULT;
          /**
           * Stays null unless extra() is called.
           */
          private Bundle extra = null;

        public T context(Context context){
            // The application context of the given context is stored, not the given context
            // itself.
            this.context = ObjectUtil.requireNonNull(context, "context == null").getApplicationContext();
            return (T) this;
        }

        public T disconnectTime(long disconnectTime){
            this.disconnectTime = disconnectTime;
            return (T) this;
        }

        public T tryConnectCount(int tryConnectCount){
            this.tryConnectCount = tryConnectCount;
            return (T) this;
        }

        public T dataSource(int dataSource){
               this.dataSource = dataSource;
               return (T) this;
        }
        
        public T extra(Bundle param){
            this.extra = param;
            return (T) this;
        }
        
        /**
		 * 手动被动连接设备时，连接失败时的响应行为
		 * 
		 * @param firstConnectFailAction 响应行为
		 * 0 表示不做处理
		 * 1 尝试连接N次后，自动断开设备
		 * 2 等待设备的插入
		 * 3 断开设备
		 */
		public T firstConnectFailAction(int firstConnectFailAction){
			// Only 0 to 3 are accepted, matching DO_NOTHING, TRY_CONNECT, WAITING_DEVICE_ATTACH
			// and CONNECT_FAIL_DISCONNECT. For example, 4 throws here and the stored value is left
			// unchanged.
			if( firstConnectFailAction < 0){
	    		throw new IllegalArgumentException("firstConnectFailAction < 0");
	    	}
			if(firstConnectFailAction > 3){
	    		throw new IllegalArgumentException("firstConnectFailAction > 3");
	    	}
			this.firstConnectFailAction = firstConnectFailAction;
			return (T) this;
		}
        

        public DeviceOption build(){
        	  ObjectUtil.checkNonNull(context, "context == null");
              // A default is applied only when both limits are unset. With tryConnectCount(2)
              // alone, disconnectTime stays -1. With neither set, it becomes 60,000.
              if( this.disconnectTime < 0 && this.tryConnectCount <0){
            	  this.disconnectTime = NORMAL_TIME;
              }
            return new DeviceOption(this);
        }

    }
}
