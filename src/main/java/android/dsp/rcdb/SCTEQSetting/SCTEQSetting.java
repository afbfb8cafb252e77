/*
 * Holds equaliser settings for transmit and receive audio: three enable flags, a mode, a reserved
 * field, and three filters per direction, each given by f0, df and dbGain. Equality, hashing,
 * Parcel transfer and a fixed 37-byte record all use the same 23 fields, so a new field has to be
 * added to each of them in matching positions. The Parcel carries every value as a full int. The
 * byte record packs the flags and mode into one byte and keeps only 16 bits of each filter value.
 */
package android.dsp.rcdb.SCTEQSetting;

import android.os.Parcel;
import android.os.Parcelable;

public class SCTEQSetting implements Parcelable {
    /**
     * Every field starts at -1, which the byte record turns into all set bits, such as 0xFF 0xFF
     * for a filter value.
     */
    public int SCT_Set_EQ_Eable_Flag = -1;
    public int SCT_Set_EQ_TX_Eable_Flag = -1;
    public int SCT_Set_EQ_RX_Eable_Flag = -1;
    public int SCT_EQ_MODE = -1;
    public int Reserved1 = -1;

    /**
     * Transmit filter parameters; toHrcppBytes writes filter n from byte 1 + 6 * (n - 1) onward,
     * in the order f0, df, dbGain.
     */
    public int TX_Filter1_Param_f0 = -1;
    public int TX_Filter1_Param_df = -1;
    public int TX_Filter1_Param_dbGain = -1;
    public int TX_Filter2_Param_f0 = -1;
    public int TX_Filter2_Param_df = -1;
    public int TX_Filter2_Param_dbGain = -1;
    public int TX_Filter3_Param_f0 = -1;
    public int TX_Filter3_Param_df = -1;
    public int TX_Filter3_Param_dbGain = -1;

    /**
     * Receive filter parameters, laid out like the transmit ones but starting at byte 19, so
     * filter 3 occupies bytes 31 to 36.
     */
    public int RX_Filter1_Param_f0 = -1;
    public int RX_Filter1_Param_df = -1;
    public int RX_Filter1_Param_dbGain = -1;
    public int RX_Filter2_Param_f0 = -1;
    public int RX_Filter2_Param_df = -1;
    public int RX_Filter2_Param_dbGain = -1;
    public int RX_Filter3_Param_f0 = -1;
    public int RX_Filter3_Param_df = -1;
    public int RX_Filter3_Param_dbGain = -1;

    /**
     * One flag byte plus 18 values of 2 bytes each.
     */
    public static int HRCPP_BYTES_SIZE = 37;

    /**
     * Combines all 23 int fields with the multiply-by-31 scheme, so objects that equals treats as
     * equal always get the same hash; the field order here fixes the actual hash value, and
     * overflow simply wraps.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + RX_Filter1_Param_dbGain;
        result = prime * result + RX_Filter1_Param_df;
        result = prime * result + RX_Filter1_Param_f0;
        result = prime * result + RX_Filter2_Param_dbGain;
        result = prime * result + RX_Filter2_Param_df;
        result = prime * result + RX_Filter2_Param_f0;
        result = prime * result + RX_Filter3_Param_dbGain;
        result = prime * result + RX_Filter3_Param_df;
        result = prime * result + RX_Filter3_Param_f0;
        result = prime * result + Reserved1;
        result = prime * result + SCT_EQ_MODE;
        result = prime * result + SCT_Set_EQ_Eable_Flag;
        result = prime * result + SCT_Set_EQ_RX_Eable_Flag;
        result = prime * result + SCT_Set_EQ_TX_Eable_Flag;
        result = prime * result + TX_Filter1_Param_dbGain;
        result = prime * result + TX_Filter1_Param_df;
        result = prime * result + TX_Filter1_Param_f0;
        result = prime * result + TX_Filter2_Param_dbGain;
        result = prime * result + TX_Filter2_Param_df;
        result = prime * result + TX_Filter2_Param_f0;
        result = prime * result + TX_Filter3_Param_dbGain;
        result = prime * result + TX_Filter3_Param_df;
        result = prime * result + TX_Filter3_Param_f0;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to a plain SCTEQSetting, even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        SCTEQSetting other = (SCTEQSetting) obj;
        // All 23 fields must match, and the first difference ends the check.
        if (RX_Filter1_Param_dbGain != other.RX_Filter1_Param_dbGain)
            return false;
        if (RX_Filter1_Param_df != other.RX_Filter1_Param_df)
            return false;
        if (RX_Filter1_Param_f0 != other.RX_Filter1_Param_f0)
            return false;
        if (RX_Filter2_Param_dbGain != other.RX_Filter2_Param_dbGain)
            return false;
        if (RX_Filter2_Param_df != other.RX_Filter2_Param_df)
            return false;
        if (RX_Filter2_Param_f0 != other.RX_Filter2_Param_f0)
            return false;
        if (RX_Filter3_Param_dbGain != other.RX_Filter3_Param_dbGain)
            return false;
        if (RX_Filter3_Param_df != other.RX_Filter3_Param_df)
            return false;
        if (RX_Filter3_Param_f0 != other.RX_Filter3_Param_f0)
            return false;
        if (Reserved1 != other.Reserved1)
            return false;
        if (SCT_EQ_MODE != other.SCT_EQ_MODE)
            return false;
        if (SCT_Set_EQ_Eable_Flag != other.SCT_Set_EQ_Eable_Flag)
            return false;
        if (SCT_Set_EQ_RX_Eable_Flag != other.SCT_Set_EQ_RX_Eable_Flag)
            return false;
        if (SCT_Set_EQ_TX_Eable_Flag != other.SCT_Set_EQ_TX_Eable_Flag)
            return false;
        if (TX_Filter1_Param_dbGain != other.TX_Filter1_Param_dbGain)
            return false;
        if (TX_Filter1_Param_df != other.TX_Filter1_Param_df)
            return false;
        if (TX_Filter1_Param_f0 != other.TX_Filter1_Param_f0)
            return false;
        if (TX_Filter2_Param_dbGain != other.TX_Filter2_Param_dbGain)
            return false;
        if (TX_Filter2_Param_df != other.TX_Filter2_Param_df)
            return false;
        if (TX_Filter2_Param_f0 != other.TX_Filter2_Param_f0)
            return false;
        if (TX_Filter3_Param_dbGain != other.TX_Filter3_Param_dbGain)
            return false;
        if (TX_Filter3_Param_df != other.TX_Filter3_Param_df)
            return false;
        if (TX_Filter3_Param_f0 != other.TX_Filter3_Param_f0)
            return false;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SCTEQSetting() {
    }

    /**
     * Reads the 23 ints in the order writeToParcel writes them: flags, mode and reserved, then
     * transmit filters 1 to 3 and receive filters 1 to 3, each as f0, df, dbGain. Reading in a
     * different order would shift values into the wrong fields without any error.
     */
    protected SCTEQSetting(Parcel in) {
        SCT_Set_EQ_Eable_Flag = in.readInt();
        SCT_Set_EQ_TX_Eable_Flag = in.readInt();
        SCT_Set_EQ_RX_Eable_Flag = in.readInt();
        SCT_EQ_MODE = in.readInt();
        Reserved1 = in.readInt();
        TX_Filter1_Param_f0= in.readInt();
        TX_Filter1_Param_df= in.readInt();
        TX_Filter1_Param_dbGain= in.readInt();
        TX_Filter2_Param_f0= in.readInt();
        TX_Filter2_Param_df= in.readInt();
        TX_Filter2_Param_dbGain= in.readInt();
        TX_Filter3_Param_f0= in.readInt();
        TX_Filter3_Param_df= in.readInt();
        TX_Filter3_Param_dbGain= in.readInt();
        RX_Filter1_Param_f0= in.readInt();
        RX_Filter1_Param_df= in.readInt();
        RX_Filter1_Param_dbGain= in.readInt();
        RX_Filter2_Param_f0= in.readInt();
        RX_Filter2_Param_df= in.readInt();
        RX_Filter2_Param_dbGain= in.readInt();
        RX_Filter3_Param_f0= in.readInt();
        RX_Filter3_Param_df= in.readInt();
        RX_Filter3_Param_dbGain= in.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<SCTEQSetting> CREATOR = new Creator<SCTEQSetting>() {
        @Override
        public SCTEQSetting createFromParcel(Parcel source) {
            return new SCTEQSetting(source);
        }

        @Override
        public SCTEQSetting[] newArray(int size) {
            return new SCTEQSetting[size];
        }
    };

    @Override
    public String toString() {
        // Lists the fields in Parcel order for logging; it plays no part in equality or
        // serialisation.
        return "SCTEQSetting{" +
            "SCT_Set_EQ_Eable_Flag=" + SCT_Set_EQ_Eable_Flag +
            ", SCT_Set_EQ_TX_Eable_Flag=" + SCT_Set_EQ_TX_Eable_Flag +
            ", SCT_Set_EQ_RX_Eable_Flag=" + SCT_Set_EQ_RX_Eable_Flag +
            ", SCT_EQ_MODE=" + SCT_EQ_MODE +
            ", Reserved1=" + Reserved1 +
            ", TX_Filter1_Param_f0=" + TX_Filter1_Param_f0 +
            ", TX_Filter1_Param_df=" + TX_Filter1_Param_df +
            ", TX_Filter1_Param_dbGain=" + TX_Filter1_Param_dbGain +
            ", TX_Filter2_Param_f0=" + TX_Filter2_Param_f0 +
            ", TX_Filter2_Param_df=" + TX_Filter2_Param_df +
            ", TX_Filter2_Param_dbGain=" + TX_Filter2_Param_dbGain +
            ", TX_Filter3_Param_f0=" + TX_Filter3_Param_f0 +
            ", TX_Filter3_Param_df=" + TX_Filter3_Param_df +
            ", TX_Filter3_Param_dbGain=" + TX_Filter3_Param_dbGain +
            ", RX_Filter1_Param_f0=" + RX_Filter1_Param_f0 +
            ", RX_Filter1_Param_df=" + RX_Filter1_Param_df +
            ", RX_Filter1_Param_dbGain=" + RX_Filter1_Param_dbGain +
            ", RX_Filter2_Param_f0=" + RX_Filter2_Param_f0 +
            ", RX_Filter2_Param_df=" + RX_Filter2_Param_df +
            ", RX_Filter2_Param_dbGain=" + RX_Filter2_Param_dbGain +
            ", RX_Filter3_Param_f0=" + RX_Filter3_Param_f0 +
            ", RX_Filter3_Param_df=" + RX_Filter3_Param_df +
            ", RX_Filter3_Param_dbGain=" + RX_Filter3_Param_dbGain +
            '}';
    }

    /**
     * Writes whole ints, so values wider than 16 bits survive here even though toHrcppBytes drops
     * their upper bits.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(SCT_Set_EQ_Eable_Flag);
        dest.writeInt(SCT_Set_EQ_TX_Eable_Flag);
        dest.writeInt(SCT_Set_EQ_RX_Eable_Flag);
        dest.writeInt(SCT_EQ_MODE);
        dest.writeInt(Reserved1);

        dest.writeInt(TX_Filter1_Param_f0);
        dest.writeInt(TX_Filter1_Param_df);
        dest.writeInt(TX_Filter1_Param_dbGain);
        dest.writeInt(TX_Filter2_Param_f0);
        dest.writeInt(TX_Filter2_Param_df);
        dest.writeInt(TX_Filter2_Param_dbGain);
        dest.writeInt(TX_Filter3_Param_f0);
        dest.writeInt(TX_Filter3_Param_df);
        dest.writeInt(TX_Filter3_Param_dbGain);

        dest.writeInt(RX_Filter1_Param_f0);
        dest.writeInt(RX_Filter1_Param_df);
        dest.writeInt(RX_Filter1_Param_dbGain);
        dest.writeInt(RX_Filter2_Param_f0);
        dest.writeInt(RX_Filter2_Param_df);
        dest.writeInt(RX_Filter2_Param_dbGain);
        dest.writeInt(RX_Filter3_Param_f0);
        dest.writeInt(RX_Filter3_Param_df);
        dest.writeInt(RX_Filter3_Param_dbGain);
    }

    /**
     * The array length comes from HRCPP_BYTES_SIZE, so that constant and the fixed indices below
     * must change together or an index falls outside the array.
     */
    public byte[] toHrcppBytes() {
        byte[] bytes = new byte[HRCPP_BYTES_SIZE];
        // Bits 0 to 2 hold the low bit of the enable, transmit and receive flags, bits 3 to 5 the
        // mode, bit 6 stays 0, and bit 7 holds Reserved1's low bit. Only three mode bits are kept,
        // so mode 9 is written as 1. Enable 1, transmit 1, receive 0, mode 2 and reserved 0 give
        // 0x13, and all defaults of -1 give 0xBF.
        bytes[0] = (byte)((SCT_Set_EQ_Eable_Flag & 0x01) |
                          ((SCT_Set_EQ_TX_Eable_Flag & 0x01) << 1)|
                          ((SCT_Set_EQ_RX_Eable_Flag & 0x01) << 2)|
                          ((SCT_EQ_MODE & 0x07) << 3) |
                          ((Reserved1 & 0x01) << 7));
        // Each filter value is written high byte first from its low 16 bits: f0 = 1000 becomes
        // 0x03, 0xE8, a dbGain of -3 becomes 0xFF, 0xFD, and 70000 keeps only 0x1170.
        bytes[1] = (byte)((TX_Filter1_Param_f0 >> 8) & 0xff);
        bytes[2] = (byte)((TX_Filter1_Param_f0) & 0xff);
        bytes[3] = (byte)((TX_Filter1_Param_df >> 8) & 0xff);
        bytes[4] = (byte)((TX_Filter1_Param_df) & 0xff);
        bytes[5] = (byte)((TX_Filter1_Param_dbGain >> 8) & 0xff);
        bytes[6] = (byte)((TX_Filter1_Param_dbGain) & 0xff);

        // Transmit filter 2 occupies bytes 7 to 12.
        bytes[7] = (byte)((TX_Filter2_Param_f0 >> 8) & 0xff);
        bytes[8] = (byte)((TX_Filter2_Param_f0) & 0xff);
        bytes[9] = (byte)((TX_Filter2_Param_df >> 8) & 0xff);
        bytes[10] = (byte)((TX_Filter2_Param_df) & 0xff);
        bytes[11] = (byte)((TX_Filter2_Param_dbGain >> 8) & 0xff);
        bytes[12] = (byte)((TX_Filter2_Param_dbGain) & 0xff);

        // Transmit filter 3 occupies bytes 13 to 18, which ends the transmit block.
        bytes[13] = (byte)((TX_Filter3_Param_f0 >> 8) & 0xff);
        bytes[14] = (byte)((TX_Filter3_Param_f0) & 0xff);
        bytes[15] = (byte)((TX_Filter3_Param_df >> 8) & 0xff);
        bytes[16] = (byte)((TX_Filter3_Param_df) & 0xff);
        bytes[17] = (byte)((TX_Filter3_Param_dbGain >> 8) & 0xff);
        bytes[18] = (byte)((TX_Filter3_Param_dbGain) & 0xff);

        // The receive filters start at byte 19, right after the 18 transmit bytes.
        bytes[19] = (byte)((RX_Filter1_Param_f0 >> 8) & 0xff);
        bytes[20] = (byte)((RX_Filter1_Param_f0) & 0xff);
        bytes[21] = (byte)((RX_Filter1_Param_df >> 8) & 0xff);
        bytes[22] = (byte)((RX_Filter1_Param_df) & 0xff);
        bytes[23] = (byte)((RX_Filter1_Param_dbGain >> 8) & 0xff);
        bytes[24] = (byte)((RX_Filter1_Param_dbGain) & 0xff);

        // Receive filter 2 occupies bytes 25 to 30.
        bytes[25] = (byte)((RX_Filter2_Param_f0 >> 8) & 0xff);
        bytes[26] = (byte)((RX_Filter2_Param_f0) & 0xff);
        bytes[27] = (byte)((RX_Filter2_Param_df >> 8) & 0xff);
        bytes[28] = (byte)((RX_Filter2_Param_df) & 0xff);
        bytes[29] = (byte)((RX_Filter2_Param_dbGain >> 8) & 0xff);
        bytes[30] = (byte)((RX_Filter2_Param_dbGain) & 0xff);

        // Receive filter 3 fills bytes 31 to 36, the last index of the 37-byte array.
        bytes[31] = (byte)((RX_Filter3_Param_f0 >> 8) & 0xff);
        bytes[32] = (byte)((RX_Filter3_Param_f0) & 0xff);
        bytes[33] = (byte)((RX_Filter3_Param_df >> 8) & 0xff);
        bytes[34] = (byte)((RX_Filter3_Param_df) & 0xff);
        bytes[35] = (byte)((RX_Filter3_Param_dbGain >> 8) & 0xff);
        bytes[36] = (byte)((RX_Filter3_Param_dbGain) & 0xff);
        return bytes;
    }
}
