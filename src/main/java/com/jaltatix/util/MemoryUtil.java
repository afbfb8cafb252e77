/*
 * Reports RAM figures from ActivityManager.MemoryInfo and storage figures from StatFs as block
 * count times block size. Most methods return whole mebibytes (bytes divided by 1024 twice,
 * truncating), while getAvailableExternalMemorySizeB, getAvailableMemorySize and
 * getTotalMemorySize return bytes. Every method catches failures, logs them and returns 0, so a
 * result of 0 can mean either no space or an error.
 */
package com.jaltatix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryUtil {
	private static final String TAG = "MemoryUtil";
	public static long getTotalRAMSize(Context context) {
		try {
			ActivityManager activityManager =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();  
			activityManager.getMemoryInfo(info);  
			// NoSuchFieldError is an Error, not an Exception, so it needs its own catch to turn a
			// missing totalMem field into 0.
			try {
				return info.totalMem/1024/1024;		
			} catch (NoSuchFieldError e) {
				Log.e(TAG, "getTotalRAMSize:"+e.getMessage());
				return 0;
			} 		
		} catch (Exception e) {
			Log.e(TAG, "getTotalRAMSize:"+e.getMessage());
			return 0;
		}
	}
	
	public static long getAvailableRAMSize(Context context) {
		try {
			ActivityManager activityManager =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();  
			activityManager.getMemoryInfo(info);  
			try {
				return info.availMem/1024/1024;			
			} catch (NoSuchFieldError e) {
				Log.e(TAG, "getAvailableRAMSize:"+e.getMessage());
				return 0;
			} 		
		} catch (Exception e) {
			Log.e(TAG, "getAvailableRAMSize:"+e.getMessage());
			return 0;
		}
	}
	
	/** 
     * 获取内存存储空间
     */  
    public static long getTotalInternalMemorySize() { 
    	try {
    		File file = Environment.getDataDirectory();  
        	StatFs stat = new StatFs(file.getPath());  
        	// getBlockSize and getBlockCount return int, but storing them in long makes the
        	// product long, so large volumes do not overflow: 4096-byte blocks times 1,000,000
        	// blocks give 4,096,000,000 bytes, reported as 3906 MiB.
        	long blockSize = stat.getBlockSize();  
        	long totalBlocks = stat.getBlockCount();
        	
        	long size = blockSize * totalBlocks;
    		return (size/1024/1024);	
		} catch (Exception e) {
			Log.e(TAG, "getTotalInternalMemorySize:"+e.getMessage());
			return 0;
		}
		
    }  
    
    /** 
     * 获取内存存储可用空间
     */  
    public static long getAvailableInternalMemorySize() { 
    	try {
    		File file = Environment.getDataDirectory(); 
    		Log.e("DataDirectory", file.getAbsolutePath()); 
    		StatFs stat = new StatFs(file.getPath());
    		long blockSize = stat.getBlockSize();
    		// Counts only the blocks available to applications, which can be fewer than the free
    		// blocks.
    		long availableBlocks = stat.getAvailableBlocks(); 

    		long size = blockSize * availableBlocks;
    		return (size/1024/1024);		
		} catch (Exception e) {
			Log.e(TAG, "getAvailableInternalMemorySize:"+e.getMessage());
			return 0;
		}   
    }  

    /** 
     * 获取外部存储可用空间
     */  
    public static long getAvailableExternalMemorySize(Context context) { 
    	// Scales the byte figure from getAvailableExternalMemorySizeB down to MiB; its error
    	// result of 0 stays 0.
    	return getAvailableExternalMemorySizeB(context)/(1024*1024);
    }
    public static long getAvailableExternalMemorySizeB(Context context) { 
    	try {
    		// Queries the directory returned by AndroidUtil.getExternalStorageDirectory; any
    		// failure to resolve or query it yields 0.
    		File file = AndroidUtil.getExternalStorageDirectory(context);          

    		StatFs stat = new StatFs(file.getPath());  
    		long blockSize = stat.getBlockSize();  
    		long availableBlocks = stat.getAvailableBlocks(); 
    		long size = blockSize * availableBlocks;
    		Log.i(TAG,"getAvailableExternalMemorySize:"+size);
    		return size;		
		} catch (Exception e) {
			Log.e(TAG, "getAvailableExternalMemorySize:"+e.getMessage());
			return 0;
		}    
    }  
    
    /** 
     * 获取外部存储空间
     */  
    public static long getTotalExternalMemorySize(Context context) {    	
    	try {
    		File file = AndroidUtil.getExternalStorageDirectory(context); 
    		Log.e("ExternalStorageDirectory", file.getAbsolutePath());  
    		StatFs stat = new StatFs(file.getPath());  
    		long blockSize = stat.getBlockSize();  
    		long totalBlocks = stat.getBlockCount();  
    		long size = blockSize * totalBlocks;
    		return (size/1024/1024);		
		} catch (Exception e) {
			Log.e(TAG, "getTotalExternalMemorySize:"+e.getMessage());
			return 0;
		}
    }
    
    public static long getAvailableRealExternalMemorySize(Context context) {
    	try {
    		// Uses the removable card path rather than the primary external directory; any failure
    		// to resolve or query it returns 0.
    		String externalPath = AndroidUtil.getRemovableSdCardPath(context);
    		StatFs statFs = new StatFs(externalPath);
    	    long blockSize = statFs.getBlockSize();
    	    long availableBlocks = statFs.getAvailableBlocks();

    	    return availableBlocks * blockSize / 1024 / 1024;
		} catch (Exception e) {
			Log.e(TAG, "getAvailableRealExternalMemorySize:"+e.getMessage());
			return 0;
		}
    }
    
    /**
     * Returns bytes rather than MiB for any given path.
     */
    public static long getAvailableMemorySize(File path) {
    	try {
    		StatFs stat = new StatFs(path.getPath());  
    		long blockSize = stat.getBlockSize();  
    		long availableBlocks = stat.getAvailableBlocks(); 
    		return blockSize * availableBlocks;		
		} catch (Exception e) {
			Log.e(TAG, "getAvailableMemorySize:"+e.getMessage());
			return 0;
		}    
    }
    
    /**
     * Same as getAvailableMemorySize, but counts all blocks instead of the available ones.
     */
    public static long getTotalMemorySize(File path) {
    	try {
    		StatFs stat = new StatFs(path.getPath());  
    		long blockSize = stat.getBlockSize();  
    		long totalBlocks = stat.getBlockCount();;  
    		return blockSize * totalBlocks;		
		} catch (Exception e) {
			Log.e(TAG, "getTotalMemorySize:"+e.getMessage());
			return 0;
		}    
    }


}
