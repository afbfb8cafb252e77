// Stand-in for the vendor GPIO library: not served by any registry. This device has none of the
// vendor's GPIO lines, so switching one changes nothing.
package com.mt87xxlibrary;

public class GPIO {
    public void openGPIO(String gpio) {
    }

    public void closeGPIO(String gpio) {
    }
}
