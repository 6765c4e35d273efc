/*
 * Gates touch scrolling behind one flag. While the flag is false, both touch hooks return false
 * without calling ScrollView's handlers, so a drag neither scrolls nor is taken from child views.
 * setScrollEnabled is the only way to change the flag.
 */
package com.torravio.botao_trick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose touch scrolling can be switched off. It starts off, since the main screen
 * opens locked; scrollTo still works either way.
 */
public class CustomScrollView extends ScrollView {
    private boolean scrollEnabled = false;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for ACTION_DOWN also means this view receives none of the later events
        // of that gesture.
        return this.scrollEnabled && super.onTouchEvent(ev);
    }
}
