/*
 * Adds a clear button to an EditText. A TextWatcher puts the icon into the right compound-drawable
 * slot whenever the text is non-empty and removes it when the text is empty. onTouchEvent treats a
 * finger lifted over that icon as a clear request. The touch check reads only whether slot 2 is
 * filled, so showing and hiding the icon must go through showClear.
 */
package com.torteren.suimi.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An input whose right drawable, shown while it holds text, clears it and tells the listener.
 */
public class ClearEditText extends AppCompatEditText {

    public interface OnRightDrawavleClickListener {
        void onDeleteInputTextClick();
    }

    /**
     * The system clear-cancel icon, sized once in the constructor to a square the size of the text
     * in pixels.
     */
    private final Drawable clear;
    private OnRightDrawavleClickListener listener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here. For
        // example, 16sp text at density 2 gives 32, making a 32 by 32 icon.
        clear.setBounds(0, 0, size, size);
        // Starts hidden. Because showClear overwrites slot 2, this also drops any right drawable
        // set in layout XML.
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every edit, including setText("") from a clear tap, which therefore
                // hides the icon again.
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnRightDrawavleClickListener(OnRightDrawavleClickListener listener) {
        this.listener = listener;
    }

    private void showClear(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables as they are and swaps only the right one, at
        // index 2.
        setCompoundDrawables(drawables[0], drawables[1], show ? clear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone starts at the width minus the right padding minus the icon width, and runs
        // to the view's edge. With width 300, padding 10 and a 32-pixel icon, a lift at x 258 or
        // more clears the text. Only ACTION_UP is tested, so down and move events still reach the
        // EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            // The listener is optional and is called after the text is already empty.
            if (listener != null) {
                listener.onDeleteInputTextClick();
            }
            // Returning true consumes the lift, so the EditText does not also handle it as an
            // ordinary tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
