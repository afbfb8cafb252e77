/*
 * Holds one DTMF settings record as public fields and moves it between three forms: an Android
 * Parcel, a value object compared field by field, and a fixed 85-byte packed array built by
 * toHrcppBytes. The Parcel constructor and writeToParcel must walk the fields in exactly the same
 * order, since a Parcel carries no field names. toHrcppBytes writes text fields into fixed-width
 * slots through BytesStringUtils and packs the flag fields into single bytes with masks and
 * shifts. Integer fields start at -1 and strings start empty, and those defaults go into all three
 * forms as they are, so an untouched -1 packs as all-one bits.
 */
package android.dsp.rcdb.DTMF;

import android.dsp.Utils.BytesStringUtils;
import android.os.Parcel;
import android.os.Parcelable;

public class DTMF implements Parcelable {

	/**
	 * Android's Parcel machinery uses this to rebuild instances through the protected constructor;
	 * newArray only allocates, leaving every slot null.
	 */
	public static final Parcelable.Creator<DTMF> CREATOR = new Parcelable.Creator<DTMF>() {

		@Override
		public DTMF createFromParcel(Parcel source) {
			return new DTMF(source);
		}

		@Override
		public DTMF[] newArray(int size) {
			return new DTMF[size];
		}
	};

	//	RCDB + db
	public int index = -1;

//	DTMF
	public String DTMF_System = "";// UTF-16BE DTMF_SYSTEM_SIZE
	public String Primary_ID = "";// ASCII CALL_ID_SIZE
	public String Group_ID = "";// ASCII CALL_ID_SIZE
	public String All_ID = "";// ASCII CALL_ID_SIZE
	public int PTT_ID_Type = -1;// 0 0h NONE 1 1h PTT_ID 2 2h Pre_Plus_PTT_ID 3
								// 3h Post_Plus_PTT_ID
	public int Sidetone = -1;
	public int Short_Beep = -1;
	public int Transmit_CTCSS_or_CDCSS = -1;// 0 0h OFF 1 1h Normal
	public int Display_Decode_ID = -1;// 0 0h HIDE 1 1h VIEW
	public int Reserved1 = -1;
	public int Call_Type = -1;// 0 0h Individual_Call 1 1h Group_Call 2 2h
								// All_Call
	public int Individual_Call_Alert_Type = -1;// 0 0h None 1 1h Vibrate 2 2h
												// Tone+Vibrate 3 3h Tone
	public int Group_Call_Alert_Type = -1;// 0 0h None 1 1h Vibrate 2 2h
											// Tone+Vibrate 3 3h Tone
	public int All_Call_Alert_Type = -1;// 0 0h None 1 1h Vibrate 2 2h
										// Tone+Vibrate 3 3h Tone
	public int LED = -1;
	public int LED_Auto_Reset = -1;
	public int Reserved2 = -1;
	public int Transpond = -1;
	public int Clear_To_Transpond = -1;
	public int Reserved3 = -1;
	public int Vibrate = -1;
	public int Vibrate_Auto_Reset = -1;
	public int Reserved4 = -1;
	public int Alert_Call_w_or_Voice_Record = -1;
	public int Select_Call_Record = -1;
	public int Reserved5 = -1;
	public int Acknowledge_Type = -1;// 0 0h None 1 1h ACK_DTMF_Code 2 2h
										// ACK_Voice_Message
	public int Acknowledge_Code = -1;
	public int Pretime = -1;// bit0 = 0; and bit1 = 0; 0.2s * (0 ~ 15)
	public int Reset_Duration = -1;// 1s * (0 ~ 63)
	public int Acknowledge_Pretime = -1;// 0.2s * (0 ~ 255)
	public int Digit_Duration = -1;
	public int Digit_Interval = -1;// 20ms * (1 ~ 31)
	public String Emergency_ID = "";// ASCII EMERGENCY_ID_SIZE
	public int Alert_Tone_Auto_Reset = -1;
	public int Individual_Call_Alert = -1;
	public int Group_Call_Alert = -1;
	public int Reserved6 = -1;
	
	/**
	 * Folds every field, index included, into a 31-based chain in a fixed order, so it agrees with
	 * equals, which compares the same set of fields; a null string adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.Acknowledge_Code;
		result = prime * result + this.Acknowledge_Pretime;
		result = prime * result + this.Acknowledge_Type;
		result = prime * result + this.Alert_Call_w_or_Voice_Record;
		result = prime * result + this.Alert_Tone_Auto_Reset;
		result = prime * result + this.All_Call_Alert_Type;
		result = prime * result + ((this.All_ID == null) ? 0 : this.All_ID.hashCode());
		result = prime * result + this.Call_Type;
		result = prime * result + this.Clear_To_Transpond;
		result = prime * result + ((this.DTMF_System == null) ? 0 : this.DTMF_System.hashCode());
		result = prime * result + this.Digit_Duration;
		result = prime * result + this.Digit_Interval;
		result = prime * result + this.Display_Decode_ID;
		result = prime * result + ((this.Emergency_ID == null) ? 0 : this.Emergency_ID.hashCode());
		result = prime * result + this.Group_Call_Alert;
		result = prime * result + this.Group_Call_Alert_Type;
		result = prime * result + ((this.Group_ID == null) ? 0 : this.Group_ID.hashCode());
		result = prime * result + this.Individual_Call_Alert;
		result = prime * result + this.Individual_Call_Alert_Type;
		result = prime * result + this.LED;
		result = prime * result + this.LED_Auto_Reset;
		result = prime * result + this.PTT_ID_Type;
		result = prime * result + this.Pretime;
		result = prime * result + ((this.Primary_ID == null) ? 0 : this.Primary_ID.hashCode());
		result = prime * result + this.Reserved1;
		result = prime * result + this.Reserved2;
		result = prime * result + this.Reserved3;
		result = prime * result + this.Reserved4;
		result = prime * result + this.Reserved5;
		result = prime * result + this.Reserved6;
		result = prime * result + this.Reset_Duration;
		result = prime * result + this.Select_Call_Record;
		result = prime * result + this.Short_Beep;
		result = prime * result + this.Sidetone;
		result = prime * result + this.Transmit_CTCSS_or_CDCSS;
		result = prime * result + this.Transpond;
		result = prime * result + this.Vibrate;
		result = prime * result + this.Vibrate_Auto_Reset;
		result = prime * result + this.index;
		return result;
	}

	/**
	 * Accepts only an object of exactly the same class, not a subclass, then compares each int
	 * with != and each string with a null-safe equals; the first mismatch returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		DTMF other = (DTMF) obj;
		if (this.Acknowledge_Code != other.Acknowledge_Code)
			return false;
		if (this.Acknowledge_Pretime != other.Acknowledge_Pretime)
			return false;
		if (this.Acknowledge_Type != other.Acknowledge_Type)
			return false;
		if (this.Alert_Call_w_or_Voice_Record != other.Alert_Call_w_or_Voice_Record)
			return false;
		if (this.Alert_Tone_Auto_Reset != other.Alert_Tone_Auto_Reset)
			return false;
		if (this.All_Call_Alert_Type != other.All_Call_Alert_Type)
			return false;
		// Two null strings count as equal; null against a non-null value, in either order, is
		// unequal; the same pattern repeats for the other three strings.
		if (this.All_ID == null) {
			if (other.All_ID != null)
				return false;
		} else if (!this.All_ID.equals(other.All_ID))
			return false;
		if (this.Call_Type != other.Call_Type)
			return false;
		if (this.Clear_To_Transpond != other.Clear_To_Transpond)
			return false;
		if (this.DTMF_System == null) {
			if (other.DTMF_System != null)
				return false;
		} else if (!this.DTMF_System.equals(other.DTMF_System))
			return false;
		if (this.Digit_Duration != other.Digit_Duration)
			return false;
		if (this.Digit_Interval != other.Digit_Interval)
			return false;
		if (this.Display_Decode_ID != other.Display_Decode_ID)
			return false;
		if (this.Emergency_ID == null) {
			if (other.Emergency_ID != null)
				return false;
		} else if (!this.Emergency_ID.equals(other.Emergency_ID))
			return false;
		if (this.Group_Call_Alert != other.Group_Call_Alert)
			return false;
		if (this.Group_Call_Alert_Type != other.Group_Call_Alert_Type)
			return false;
		if (this.Group_ID == null) {
			if (other.Group_ID != null)
				return false;
		} else if (!this.Group_ID.equals(other.Group_ID))
			return false;
		if (this.Individual_Call_Alert != other.Individual_Call_Alert)
			return false;
		if (this.Individual_Call_Alert_Type != other.Individual_Call_Alert_Type)
			return false;
		if (this.LED != other.LED)
			return false;
		if (this.LED_Auto_Reset != other.LED_Auto_Reset)
			return false;
		if (this.PTT_ID_Type != other.PTT_ID_Type)
			return false;
		if (this.Pretime != other.Pretime)
			return false;
		if (this.Primary_ID == null) {
			if (other.Primary_ID != null)
				return false;
		} else if (!this.Primary_ID.equals(other.Primary_ID))
			return false;
		if (this.Reserved1 != other.Reserved1)
			return false;
		if (this.Reserved2 != other.Reserved2)
			return false;
		if (this.Reserved3 != other.Reserved3)
			return false;
		if (this.Reserved4 != other.Reserved4)
			return false;
		if (this.Reserved5 != other.Reserved5)
			return false;
		if (this.Reserved6 != other.Reserved6)
			return false;
		if (this.Reset_Duration != other.Reset_Duration)
			return false;
		if (this.Select_Call_Record != other.Select_Call_Record)
			return false;
		if (this.Short_Beep != other.Short_Beep)
			return false;
		if (this.Sidetone != other.Sidetone)
			return false;
		if (this.Transmit_CTCSS_or_CDCSS != other.Transmit_CTCSS_or_CDCSS)
			return false;
		if (this.Transpond != other.Transpond)
			return false;
		if (this.Vibrate != other.Vibrate)
			return false;
		if (this.Vibrate_Auto_Reset != other.Vibrate_Auto_Reset)
			return false;
		if (this.index != other.index)
			return false;
		return true;
	}

	/**
	 * Reads fields in the order writeToParcel wrote them: index, the four text fields, then the
	 * ints, with Emergency_ID read between Digit_Interval and Alert_Tone_Auto_Reset. Adding,
	 * removing or reordering a field here without the same change in writeToParcel shifts every
	 * later value into the wrong field.
	 */
	protected DTMF(Parcel in) {
		this.index = in.readInt();
		this.DTMF_System = in.readString();
		this.Primary_ID = in.readString();
		this.Group_ID = in.readString();
		this.All_ID = in.readString();
		this.PTT_ID_Type = in.readInt();
		this.Sidetone = in.readInt();
		this.Short_Beep = in.readInt();
		this.Transmit_CTCSS_or_CDCSS = in.readInt();
		this.Display_Decode_ID = in.readInt();
		this.Reserved1 = in.readInt();
		this.Call_Type = in.readInt();
		this.Individual_Call_Alert_Type = in.readInt();
		this.Group_Call_Alert_Type = in.readInt();
		this.All_Call_Alert_Type = in.readInt();
		this.LED = in.readInt();
		this.LED_Auto_Reset = in.readInt();
		this.Reserved2 = in.readInt();
		this.Transpond = in.readInt();
		this.Clear_To_Transpond = in.readInt();
		this.Reserved3 = in.readInt();
		this.Vibrate = in.readInt();
		this.Vibrate_Auto_Reset = in.readInt();
		this.Reserved4 = in.readInt();
		this.Alert_Call_w_or_Voice_Record = in.readInt();
		this.Select_Call_Record = in.readInt();
		this.Reserved5 = in.readInt();
		this.Acknowledge_Type = in.readInt();
		this.Acknowledge_Code = in.readInt();
		this.Pretime = in.readInt();
		this.Reset_Duration = in.readInt();
		this.Acknowledge_Pretime = in.readInt();
		this.Digit_Duration = in.readInt();
		this.Digit_Interval = in.readInt();
		this.Emergency_ID = in.readString();
		this.Alert_Tone_Auto_Reset = in.readInt();
		this.Individual_Call_Alert = in.readInt();
		this.Group_Call_Alert = in.readInt();
		this.Reserved6 = in.readInt();
	}

	/**
	 * Leaves every field at its declared default: -1 for ints and empty strings for text.
	 */
	public DTMF() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Ignores flags; the order here is the contract the Parcel constructor reads back, and
	 * Parcel.writeString accepts null, so a null string comes back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.index);
		dest.writeString(this.DTMF_System);
		dest.writeString(this.Primary_ID);
		dest.writeString(this.Group_ID);
		dest.writeString(this.All_ID);
		dest.writeInt(this.PTT_ID_Type);
		dest.writeInt(this.Sidetone);
		dest.writeInt(this.Short_Beep);
		dest.writeInt(this.Transmit_CTCSS_or_CDCSS);
		dest.writeInt(this.Display_Decode_ID);
		dest.writeInt(this.Reserved1);
		dest.writeInt(this.Call_Type);
		dest.writeInt(this.Individual_Call_Alert_Type);
		dest.writeInt(this.Group_Call_Alert_Type);
		dest.writeInt(this.All_Call_Alert_Type);
		dest.writeInt(this.LED);
		dest.writeInt(this.LED_Auto_Reset);
		dest.writeInt(this.Reserved2);
		dest.writeInt(this.Transpond);
		dest.writeInt(this.Clear_To_Transpond);
		dest.writeInt(this.Reserved3);
		dest.writeInt(this.Vibrate);
		dest.writeInt(this.Vibrate_Auto_Reset);
		dest.writeInt(this.Reserved4);
		dest.writeInt(this.Alert_Call_w_or_Voice_Record);
		dest.writeInt(this.Select_Call_Record);
		dest.writeInt(this.Reserved5);
		dest.writeInt(this.Acknowledge_Type);
		dest.writeInt(this.Acknowledge_Code);
		dest.writeInt(this.Pretime);
		dest.writeInt(this.Reset_Duration);
		dest.writeInt(this.Acknowledge_Pretime);
		dest.writeInt(this.Digit_Duration);
		dest.writeInt(this.Digit_Interval);
		dest.writeString(this.Emergency_ID);
		dest.writeInt(this.Alert_Tone_Auto_Reset);
		dest.writeInt(this.Individual_Call_Alert);
		dest.writeInt(this.Group_Call_Alert);
		dest.writeInt(this.Reserved6);
	}

	/**
	 * Widths in bytes of the packed text slots; toHrcppBytes advances its offset by these values
	 * whether or not the encoded text fills them.
	 */
	public static int DTMF_SYSTEM_SIZE = 32;
	public static int CALL_ID_SIZE = 9;
	public static int EMERGENCY_ID_SIZE = 9;
	/**
	 * Total packed length: 32 for DTMF_System, 3 × 9 for the call IDs, 16 setting bytes, 9 for
	 * Emergency_ID and 1 final flag byte, so 32 + 27 + 16 + 9 + 1 = 85.
	 */
	public static int HRCPP_BYTES_SIZE = 85;
	
	/**
	 * Prints every field except index, so two records that differ only in index print the same.
	 */
	@Override
	public String toString() {
		return "DTMF{" +
				"DTMF_System='" + DTMF_System + '\'' +
				", Primary_ID='" + Primary_ID + '\'' +
				", Group_ID='" + Group_ID + '\'' +
				", All_ID='" + All_ID + '\'' +
				", PTT_ID_Type=" + PTT_ID_Type +
				", Sidetone=" + Sidetone +
				", Short_Beep=" + Short_Beep +
				", Transmit_CTCSS_or_CDCSS=" + Transmit_CTCSS_or_CDCSS +
				", Display_Decode_ID=" + Display_Decode_ID +
				", Reserved1=" + Reserved1 +
				", Call_Type=" + Call_Type +
				", Individual_Call_Alert_Type=" + Individual_Call_Alert_Type +
				", Group_Call_Alert_Type=" + Group_Call_Alert_Type +
				", All_Call_Alert_Type=" + All_Call_Alert_Type +
				", LED=" + LED +
				", LED_Auto_Reset=" + LED_Auto_Reset +
				", Reserved2=" + Reserved2 +
				", Transpond=" + Transpond +
				", Clear_To_Transpond=" + Clear_To_Transpond +
				", Reserved3=" + Reserved3 +
				", Vibrate=" + Vibrate +
				", Vibrate_Auto_Reset=" + Vibrate_Auto_Reset +
				", Reserved4=" + Reserved4 +
				", Alert_Call_w_or_Voice_Record=" + Alert_Call_w_or_Voice_Record +
				", Select_Call_Record=" + Select_Call_Record +
				", Reserved5=" + Reserved5 +
				", Acknowledge_Type=" + Acknowledge_Type +
				", Acknowledge_Code=" + Acknowledge_Code +
				", Pretime=" + Pretime +
				", Reset_Duration=" + Reset_Duration +
				", Acknowledge_Pretime=" + Acknowledge_Pretime +
				", Digit_Duration=" + Digit_Duration +
				", Digit_Interval=" + Digit_Interval +
				", Emergency_ID='" + Emergency_ID + '\'' +
				", Alert_Tone_Auto_Reset=" + Alert_Tone_Auto_Reset +
				", Individual_Call_Alert=" + Individual_Call_Alert +
				", Group_Call_Alert=" + Group_Call_Alert +
				", Reserved6=" + Reserved6 +
				'}';
	}


	/**
	 * Packs the record into a fixed layout: DTMF_System at bytes 0–31, Primary_ID at 32–40,
	 * Group_ID at 41–49, All_ID at 50–58, setting bytes at 59–74, Emergency_ID at 75–83 and a flag
	 * byte at 84. Each text slot is filled from its start, and any slot bytes the encoding leaves
	 * unused stay zero from the array allocation.
	 */
	public byte[] toHrcppBytes() {
		byte[] hrcpp_byte = new byte[HRCPP_BYTES_SIZE];

		int offset = 0;

		// DTMF_System goes through the UTF-16BE helper while the IDs below use the US-ASCII one;
		// copying writes to index i directly because offset is still 0 here.
		byte[] dTMF_System = BytesStringUtils.StringTobyteUTF_16BE(this.DTMF_System);
		for(int i = 0; i < dTMF_System.length; ++ i){
			hrcpp_byte[i] = dTMF_System[i];
		}
		// Offset advances by the full 32-byte slot, not the encoded length, so Primary_ID always
		// begins at byte 32.
		offset += DTMF_SYSTEM_SIZE;

		byte[] primary_ID = BytesStringUtils.StringTobyteUS_ASCII(this.Primary_ID);
		for(int i = 0; i < primary_ID.length; ++ i){
			hrcpp_byte[i + offset] = primary_ID[i];
		}
		offset += CALL_ID_SIZE;


		byte[] group_ID = BytesStringUtils.StringTobyteUS_ASCII(this.Group_ID);
		for(int i = 0; i < group_ID.length; ++ i){
			hrcpp_byte[i + offset] = group_ID[i];
		}

		offset += CALL_ID_SIZE;


		byte[] all_ID = BytesStringUtils.StringTobyteUS_ASCII(this.All_ID);
		for(int i = 0; i < all_ID.length; ++ i){
			hrcpp_byte[i + offset] = all_ID[i];
		}
		offset += CALL_ID_SIZE;



		// Offset is 59 here. Whole-byte fields are cast directly, keeping only the low 8 bits, so
		// a default of -1 packs as 0xFF.
		hrcpp_byte[offset] = (byte)(this.PTT_ID_Type);
		// Bit layout: bit 0 Sidetone, bit 1 Short_Beep, bit 2 Transmit_CTCSS_or_CDCSS, bit 3
		// Display_Decode_ID, bits 4–7 the low nibble of Reserved1. Example: 1, 0, 1, 1 with
		// Reserved1 0 gives 0x01 | 0x04 | 0x08 = 0x0D; with every field left at -1 each mask keeps
		// all its bits and the byte is 0xFF.
		hrcpp_byte[offset + 1] = (byte)((this.Sidetone & 0x01) | ((this.Short_Beep & 0x01) << 1) | ((this.Transmit_CTCSS_or_CDCSS & 0x01) << 2)
				| ((this.Display_Decode_ID & 0x01) << 3) | ((this.Reserved1 & 0x0F) << 4 ));
		hrcpp_byte[offset + 2] = (byte)(this.Call_Type);
		hrcpp_byte[offset + 3] = (byte)(this.Individual_Call_Alert_Type);
		hrcpp_byte[offset + 4] = (byte)(this.Group_Call_Alert_Type);
		hrcpp_byte[offset + 5] = (byte)(this.All_Call_Alert_Type);


		// LED is bit 0 and LED_Auto_Reset bit 1; Reserved2 is masked with 0xFC but not shifted, so
		// its own bits 2–7 land in bits 2–7. Example: LED 1, LED_Auto_Reset 0, Reserved2 0 gives
		// 0x01.
		hrcpp_byte[offset + 6] =  (byte)((this.LED & 0x01) | ((this.LED_Auto_Reset & 0x01) << 1) |  (this.Reserved2 & 0xFC));
		// This byte and the next two follow one pattern: two single-bit flags in bits 0 and 1 and
		// the low six bits of a reserved field shifted into bits 2–7. Example: Transpond 1,
		// Clear_To_Transpond 1, Reserved3 0 gives 0x03.
		hrcpp_byte[offset + 7] =(byte) ((this.Transpond & 0x01) | ((this.Clear_To_Transpond & 0x01) << 1)| ((this.Reserved3 & 0x3F) << 2));
		hrcpp_byte[offset + 8] = (byte) ((this.Vibrate& 0x01) | ((this.Vibrate_Auto_Reset & 0x01) << 1)| ((this.Reserved4 & 0x3F) << 2));
		hrcpp_byte[offset + 9] = (byte) ((this.Alert_Call_w_or_Voice_Record & 0x01) | ((this.Select_Call_Record & 0x01) << 1)| ((this.Reserved5 & 0x3F) << 2));

		// Splits one byte into nibbles: Acknowledge_Type in bits 0–3, Acknowledge_Code in bits
		// 4–7. Example: type 1 and code 5 give 0x51; values above 15 lose their upper bits.
		hrcpp_byte[offset + 10] = (byte) ((this.Acknowledge_Type & 0x0F) | ((this.Acknowledge_Code & 0x0F) << 4));

		// Timing fields are stored as raw counts with no conversion to time units; a
		// Reset_Duration of 10, for example, is written as 0x0A.
		hrcpp_byte[offset + 11] = (byte) (this.Pretime);
		hrcpp_byte[offset + 12] = (byte) (this.Reset_Duration);
		hrcpp_byte[offset + 13] = (byte) (this.Acknowledge_Pretime);
		hrcpp_byte[offset + 14] = (byte) (this.Digit_Duration);
		hrcpp_byte[offset + 15] = (byte) (this.Digit_Interval);

		// Skips the 16 setting bytes just written, moving offset from 59 to 75.
		offset += 16;

		// Emergency_ID fills its slot from byte 75 up to at most byte 83.
		byte[] emergencyId = BytesStringUtils.StringTobyteUS_ASCII(this.Emergency_ID);
		for(int i = 0; i < emergencyId.length; ++ i){
			hrcpp_byte[i + offset] = emergencyId[i];
		}

		offset += EMERGENCY_ID_SIZE;

		// Final byte at index 84: bit 0 Alert_Tone_Auto_Reset, bit 1 Individual_Call_Alert, bit 2
		// Group_Call_Alert, bits 3–7 the low five bits of Reserved6. Example: 1, 0, 1 with
		// Reserved6 0 gives 0x05.
		hrcpp_byte[offset] = (byte) ((this.Alert_Tone_Auto_Reset & 0x01) | ((this.Individual_Call_Alert & 0x01) << 1)|
			((this.Group_Call_Alert  & 0x01) << 2	) | ((this.Reserved6  & 0x1F) << 3) );

		return hrcpp_byte;
	}
}
