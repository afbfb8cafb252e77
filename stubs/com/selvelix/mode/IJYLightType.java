// Stand-in for the vendor hardware service's light type: not served by any registry.
package com.selvelix.mode;

public enum IJYLightType {
    RED, GREEN, BLUE, YELLOW, TORCH
}
