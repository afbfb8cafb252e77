/*
 * A vertical LinearLayout that shows or hides itself and remembers which state it is in. Expanding
 * sets it VISIBLE; collapsing sets it GONE so it takes no layout space. The flag is kept in step
 * with the visibility only when these methods are used, and init should be called first to set
 * both.
 */
package com.jaltatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandLayout extends LinearLayout {
    private static final String TAG = ExpandLayout.class.getSimpleName();

    private boolean isExpand;

    public ExpandLayout(Context context) {
        super(context);
    }
    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets the field before calling expand or collapse. The calls set it again, so the end state
     * matches the argument.
     */
    public void init(boolean isExpand) {
        this.isExpand = isExpand;
        if (isExpand) {
            expand();
        }
        else {
            collapse();
        }
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void collapse() {
        isExpand = false;
        setVisibility(GONE);
    }

    public void expand() {
        isExpand = true;
        setVisibility(VISIBLE);
    }

    /**
     * Each call flips the state. The flip reads the stored flag, not getVisibility().
     */
    public void toggleExpand() {
        if (isExpand) {
            collapse();
        }
        else {
            expand();
        }
    }
}
