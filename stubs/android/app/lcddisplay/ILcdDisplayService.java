// Stand-in for the vendor framework's "lcddisplay" system service: not served by any registry.
// A binder interface the vendor service implements; callers reach it only through that service,
// which a device without it never hands out.
package android.app.lcddisplay;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

public interface ILcdDisplayService {
    void initDisplayMode(int arg0, int arg1) throws RemoteException;
    void setDisplayPicture(Bitmap arg0, Rect arg1) throws RemoteException;
    void setDisplayString(String arg0, Rect arg1) throws RemoteException;
    void updateLCDDisplay() throws RemoteException;
}
