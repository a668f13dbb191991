package callback;

import android.view.View;

/**
 * A click listener that tells its binding which view was clicked, by the id the binding gave it.
 */
public final class ClickCallback implements View.OnClickListener {
    private final ClickCallbackListener listener;
    private final int sourceId;

    public ClickCallback(ClickCallbackListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    public interface ClickCallbackListener {
        void onClick(int sourceId, View view);
    }
}
