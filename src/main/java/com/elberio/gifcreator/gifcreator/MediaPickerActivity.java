/*
 * Hosts the Boxing media picker screen for both image and video picks. createPickerFragment reuses
 * or adds the picker fragment. onCreate sets up the toolbar, album label and banner ad.
 * onPickFinished hands the result intent back to the caller with RESULT_OK. The fragment field is
 * shared by these steps and is assigned only in createPickerFragment.
 */
package com.elberio.gifcreator.gifcreator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bilibili.boxing.AbsBoxingActivity;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingViewFragment;
import com.elberio.equalizer.R;
import com.elberio.gifcreator.utils.AdsUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public class MediaPickerActivity extends AbsBoxingActivity {

    private BoxingViewFragment fragment;

    private void setupAlbumLabel(BoxingConfig config) {
        final TextView txt = (TextView) findViewById(R.id.pick_album_txt);
        // In video mode the label gets a fixed title and loses its drawables. Otherwise the
        // fragment drives the label, so createPickerFragment must already have set fragment.
        if (config.getMode() == BoxingConfig.Mode.VIDEO) {
            txt.setText(R.string.boxing_video_title);
            txt.setCompoundDrawables(null, null, null, null);
        } else {
            fragment.setTitleTxt(txt);
        }
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.nav_top_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPickerActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public AbsBoxingViewFragment createPickerFragment(ArrayList<BaseMedia> curSelectedMedia) {
        // Looking up the tag first lets a recreated activity reuse the fragment the manager
        // restored instead of stacking a second picker in content_layout. Only a fresh start
        // builds one with the current selection.
        fragment = (BoxingViewFragment) getSupportFragmentManager().findFragmentByTag("com.bilibili.boxing_impl.ui.BoxingViewFragment");
        if (fragment == null) {
            fragment = (BoxingViewFragment) BoxingViewFragment.newInstance().setSelectedMedias(curSelectedMedia);
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, fragment, "com.bilibili.boxing_impl.ui.BoxingViewFragment").commit();
        }
        return fragment;
    }

    @Override
    public void onPickFinished(Intent intent, List<BaseMedia> medias) {
        // Return the result to the calling activity
        setResult(RESULT_OK, intent);
        // The medias list is not used; the caller reads the picks back from this intent with
        // Boxing.getResult.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_picker);
        setupToolbar();
        setupAlbumLabel(getBoxingConfig());
        // Show the ads in free version only
        if (StringsKt.equals("free", "free", true)) {
            AdsUtils.initializeAds(this);
            AdsUtils.loadBannerAd(this, (FrameLayout) findViewById(R.id.ads_banner));
        }
    }
}
