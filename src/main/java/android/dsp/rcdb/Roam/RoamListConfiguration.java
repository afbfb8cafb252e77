/*
 * Holds the settings of one roam list and serialises them either to a Parcel, which keeps every
 * field including the alias, or to the fixed 11-byte record that Roam places at the start of its
 * byte array. The byte record packs the five flag fields into one byte and stores both IDs as
 * 32-bit big-endian values.
 */
package android.dsp.rcdb.Roam;

import android.os.Parcel;
import android.os.Parcelable;

public class RoamListConfiguration implements Parcelable {
    public String Roam_List_Alias = "";
    public int Roam_List_ID = -1;
    public int RSSI_Threshold = -1;
    public int Reserved1 = -1;

    public int Active_site_Roam = -1;
    public int Reserved2 = -1;
    public int Return_To_Selected_CH = -1;
    public int Reserved3 = -1;
    public int Follow_All_Master_Site_Config = -1;
    public int Reserved4 = -1;

    public int Roam_mainsite_channelId_backup = -1;

    /**
     * Roam.getDataSize sizes its buffer from this constant, so it has to equal the length of the
     * array toHrcppBytes builds.
     */
    public static int HRCPP_BYTES_SIZE = 11;
    public static int ROAM_ALIAS_SIZE = 32;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor below reads the fields in exactly this order, starting with the
        // alias, so a change here must be made there too.
        dest.writeString(this.Roam_List_Alias);
        dest.writeInt(this.Roam_List_ID);
        dest.writeInt(this.RSSI_Threshold);
        dest.writeInt(this.Reserved1);
        dest.writeInt(this.Active_site_Roam);
        dest.writeInt(this.Reserved2);
        dest.writeInt(this.Return_To_Selected_CH);
        dest.writeInt(this.Reserved3);
        dest.writeInt(this.Follow_All_Master_Site_Config);
        dest.writeInt(this.Reserved4);
        dest.writeInt(this.Roam_mainsite_channelId_backup);
    }

    public RoamListConfiguration() {
    }

    public RoamListConfiguration(Parcel in) {
        this.Roam_List_Alias = in.readString();
        this.Roam_List_ID = in.readInt();
        this.RSSI_Threshold = in.readInt();
        this.Reserved1 = in.readInt();
        this.Active_site_Roam = in.readInt();
        this.Reserved2 = in.readInt();
        this.Return_To_Selected_CH = in.readInt();
        this.Reserved3 = in.readInt();
        this.Follow_All_Master_Site_Config = in.readInt();
        this.Reserved4 = in.readInt();
        this.Roam_mainsite_channelId_backup = in.readInt();
    }

    public static final Creator<RoamListConfiguration> CREATOR = new Creator<RoamListConfiguration>() {
        @Override
        public RoamListConfiguration createFromParcel(Parcel source) {
            return new RoamListConfiguration(source);
        }

        @Override
        public RoamListConfiguration[] newArray(int size) {
            return new RoamListConfiguration[size];
        }
    };

    @Override
    public String toString() {
        return "RoamListConfiguration [Roam_List_Alias=" + Roam_List_Alias + ", Roam_List_ID=" + Roam_List_ID
            + ", RSSI_Threshold=" + RSSI_Threshold + ", Reserved1=" + Reserved1 + ", Active_site_Roam="
            + Active_site_Roam + ", Reserved2=" + Reserved2 + ", Return_To_Selected_CH=" + Return_To_Selected_CH
            + ", Reserved3=" + Reserved3 + ", Follow_All_Master_Site_Config=" + Follow_All_Master_Site_Config
            + ", Reserved4=" + Reserved4 + ", Roam_mainsite_channelId_backup=" + Roam_mainsite_channelId_backup + "]";
    }

    public byte[] toHrcppBytes() {
        byte[] bytes = new byte[HRCPP_BYTES_SIZE];
        // Roam_List_ID is stored big-endian in bytes 0 to 3; the alias is not part of this record.
        bytes[0] = (byte) ((Roam_List_ID >> 24) & 0xff);
        bytes[1] = (byte) ((Roam_List_ID >> 16) & 0xff);
        bytes[2] = (byte) ((Roam_List_ID >> 8) & 0xff);
        bytes[3] = (byte) (Roam_List_ID & 0xff);
        // Only the low 8 bits of RSSI_Threshold and Reserved1 survive the cast.
        bytes[4] = (byte) RSSI_Threshold;
        bytes[5] = (byte) Reserved1;
        // Bit 0 is Active_site_Roam, bit 1 Reserved2, bit 2 Return_To_Selected_CH, bit 3
        // Reserved3, bit 4 Follow_All_Master_Site_Config, bits 5 and 6 the low two bits of
        // Reserved4, and bit 7 stays 0. The three named flags at 1 with the rest 0 give 0x15, and
        // all defaults of -1 give 0x7F.
        bytes[6] = (byte) ((Active_site_Roam & 0x01) | ((Reserved2 & 0x01) << 1)
                          | ((Return_To_Selected_CH & 0x01) << 2) | ((Reserved3 & 0x01) << 3) |
                          ((Follow_All_Master_Site_Config & 0x01) << 4) | ((Reserved4 & 0x03) << 5));
        // The backup main-site channel ID fills the last four bytes, high byte first.
        bytes[7] = (byte) ((Roam_mainsite_channelId_backup >> 24) & 0xff);
        bytes[8] = (byte) ((Roam_mainsite_channelId_backup >> 16) & 0xff);
        bytes[9] = (byte) ((Roam_mainsite_channelId_backup >> 8) & 0xff);
        bytes[10] = (byte) (Roam_mainsite_channelId_backup & 0xff);
        return bytes;
    }
}
