// Stand-in for the vendor hardware SDK's camera colour effect: not served by any registry.
package com.selvelix.jysdk.data;

public enum ColorEffectMode {
    NONE, MONO
}
