/*
 * Handles NFC tag intents when the activity resumes. It reads the tag ID as uppercase hex; for
 * NDEF tags it also decodes the first record of the first message as text. It then gives vibration
 * feedback, sends the result as a com.jaltatix.nfc.pushcard broadcast and moves the task to the
 * back. The fields nfcId, nfcText and code carry the outcome from onResume into sendBroadcast, so
 * they must be set before that call. Code is 0 on success, -1 when there is no usable message or
 * ID, and -2 when reading throws.
 */
package com.jaltatix;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.os.Vibrator;

import com.jaltatix.util.Log;

import java.util.Arrays;

public class NfcActivity extends BaseActivity {
	private static final String TAG = NfcActivity.class.getSimpleName();
	private static final String ACTION_NFC = "com.jaltatix.nfc.pushcard";
	private String nfcId;
	private String nfcText;
	private int code = 0;
	/**
	 * Time of the last completed feedback; vibrateAndPlayTone skips any call made within 1000 ms
	 * of it.
	 */
	private long lastNotifiyTime;
	@Override
	protected void onResume() {
		super.onResume();
        String action = getIntent().getAction();
        Log.i(TAG, "onResume:" + action);
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
			byte[] bytes = getIntent().getByteArrayExtra(NfcAdapter.EXTRA_ID);
			nfcId = ByteArrayToHexString(bytes);
            Log.i(TAG, "nfcId:" + nfcId);
			Parcelable[] rawMsg = getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			NdefMessage msg = null;
			// Only the first NDEF message is used; with no messages, msg stays null and the result
			// becomes code -1 with the text "No message".
			if (rawMsg != null) {
			    msg = (NdefMessage) rawMsg[0];
            }
            Log.i(TAG, "ndefMessage:" + msg);
			try {
                vibrateAndPlayTone();
                if (msg != null) {
                    nfcText = parseNdefRecord(msg.getRecords()[0]);
                    // parseNdefRecord returns null for non-text records, which gives code -1 with
                    // a null text, so the broadcast info reads like "04A1B2-null".
                    if (nfcText == null) {
                        code = -1;
                    } else {
                        code = 0;
                    }
                } else {
                    code = -1;
                    nfcText = "No message";
                }
            } catch (Exception e) {
			    code = -2;
                nfcText = "Read error";
            }
			Log.i(TAG, "nfcText:" + nfcText);
			sendBroadcast();
		} else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            byte[] bytes = getIntent().getByteArrayExtra(NfcAdapter.EXTRA_ID);
            nfcId = ByteArrayToHexString(bytes);
            Log.i(TAG, "nfcId:" + nfcId);

            try {
                vibrateAndPlayTone();
                if (nfcId != null) {
                    code = 0;
                } else {
                    code = -1;
                    nfcText = "No message";
                }
            } catch (Exception e) {
                code = -2;
                nfcText = "Read error";
            }
            Log.i(TAG, "nfcText:" + nfcText);
            sendBroadcast();
        }
        // Runs for every action, so the activity does not stay in front after a tag is handled.
        moveTaskToBack(true);
	}
	
	/**
	 * Accepts only well-known TNF records of the RTD_TEXT type. Bit 7 of the first payload byte
	 * selects the encoding (0 for UTF-8, 1 for UTF-16) and its low 6 bits give the language code
	 * length. For example, status byte 0x02 followed by "enHi" decodes as UTF-8 "Hi" from offset
	 * 3. Any decoding error, including an empty payload, returns null.
	 */
	public static String parseNdefRecord(NdefRecord record) {
        final short tnf = record.getTnf();
        if (tnf != NdefRecord.TNF_WELL_KNOWN) {
            return null;
        }
        final byte[] type = record.getType();
        if (!Arrays.equals(type, NdefRecord.RTD_TEXT)) {
            return null;
        }
        try {
            final byte[] payload = record.getPayload();
            final String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
            final int languageCodeLength = payload[0] & 0x3f;
            return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
        } catch (Exception e) {
            Log.i(TAG, "Exception:" + e.getMessage());
            return null;
        }
    }
	
	private void sendBroadcast() {
		Intent nfcIntent = new Intent(ACTION_NFC); 
	    nfcIntent.putExtra("code", code);
	    // Joins ID and text with a dash, e.g. "04A1B2-Hello"; a null part prints as "null".
	    nfcIntent.putExtra("info", nfcId + "-"  + nfcText);
	    sendBroadcast(nfcIntent);
	}
	
	private Ringtone ringtone;
	private void vibrateAndPlayTone() {
        // A second tag within one second gets no feedback. In silent ringer mode there is no
        // vibration and the timestamp is not updated.
        if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
            return;
        }
				
		try {
	        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
	        	Log.e(TAG, "静音");
	        	return;
	        }
	        
	        Vibrator vibrator =  (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);  
	        // Pattern: start at once, vibrate for 180 ms, pause for 80 ms, vibrate for 120 ms; -1
	        // means the pattern does not repeat.
	        vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
			// The notification ringtone is looked up once and cached; if none is found,
			// lastNotifiyTime is not updated.
			if (ringtone == null) {
				Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				ringtone = RingtoneManager.getRingtone(getApplication(), uri);
				if (ringtone == null) {
					Log.d(TAG, "cant find ringtone at:" + uri.getPath());
					return;
				}
			}
			lastNotifiyTime = System.currentTimeMillis();
		} catch (Exception e) {
			Log.e(TAG, "Exception:" + e.getMessage());
		}
	}
	
	/**
	 * Turns each byte into two uppercase hex digits, high nibble first: byte -1 (0xFF) gives "FF"
	 * and 0x0A gives "0A". Masking with 0x0f keeps sign-extended negative bytes within the table.
	 * An empty array gives "".
	 */
	private static String ByteArrayToHexString(byte[] inarray) {
        int i, j, in;
        String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        String out = "";
        for (j = 0; j < inarray.length; ++j) {
            in = (int) inarray[j];
            i = (in >>  4) & 0x0f;
            out += hex[i];
            i = in & 0x0f;
            out += hex[i];
        }
        return out;
    }
}
