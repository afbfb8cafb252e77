// Stand-in for the vendor hardware service's infrared light mode: not served by any registry.
package com.selvelix.mode;

public enum IJInfraredType {
    NORMAL, STRONG, REMOTE
}
