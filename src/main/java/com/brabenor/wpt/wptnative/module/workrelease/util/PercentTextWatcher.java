/*
 * Turns an EditText into a bounded whole-number field that can be shown as a percentage; the
 * constructor registers one object as its text watcher, focus listener and editor-action listener.
 * While typing, a leading zero is dropped, values over maxValue are clamped, and in percent mode a
 * trailing "%" is kept with the cursor held before it. On losing focus, an empty or zero entry is
 * replaced by the default and the number is reported to the listener. A static helper hides the
 * keyboard when a touch lands outside the focused EditText.
 */
package com.brabenor.wpt.wptnative.module.workrelease.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;

public class PercentTextWatcher implements TextWatcher, View.OnFocusChangeListener,
        TextView.OnEditorActionListener
{

    public interface ValueListener
    {
        void onValueChanged(long value);
    }

    private EditText input;
    private String defaultValue;
    private long maxValue;

    private boolean percentMode;

    private ValueListener listener;

    public PercentTextWatcher(EditText editText, String defaultValue)
    {
        // Uses a maximum of 10,000,000 with percent mode off.
        this(editText, defaultValue, 10000000l, false);
    }

    public PercentTextWatcher(EditText editText, String defaultValue, long maxValue, boolean showPercent)
    {
        this.input = editText;
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
        this.percentMode = showPercent;

        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setOnEditorActionListener(this);
    }

    private void moveCursorToEnd()
    {
        // In percent mode the caret stays before the trailing "%", so typed digits land ahead of
        // it.
        if (percentMode && input.getText().toString().endsWith("%"))
        {
            input.setSelection(input.length() - 1);
        }
        else
        {
            input.setSelection(input.length());
        }
    }

    public static void hideKeyboardOnTouch(Activity activity, MotionEvent ev)
    {
        // Only ACTION_DOWN is handled. isTouchOutside returns false for a null or non-EditText
        // view, so v is non-null when it is cleared.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = activity.getCurrentFocus();

            if (isTouchOutside(v, ev))
            {
                v.clearFocus();
                if (v.getWindowToken() != null)
                {
                    InputMethodManager imm = (InputMethodManager)
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    private static boolean isTouchOutside(View view, MotionEvent event)
    {
        boolean result = false;
        if (view != null && (view instanceof EditText))
        {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + view.getHeight(), right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)
            {
                result = false;
            }
            else
            {
                result = true;
            }
        }
        return result;
    }

    public void setListener(ValueListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (percentMode)
        {
            // Appending re-enters afterTextChanged, which then stops because the text ends with
            // "%". A lone "%" left after deleting every digit is cleared.
            if (input.length() > 0 && !input.getText().toString().endsWith("%"))
            {
                s.append("%");
            }

            if (input.getText().toString().equalsIgnoreCase("%"))
            {
                input.setText("");
            }

            moveCursorToEnd();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        moveCursorToEnd();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            v.clearFocus();
            KeyboardUtils.hideSoftInput(input);
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (!hasFocus)
        {
            String values = input.getText().toString().replace("%", "");
            // For example, "0%" strips to "0" and is replaced by defaultValue. A value that
            // Long.valueOf cannot parse is reported as 0.
            if (values.length() == 0 || "0".equals(values))
            {
                input.setText(defaultValue);
                values = defaultValue;
                moveCursorToEnd();
            }

            if (listener != null)
            {
                try
                {
                    listener.onValueChanged(Long.valueOf(values));
                }
                catch (NumberFormatException e)
                {
                    listener.onValueChanged(0);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Only the second character is kept, so "05" becomes "5".
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1)
        {
            input.setText(s.toString().substring(1,2));
            moveCursorToEnd();
        }

        // Text that does not parse leaves result at 0 and is never clamped. For example, with
        // maxValue 100, "150%" is reset to "100", and percent mode then appends "%".
        long result = 0;
        try
        {
            result = Long.valueOf(s.toString().replace("%", ""));
        }
        catch (NumberFormatException e)
        {
        }

        if (result > maxValue)
        {
            input.setText(maxValue + "");
            moveCursorToEnd();
        }
    }
}
