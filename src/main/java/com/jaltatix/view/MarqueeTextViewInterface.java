package com.jaltatix.view;

import android.text.TextPaint;

/**
 * What the marquee text views (MarqueeTextView, MarqueeTextView2) offer to the screens that bind
 * them without knowing which of the two a layout holds.
 */
public interface MarqueeTextViewInterface {
    void setCurrentPosition(float currentPosition);

    float getCurrentPosition();

    void Context(int scrollWidth);

    int getScrollWidth();

    void setSpeed(int speed);

    int getSpeed();

    void setText(String text);

    void setTextColor(int color);

    CharSequence getText();

    void setIsFocused(boolean isFocused);

    TextPaint getPaint();
}
