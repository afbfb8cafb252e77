// Stand-in for the device SDK's widget key callback.
package com.dream.api.infc;

public interface WidgetKeyListener {
    void widgetKeyStatus(int code);
}
