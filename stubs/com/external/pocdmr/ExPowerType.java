// Stand-in for the DMR app's channel power levels; no level is named by the PoC app.
package com.external.pocdmr;

public enum ExPowerType {
}
