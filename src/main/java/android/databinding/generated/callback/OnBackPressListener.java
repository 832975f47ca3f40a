/*
 * Forwards a BackPressInterceptorEditText back press to the Listener together with the sourceId
 * given at construction, so one Listener can serve several bound text views and tell them apart.
 */
package android.databinding.generated.callback;

public final class OnBackPressListener implements com.elberio.gifcreator.views.BackPressInterceptorEditText.OnBackPressListener {
    final Listener mListener;
    final int mSourceId;

    public OnBackPressListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onBackPressed(android.widget.TextView callbackArg_0) {
        mListener._internalCallbackOnBackPressed(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnBackPressed(int sourceId, android.widget.TextView callbackArg_0);
    }
}
