/*
 * Describes one channel entry of a roam list and converts it either to a Parcel or to the fixed
 * five-byte record that Roam appends after its configuration bytes.
 */
package android.dsp.rcdb.Roam;

import android.os.Parcel;
import android.os.Parcelable;

public class RoamList implements Parcelable {
    public int index = -1;
    public int Channel_ID = -1;
    public int Channel_Type = -1;

    public static int HRCPP_BYTES_SIZE = 5;

    public RoamList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The private constructor reads the fields in this same order; index travels in the Parcel
        // but not in the byte record.
        dest.writeInt(this.index);
        dest.writeInt(this.Channel_ID);
        dest.writeInt(this.Channel_Type);
    }

    private RoamList(Parcel in) {
        this.index = in.readInt();
        this.Channel_ID = in.readInt();
        this.Channel_Type = in.readInt();
    }

    public static final Creator<RoamList> CREATOR = new Creator<RoamList>() {
        @Override
        public RoamList createFromParcel(Parcel source) {
            return new RoamList(source);
        }

        @Override
        public RoamList[] newArray(int size) {
            return new RoamList[size];
        }
    };

    @Override
    public String toString() {
        return "RoamList [Channel_ID=" + Channel_ID + ", Channel_Type=" + Channel_Type + "]";
    }

    /**
     * Channel_ID goes out big-endian in bytes 0 to 3 and Channel_Type keeps only its low 8 bits,
     * so ID 0x01020304 with type 2 gives 01 02 03 04 02, and the defaults of -1 give five 0xFF
     * bytes.
     */
    public byte[] toHrcppBytes() {
        byte[] bytes = new byte[HRCPP_BYTES_SIZE];
        bytes[0] = (byte) ((Channel_ID >> 24) & 0xff);
        bytes[1] = (byte) ((Channel_ID >> 16) & 0xff);
        bytes[2] = (byte) ((Channel_ID >> 8) & 0xff);
        bytes[3] = (byte) (Channel_ID & 0xff);
        bytes[4] = (byte) Channel_Type;
        return bytes;
    }
}
