/*
 * Builds a horizontal settings row from an inflated layout, fills its label, right text, switch
 * and arrow from XML attributes, and passes switch changes to a ChangeSwitchState listener. The
 * constructor attaches one checked-change listener. setBtnRightCheckState raises isSetState around
 * setChecked, so that listener stays silent for changes made from code and reports only user
 * toggles, and only if a listener is set.
 */
package com.braviza.haifit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.braviza.haifit.R;

/**
 * A settings row: a label on the left and, on the right, a text or a switch and an optional arrow.
 */
public class LeftRightTextView extends LinearLayout {

    private TextView tvLeft;
    private TextView tvRight;
    private Switch swiRight;

    private ChangeSwitchState changeSwitchState;
    /**
     * True while the state is set from code, so only the user's changes are reported.
     */
    private boolean isSetState;

    public LeftRightTextView(Context context) {
        this(context, null);
    }

    public LeftRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflates with this row as the attached root, so the findViewById calls below look up its
        // children; an id missing from the layout leaves its field null.
        LayoutInflater.from(context).inflate(R.layout.view_left_right_text, this, true);
        tvLeft = findViewById(R.id.tv_lrtv_left);
        tvRight = findViewById(R.id.tv_lrtv_right);
        swiRight = findViewById(R.id.swi_lrtv_right);
        ImageView ivArrow = findViewById(R.id.iv_lrtv_arrow);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeftRightTextView);
        tvLeft.setText(a.getString(R.styleable.LeftRightTextView_leftText));
        tvRight.setText(a.getString(R.styleable.LeftRightTextView_rightText));
        // With showSwitch the switch takes the place of the right text; otherwise both keep the
        // visibility the layout gives them.
        if (a.getBoolean(R.styleable.LeftRightTextView_showSwitch, false)) {
            tvRight.setVisibility(GONE);
            swiRight.setVisibility(VISIBLE);
        }
        ivArrow.setVisibility(a.getBoolean(R.styleable.LeftRightTextView_showArrow, false) ? VISIBLE : GONE);
        // Every attribute is read before the TypedArray is recycled; none may be read after this.
        a.recycle();

        swiRight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Skipped while setBtnRightCheckState runs; with no listener set, a user toggle is
            // only shown.
            if (!isSetState && changeSwitchState != null) {
                changeSwitchState.onChangeListener(this, isChecked);
            }
        });
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public String getRightText() {
        return tvRight.getText().toString();
    }

    /**
     * Shows the stored state (1 = on) without reporting it to the listener.
     */
    public void setBtnRightCheckState(int state) {
        // The flag must be raised before setChecked because the checked-change listener runs
        // inside that call; any state other than 1 shows the switch off.
        isSetState = true;
        swiRight.setChecked(state == 1);
        isSetState = false;
    }

    public void setChangeSwitchState(ChangeSwitchState changeSwitchState) {
        this.changeSwitchState = changeSwitchState;
    }

    /**
     * Click on the right text.
     */
    public void setRightListener(View.OnClickListener listener) {
        // The listener goes on the right text only, so it receives no clicks while showSwitch has
        // made that text GONE.
        tvRight.setOnClickListener(listener);
    }

    public interface ChangeSwitchState {
        void onChangeListener(LeftRightTextView view, boolean isChecked);
    }
}
