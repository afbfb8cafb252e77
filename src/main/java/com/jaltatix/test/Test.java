/*
 * Saves a per-source start timestamp in milliseconds as decimal text in a file named after the
 * source id, and reads it back as a long.
 */
package com.jaltatix.test;

import com.jaltatix.util.CommonUtil;

public class Test {

	public static void WriteStartTimeStampMs(long SourceId, long StartTimeStampMs){
		CommonUtil.writeFileContent("/sdcard/StartTimeStampMs_"+ SourceId, StartTimeStampMs+"");
	}
	
	public static long ReadStartTimeStampMs(long SourceId){
		// Long.valueOf throws NumberFormatException when the stored text is not a decimal long.
		return Long.valueOf(CommonUtil.readFileContent("/sdcard/StartTimeStampMs_"+ SourceId));
	}
	
}
