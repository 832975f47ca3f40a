package com.bilibili.boxing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media picker library's (boxing) picker activity base: reads the config from its
 * start intent, has the subclass create (or find) the picker fragment during onCreate, and hands
 * the result intent with the picked medias to the subclass when the fragment confirms.
 */
public abstract class AbsBoxingActivity extends AppCompatActivity {

    private BoxingConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getIntent().getParcelableExtra(Boxing.EXTRA_CONFIG);
        createPickerFragment(new ArrayList<BaseMedia>());
    }

    public BoxingConfig getBoxingConfig() {
        return config;
    }

    /** Creates the picker fragment with the medias to show as already picked, and adds it. */
    public abstract AbsBoxingViewFragment createPickerFragment(ArrayList<BaseMedia> selectedMedias);

    /** Called with the result intent (read by {@link Boxing#getResult}) once the user confirms. */
    public abstract void onPickFinished(Intent intent, List<BaseMedia> medias);

    void finishPicking(ArrayList<BaseMedia> medias) {
        final Intent intent = new Intent();
        intent.putParcelableArrayListExtra(Boxing.EXTRA_RESULT, medias);
        onPickFinished(intent, medias);
    }
}
