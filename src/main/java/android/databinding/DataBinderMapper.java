/*
 * Translates between three id spaces of the binding library: a layout root's tag string becomes a
 * layout resource id through getLayoutId, that id picks the binding class in getDataBinder, and
 * convertBrIdToString turns a binding variable id back into its name. No method throws on an
 * unknown input; each returns 0 or null instead, and the caller decides what an unbound layout or
 * an unnamed id means. The class holds no state, so one instance can serve every call.
 */
package android.databinding;

import com.elberio.equalizer.R;

/**
 * Maps the app's ten binding layouts to their binding classes; the library's DataBindingUtil
 * creates one instance and asks it for every binding. The R ids are not constants here, so the
 * layout ids are compared one by one.
 */
public class DataBinderMapper {
    /**
     * Minimum SDK level recorded on the mapper; no method in this class reads it.
     */
    public final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Compares layoutId with each of the ten layout ids in turn and, on the first match, calls
     * that binding class's static bind with the same view and component. For example, an id equal
     * to R.layout.item_gif returns an ItemGifBinding over the view.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        if (layoutId == R.layout.activity_gif_detail) {
            return com.elberio.gifcreator.databinding.ActivityGifDetailBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_gif_editor) {
            return com.elberio.gifcreator.databinding.ActivityGifEditorBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_main) {
            return com.elberio.gifcreator.databinding.ActivityMainBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_video_trimmer) {
            return com.elberio.gifcreator.databinding.ActivityVideoTrimmerBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_gif) {
            return com.elberio.gifcreator.databinding.ItemGifBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_gif_frame) {
            return com.elberio.gifcreator.databinding.ItemGifFrameBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_thumbnail) {
            return com.elberio.gifcreator.databinding.ItemThumbnailBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.settings_row) {
            return com.elberio.gifcreator.databinding.SettingsRowBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.toolbar_generic) {
            return com.elberio.gifcreator.databinding.ToolbarGenericBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.video_trimmer_view) {
            return com.elberio.gifcreator.databinding.VideoTrimmerViewBinding.bind(view, bindingComponent);
        }
        // Reached for any id outside the ten, including the 0 that getLayoutId returns for an
        // unknown tag, so the caller gets null rather than a wrong binding.
        return null;
    }

    // No layout has a merge root, so no binding spans several views.
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    /**
     * Returns the layout id named by a root view's tag. The null check comes first because a
     * switch on a null String throws NullPointerException; null and every unlisted tag give 0,
     * which is not a valid resource id.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_gif_detail_0":
                return R.layout.activity_gif_detail;
            case "layout/activity_gif_editor_0":
                return R.layout.activity_gif_editor;
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_video_trimmer_0":
                return R.layout.activity_video_trimmer;
            case "layout/item_gif_0":
                return R.layout.item_gif;
            case "layout/item_gif_frame_0":
                return R.layout.item_gif_frame;
            case "layout/item_thumbnail_0":
                return R.layout.item_thumbnail;
            case "layout/settings_row_0":
                return R.layout.settings_row;
            case "layout/toolbar_generic_0":
                return R.layout.toolbar_generic;
            case "layout/video_trimmer_view_0":
                return R.layout.video_trimmer_view;
        }
        return 0;
    }

    /**
     * Indexes sKeys directly, so the id is the name's position: id 0 gives "_all" and id 1 gives
     * "adsEnabled". Negative ids and ids of 23 or more return null instead of throwing
     * ArrayIndexOutOfBoundsException.
     */
    public String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * The variable and property ids the code uses as literals, named as the view models and the
     * binding setters name them (an id several layouts share keeps the first layout's name).
     */
    private static class InnerBrLookup {
        /**
         * Order is meaningful: inserting or moving an entry shifts the name of every later id.
         * "title" sits at both 17 and 19, so two ids convert to the same string.
         */
        static String[] sKeys = new String[]{
                "_all",
                "adsEnabled",
                "clickListener",
                "controlsEnabled",
                "progressValue",
                "editModeEnabled",
                "fullScreenEnabled",
                "inEditMode",
                "inProgress",
                "subtitle",
                "gif",
                "maxLength",
                "scaleToFit",
                "playing",
                "position",
                "presenter",
                "maxValue",
                "title",
                "tagValue",
                "title",
                "touchListener",
                "videoPlaying",
                "viewModel"};
    }
}
