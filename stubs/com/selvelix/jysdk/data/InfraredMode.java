// Stand-in for the vendor hardware SDK's infrared light mode: not served by any registry.
package com.selvelix.jysdk.data;

public enum InfraredMode {
    NORMAL, STRONG, REMOTE
}
