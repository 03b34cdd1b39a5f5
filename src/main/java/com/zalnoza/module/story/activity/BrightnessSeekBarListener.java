/*
 * Keeps the reader's screen brightness in step with a seek bar: each progress change is stored
 * under the "brightness" preference and applied at once, while touch start and stop do nothing.
 */
package com.zalnoza.module.story.activity;

import android.widget.SeekBar;

import com.zalnoza.util.PrefsStore;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final CartoonPictureActivity activity;

    BrightnessSeekBarListener(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Progress is offset by 10, so bar position 0 stores and applies 10, and position 50 gives
        // 60.
        PrefsStore.put(activity, "brightness", progress + 10);
        activity.setScreenBrightness(progress + 10);
    }
}
