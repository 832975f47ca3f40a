package com.elberio.gifcreator.adapters;

import android.graphics.PorterDuff;
import android.widget.SeekBar;

/**
 * Binding adapters that colour a seek bar's thumb and progress track.
 */
public class SeekBarBindingAdapters {

    public static void setThumbColor(SeekBar seekBar, int color) {
        seekBar.getThumb().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void setProgressColor(SeekBar seekBar, int color) {
        seekBar.getProgressDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
