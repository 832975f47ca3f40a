package com.elberio.gifcreator.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * An edit text that reports the back key pressed while it has the keyboard up. The back key still
 * closes the keyboard as usual.
 */
public class BackPressInterceptorEditText extends AppCompatEditText {

    private OnBackPressListener backPressListener;

    public BackPressInterceptorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackPressListener(OnBackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backPressListener != null) {
            backPressListener.onBackPressed(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnBackPressListener {
        void onBackPressed(TextView textView);
    }
}
