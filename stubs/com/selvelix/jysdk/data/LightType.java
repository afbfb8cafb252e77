// Stand-in for the vendor hardware SDK's light type: not served by any registry.
package com.selvelix.jysdk.data;

public enum LightType {
    RED, GREEN, BLUE, YELLOW, TORCH
}
