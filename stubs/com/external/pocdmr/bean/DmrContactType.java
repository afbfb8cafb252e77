// Stand-in for the DMR app's contact types; no type is named by the PoC app.
package com.external.pocdmr.bean;

public enum DmrContactType {
}
