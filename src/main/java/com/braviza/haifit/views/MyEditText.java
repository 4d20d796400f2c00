package com.braviza.haifit.views;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field that can hand the focus on to the next field and accept only given characters.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 输入内容（去掉首尾空格）
     */
    public String getContent() {
        return getText() == null ? "" : getText().toString().trim();
    }

    /**
     * The keyboard's "next" key moves the focus to next.
     */
    public void setNextView(MyEditText next) {
        setImeOptions(EditorInfo.IME_ACTION_NEXT);
        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                next.requestFocus();
                return true;
            }
            return false;
        });
    }

    /**
     * Only the characters in allowedChars can be typed or pasted.
     */
    public void setFilter(String allowedChars) {
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (allowedChars.indexOf(c) != -1) {
                    builder.append(c);
                }
            }
            // null keeps the input as it is
            return builder.length() == end - start ? null : builder.toString();
        }});
    }
}
