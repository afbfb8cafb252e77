// Stand-in for the device SDK's talk-around status callback; no callback is made here.
package com.dream.api.infc;

public interface TCallTalkAroundStatusListener {
}
