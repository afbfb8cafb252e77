// Stand-in for the vendor hardware service's camera colour effect: not served by any registry.
package com.selvelix.mode;

public enum IJColorEffectType {
    NONE, MONO
}
