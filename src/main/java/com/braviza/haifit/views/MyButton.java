/*
 * Ties the button's enabled state to a set of MyEditText fields: it is enabled only while the
 * trimmed content of each registered field is non-empty. One shared TextWatcher runs checkEnabled
 * after every edit in any of the fields, and addEditTextListener replaces the watched set.
 */
package com.braviza.haifit.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A button that can be enabled only while some input fields are all filled in.
 */
public class MyButton extends AppCompatButton {

    private final List<MyEditText> listEditText = new ArrayList<>();
    /**
     * The same watcher instance goes on every field, so removeTextChangedListener can detach it by
     * reference.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkEnabled();
        }
    };

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Enables the button while every field has content. A new call replaces the earlier fields.
     */
    public void addEditTextListener(MyEditText... editTexts) {
        // The old fields are detached first; otherwise their edits would keep calling
        // checkEnabled.
        for (MyEditText editText : listEditText) {
            editText.removeTextChangedListener(textWatcher);
        }
        listEditText.clear();
        for (MyEditText editText : editTexts) {
            listEditText.add(editText);
            editText.addTextChangedListener(textWatcher);
        }
        // Sets the state at once instead of waiting for the first edit; when no fields are passed
        // the loop finds nothing and the button is enabled.
        checkEnabled();
    }

    private void checkEnabled() {
        boolean enabled = true;
        for (MyEditText editText : listEditText) {
            // getContent trims, so a field holding only spaces counts as empty.
            if (TextUtils.isEmpty(editText.getContent())) {
                enabled = false;
                break;
            }
        }
        setEnabled(enabled);
    }
}
