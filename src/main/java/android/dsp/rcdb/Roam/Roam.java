/*
 * Holds one roam list configuration together with its channel entries, and serialises them in two
 * ways: as an Android Parcel, and as a flat byte array. The byte array is the configuration bytes,
 * then a one-byte entry count, then each entry's bytes in list order. getDataSize and toHrcppBytes
 * must agree on that layout, and both need roamListConfiguration and roamLists to be non-null.
 */
package android.dsp.rcdb.Roam;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Roam implements Parcelable {
    public int index = -1;
    public RoamListConfiguration roamListConfiguration;
    public List<RoamList> roamLists;

    public static int TRANSFER_TO_HRCPP_NUM_MAX = 8;

    public Roam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order index, configuration, entries must match the reads in the private constructor
        // below.
        dest.writeInt(this.index);
        dest.writeParcelable(this.roamListConfiguration, 0);
        dest.writeTypedList(this.roamLists);
    }

    private Roam(Parcel in) {
        this.index = in.readInt();
        this.roamListConfiguration = in.readParcelable(RoamListConfiguration.class.getClassLoader());
        this.roamLists = in.createTypedArrayList(RoamList.CREATOR);
    }

    public static final Creator<Roam> CREATOR = new Creator<Roam>() {
        @Override
        public Roam createFromParcel(Parcel source) {
            return new Roam(source);
        }

        @Override
        public Roam[] newArray(int size) {
            return new Roam[size];
        }
    };

    @Override
    public String toString() {
        return "Roam [roamListConfiguration=" + roamListConfiguration + ", roamLists=" + roamLists + "]";
    }

    public int getDataSize() {
        // With two entries this is 11 + 1 + 2 * 5 = 22 bytes; it relies on the size constants
        // matching the lengths the toHrcppBytes methods actually return.
        return  RoamListConfiguration.HRCPP_BYTES_SIZE + 1 + roamLists.size() * RoamList.HRCPP_BYTES_SIZE;
    }

    public byte[] toHrcppBytes() {
        byte[] bytes = new byte[getDataSize()];
        int listcount = roamLists.size();
        byte[] configBytes = roamListConfiguration.toHrcppBytes();
        for (int i = 0; i < configBytes.length; i++) {
            bytes[i] = configBytes[i];
        }
        // Only the low 8 bits of the count fit in this byte, so 256 entries would be written as 0.
        bytes[configBytes.length] = (byte)listcount;
        int allCount = configBytes.length + 1;
        // allCount marks where the next entry starts, so two entries land at bytes 12 to 16 and 17
        // to 21.
        for (RoamList list: roamLists) {
            int bytesn = allCount;
            byte[] listBytes = list.toHrcppBytes();
            for (int i = 0; i < listBytes.length; i++) {
                bytes[bytesn] = listBytes[i];
                bytesn += 1;
            }
            allCount += listBytes.length;
        }
        return bytes;
    }
}
