// Stand-in for the UVC camera library (no registry serves it): a USB device filter read from an XML
// resource of <usb-device vendor-id product-id class subclass protocol exclude> entries; an absent
// attribute matches anything.
package com.hsj.camera;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public final class DeviceFilter {
    public final int mVendorId, mProductId, mClass, mSubclass, mProtocol;
    public final boolean isExclude;

    public DeviceFilter(int vendorId, int productId, int clasz, int subclass, int protocol, boolean exclude) {
        mVendorId = vendorId;
        mProductId = productId;
        mClass = clasz;
        mSubclass = subclass;
        mProtocol = protocol;
        isExclude = exclude;
    }

    public static List<DeviceFilter> getDeviceFilters(Context context, int xmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(xmlId)) {
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(parser.getAttributeIntValue(null, "vendor-id", -1),
                            parser.getAttributeIntValue(null, "product-id", -1), parser.getAttributeIntValue(null, "class", -1),
                            parser.getAttributeIntValue(null, "subclass", -1), parser.getAttributeIntValue(null, "protocol", -1),
                            parser.getAttributeBooleanValue(null, "exclude", false)));
                }
            }
        } catch (Exception e) {
            android.util.Log.e("DeviceFilter", "getDeviceFilters:" + e.getMessage());
        }
        return filters;
    }

    private boolean matches(int clasz, int subclass, int protocol) {
        return (mClass == -1 || clasz == mClass) && (mSubclass == -1 || subclass == mSubclass) && (mProtocol == -1 || protocol == mProtocol);
    }

    /** Ids must match; then the device's own class triple or that of one of its interfaces. */
    public boolean matches(UsbDevice device) {
        if ((mVendorId != -1 && device.getVendorId() != mVendorId) || (mProductId != -1 && device.getProductId() != mProductId)) {
            return false;
        }
        if (matches(device.getDeviceClass(), device.getDeviceSubclass(), device.getDeviceProtocol())) return true;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (matches(intf.getInterfaceClass(), intf.getInterfaceSubclass(), intf.getInterfaceProtocol())) return true;
        }
        return false;
    }
}
