// Stand-in for the vendor hardware service's light state: not served by any registry.
package com.selvelix.mode;

public enum IJYLightState {
    ON, FLASH, OFF
}
