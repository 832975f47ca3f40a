/*
 * Each cell tap goes through the base class's toggleSelection, and only a changed selection
 * redraws the grid and refreshes the OK button, which stays disabled while nothing is picked.
 */
package com.bilibili.boxing_impl.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.R;

import java.util.List;

/**
 * Stand-in for the media picker library's (boxing_impl) picker screen: a three-column grid of the
 * medias with their thumbnails (drawn through {@link BoxingMediaLoader}) and a check on each
 * picked one, and an OK button that confirms the picks. Views are built in code.
 */
public class BoxingViewFragment extends AbsBoxingViewFragment {

    private static final int COLUMNS = 3;

    private Button okButton;

    public static BoxingViewFragment newInstance() {
        return new BoxingViewFragment();
    }

    /** Writes the album name into the title view of the host. */
    public void setTitleTxt(TextView titleView) {
        titleView.setText(R.string.boxing_album_all);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        final RecyclerView grid = new RecyclerView(getContext());
        grid.setId(R.id.boxing_media_grid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        // The medias are queried once, when the view is built, and each square cell takes a third
        // of the screen width, 360 px on a 1080 px wide screen.
        grid.setAdapter(new MediaAdapter(loadMedias(), getResources().getDisplayMetrics().widthPixels / COLUMNS));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        okButton = new Button(getContext());
        okButton.setId(R.id.boxing_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        updateOkButton();
        return root;
    }

    private void updateOkButton() {
        okButton.setText(getString(R.string.boxing_ok, getSelectedMedias().size(), getBoxingConfig().getMaxCount()));
        okButton.setEnabled(!getSelectedMedias().isEmpty());
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<BaseMedia> medias;
        private final int cellSize;

        MediaAdapter(List<BaseMedia> medias, int cellSize) {
            this.medias = medias;
            this.cellSize = cellSize;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
            final ImageView thumbnail = new ImageView(parent.getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(thumbnail, new FrameLayout.LayoutParams(cellSize, cellSize));
            final CheckBox check = new CheckBox(parent.getContext());
            check.setClickable(false);
            check.setFocusable(false);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final BaseMedia media = medias.get(position);
            final FrameLayout cell = (FrameLayout) holder.itemView;
            BoxingMediaLoader.getInstance().displayThumbnail((ImageView) cell.getChildAt(0), media.getPath(), cellSize, cellSize);
            ((CheckBox) cell.getChildAt(1)).setChecked(isSelected(media));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toggleSelection(media)) {
                        // The whole grid is redrawn, not one cell, because with a maximum of one a
                        // new pick also unchecks the previous one.
                        notifyDataSetChanged();
                        updateOkButton();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return medias.size();
        }
    }
}
