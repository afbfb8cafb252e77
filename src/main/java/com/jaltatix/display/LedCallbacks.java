/*
 * Key event codes and the handler interface that receives LED display key presses.
 */
package com.jaltatix.display;

public class LedCallbacks {
    interface EventHandler {
        int KEYEVENT_UNKNOWN = 0;
        int KEYEVENT_NEXT = 1;
        int KEYEVENT_PREVIOUS = 2;
        int KEYEVENT_SELECT = 3;
        int KEYEVENT_BACK = 4;

        void onKeyEvent(int event);
    }
}
