// Stand-in for the DSP framework's two-int parcel (accessory type replies carry arrays of it).
package android.dsp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CInt2Pracel implements Parcelable {
    public int value1;
    public int value2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value1);
        dest.writeInt(value2);
    }
}
