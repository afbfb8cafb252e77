// Stand-in for the DMR app's ExPocInfo record; the PoC app only passes it on.
package com.external.pocdmr;

public class ExPocInfo {
}
