/*
 * Reports the end of a SeekBar drag to the Listener with the sourceId fixed at construction, so a
 * single Listener can tell which bound seek bar the user released.
 */
package android.databinding.generated.callback;

public final class OnStopTrackingTouch implements android.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch {
    final Listener mListener;
    final int mSourceId;

    public OnStopTrackingTouch(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar callbackArg_0) {
        mListener._internalCallbackOnStopTrackingTouch(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnStopTrackingTouch(int sourceId, android.widget.SeekBar callbackArg_0);
    }
}
