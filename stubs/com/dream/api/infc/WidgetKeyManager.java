// Stand-in for the device SDK's widget key interface.
package com.dream.api.infc;

public interface WidgetKeyManager {
    void addWidgetKeyListener(WidgetKeyListener widgetKeyLister);
    void removeWidgetKeyListener(WidgetKeyListener widgetKeyLister);
}
