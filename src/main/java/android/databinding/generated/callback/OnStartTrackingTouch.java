/*
 * Reports the start of a SeekBar drag to the Listener with the sourceId fixed at construction, so
 * a single Listener can tell which bound seek bar the user began dragging.
 */
package android.databinding.generated.callback;

public final class OnStartTrackingTouch implements android.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch {
    final Listener mListener;
    final int mSourceId;

    public OnStartTrackingTouch(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar callbackArg_0) {
        mListener._internalCallbackOnStartTrackingTouch(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnStartTrackingTouch(int sourceId, android.widget.SeekBar callbackArg_0);
    }
}
