/*
 * Holds one entry of a DTMF call list and converts it either to and from an Android Parcel or to a
 * fixed 19-byte packed array. The Parcel constructor and writeToParcel share one field order,
 * which must stay in step. The packed form holds Call_ID in a 9-byte ASCII slot, followed by one
 * flag byte and one channel byte.
 */
package android.dsp.rcdb.DTMF;

import android.dsp.Utils.BytesStringUtils;
import android.os.Parcel;
import android.os.Parcelable;

public class DTMFCallList implements Parcelable {

	public static final Parcelable.Creator<DTMFCallList> CREATOR = new Parcelable.Creator<DTMFCallList>() {

		@Override
		public DTMFCallList createFromParcel(Parcel source) {
			return new DTMFCallList(source);
		}

		@Override
		public DTMFCallList[] newArray(int size) {
			return new DTMFCallList[size];
		}
	};

	//	RCDB + db
	public int index = -1;

	//DTMF
	public String Call_Alias = "";//ASCII CALL_ALIAS_SIZE
	public String Call_ID = "";//ASCII CALL_ID_SIZE
	public int DTMF_System = -1;//0 00h DTMF_SYS_1 1 01h DTMF_SYS_2
	public int Strip_CTCSS_or_CDCSS = -1;//0 0h OFF 1 1h Normal
	public int Display_ID = -1;//0 0h HIDE 1 1h VIEW
	public int Reserved1 = -1;
	public int Revert_Channel = -1;//1 ~ 250

	/**
	 * Combines every field, index included, matching the fields equals compares; a null string
	 * adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Call_Alias == null) ? 0 : Call_Alias.hashCode());
		result = prime * result + ((Call_ID == null) ? 0 : Call_ID.hashCode());
		result = prime * result + DTMF_System;
		result = prime * result + Display_ID;
		result = prime * result + Reserved1;
		result = prime * result + Revert_Channel;
		result = prime * result + Strip_CTCSS_or_CDCSS;
		result = prime * result + index;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DTMFCallList other = (DTMFCallList) obj;
		if (Call_Alias == null) {
			if (other.Call_Alias != null)
				return false;
		} else if (!Call_Alias.equals(other.Call_Alias))
			return false;
		if (Call_ID == null) {
			if (other.Call_ID != null)
				return false;
		} else if (!Call_ID.equals(other.Call_ID))
			return false;
		if (DTMF_System != other.DTMF_System)
			return false;
		if (Display_ID != other.Display_ID)
			return false;
		if (Reserved1 != other.Reserved1)
			return false;
		if (Revert_Channel != other.Revert_Channel)
			return false;
		if (Strip_CTCSS_or_CDCSS != other.Strip_CTCSS_or_CDCSS)
			return false;
		if (index != other.index)
			return false;
		return true;
	}

	public static int CALL_ALIAS_SIZE = 32;
	public static int CALL_ID_SIZE = 9;

	/**
	 * toHrcppBytes writes only bytes 0–10, so bytes 11–18 stay zero from allocation.
	 */
	public static int HRCPP_BYTES_SIZE = 19;

	/**
	 * Reads in the order writeToParcel writes: index, Call_Alias, Call_ID, then the five ints;
	 * both sides must change together.
	 */
	protected DTMFCallList(Parcel in) {
		this.index = in.readInt();
		this.Call_Alias = in.readString();
		this.Call_ID = in.readString();
		this.DTMF_System = in.readInt();
		this.Strip_CTCSS_or_CDCSS = in.readInt();
		this.Display_ID = in.readInt();
		this.Reserved1 = in.readInt();
		this.Revert_Channel = in.readInt();
	}

	public DTMFCallList() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "DTMFCallList [Call_Alias=" + Call_Alias + ", Call_ID=" + Call_ID + ", DTMF_System=" + DTMF_System
				+ ", Strip_CTCSS_or_CDCSS=" + Strip_CTCSS_or_CDCSS + ", Display_ID=" + Display_ID + ", Reserved1="
				+ Reserved1 + ", Revert_Channel=" + Revert_Channel + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.index);
		dest.writeString(this.Call_Alias);
		dest.writeString(this.Call_ID);
		dest.writeInt(this.DTMF_System);
		dest.writeInt(this.Strip_CTCSS_or_CDCSS);
		dest.writeInt(this.Display_ID);
		dest.writeInt(this.Reserved1);
		dest.writeInt(this.Revert_Channel);
	}

	/**
	 * Call_ID fills bytes 0–8 from the start of its slot; offset then moves to 9 for the flag byte
	 * and 10 for the channel.
	 */
	public byte[] toHrcppBytes() {
		byte[] hrcpp_byte = new byte[HRCPP_BYTES_SIZE];

		int offset = 0;

		byte[] call_ID = BytesStringUtils.StringTobyteUS_ASCII(this.Call_ID);
		for(int i  = 0; i < call_ID.length; i ++){
			hrcpp_byte[i] = call_ID[i];
		}
		offset += CALL_ID_SIZE;

		// Bits 0–1 DTMF_System, bit 2 Strip_CTCSS_or_CDCSS, bit 3 Display_ID, bits 4–7 the low
		// nibble of Reserved1. Example: DTMF_System 1, Strip 1, Display 0, Reserved1 0 gives 0x01
		// | 0x04 = 0x05.
		hrcpp_byte[offset] = (byte) ((this.DTMF_System & 0x03) | ((this.Strip_CTCSS_or_CDCSS & 0x01) << 2) | ((this.Display_ID & 0x01) << 3)|
				((this.Reserved1 & 0x0F) << 4));

		// The cast keeps the low 8 bits, so channels up to 250 fit: 200 is stored as 0xC8, which
		// Java reads back as -56 unless masked with 0xFF.
		hrcpp_byte[ offset + 1] = (byte) (this.Revert_Channel);


		return hrcpp_byte;

	}
}
