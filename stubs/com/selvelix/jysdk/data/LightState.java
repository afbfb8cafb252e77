// Stand-in for the vendor hardware SDK's light state: not served by any registry.
package com.selvelix.jysdk.data;

public enum LightState {
    ON, FLASH, OFF
}
