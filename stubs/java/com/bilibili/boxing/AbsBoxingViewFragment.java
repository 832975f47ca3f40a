package com.bilibili.boxing;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media picker library's (boxing) picker fragment base: lists the device's images
 * or videos from MediaStore as its host {@link AbsBoxingActivity}'s config says, keeps the picked
 * ones (at most the config's maximum) and hands them to the host on confirm.
 */
public abstract class AbsBoxingViewFragment extends Fragment {

    private static final String KEY_SELECTED = "com.bilibili.boxing.selected_medias";

    private ArrayList<BaseMedia> selectedMedias = new ArrayList<>();

    /** Sets the medias shown as picked. */
    public AbsBoxingViewFragment setSelectedMedias(ArrayList<BaseMedia> medias) {
        selectedMedias = medias;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedMedias = savedInstanceState.getParcelableArrayList(KEY_SELECTED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_SELECTED, selectedMedias);
    }

    protected BoxingConfig getBoxingConfig() {
        return ((AbsBoxingActivity) getActivity()).getBoxingConfig();
    }

    /** The config's medias in MediaStore, newest first: videos in video mode, else images. */
    protected List<BaseMedia> loadMedias() {
        final BoxingConfig config = getBoxingConfig();
        final boolean video = config.getMode() == BoxingConfig.Mode.VIDEO;
        final Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE, video ? MediaStore.Video.Media.DURATION : MediaStore.MediaColumns.MIME_TYPE};
        final List<String> clauses = new ArrayList<>();
        final List<String> args = new ArrayList<>();
        if (!video && !config.isGifEnabled()) {
            clauses.add(MediaStore.MediaColumns.MIME_TYPE + "!=?");
            args.add("image/gif");
        }
        if (config.getMaxSize() > 0) {
            clauses.add(MediaStore.MediaColumns.SIZE + "<=?");
            args.add(String.valueOf(config.getMaxSize()));
        }
        final List<BaseMedia> medias = new ArrayList<>();
        final Cursor cursor = getContext().getContentResolver().query(uri, projection,
                clauses.isEmpty() ? null : TextUtils.join(" AND ", clauses),
                args.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) return medias;
        try {
            while (cursor.moveToNext()) {
                final BaseMedia media;
                if (video) {
                    final VideoMedia videoMedia = new VideoMedia(cursor.getString(0), cursor.getString(1));
                    videoMedia.setDuration(cursor.getLong(3));
                    media = videoMedia;
                } else {
                    final ImageMedia imageMedia = new ImageMedia(cursor.getString(0), cursor.getString(1));
                    if ("image/gif".equals(cursor.getString(3))) imageMedia.setImageType(ImageMedia.IMAGE_TYPE.GIF);
                    media = imageMedia;
                }
                media.setSize(cursor.getLong(2));
                medias.add(media);
            }
        } finally {
            cursor.close();
        }
        return medias;
    }

    public List<BaseMedia> getSelectedMedias() {
        return selectedMedias;
    }

    public boolean isSelected(BaseMedia media) {
        return indexOf(media) >= 0;
    }

    /**
     * Picks or unpicks the media. With a maximum of one a new pick replaces the old one; otherwise
     * a pick past the maximum is refused. Returns whether the selection changed.
     */
    public boolean toggleSelection(BaseMedia media) {
        final int index = indexOf(media);
        final int maxCount = getBoxingConfig().getMaxCount();
        if (index >= 0) {
            selectedMedias.remove(index);
        } else if (maxCount == 1) {
            selectedMedias.clear();
            selectedMedias.add(media);
        } else if (selectedMedias.size() < maxCount) {
            selectedMedias.add(media);
        } else {
            return false;
        }
        return true;
    }

    /** Finishes the picking with the picked medias. */
    public void confirmSelection() {
        ((AbsBoxingActivity) getActivity()).finishPicking(new ArrayList<>(selectedMedias));
    }

    private int indexOf(BaseMedia media) {
        for (int i = 0; i < selectedMedias.size(); i++) {
            if (selectedMedias.get(i).getId().equals(media.getId())) return i;
        }
        return -1;
    }
}
