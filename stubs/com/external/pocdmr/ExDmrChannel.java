// Stand-in for the DMR app's ExDmrChannel record; the PoC app only passes it on.
package com.external.pocdmr;

public class ExDmrChannel {
}
