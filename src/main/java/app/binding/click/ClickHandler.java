/*
 * Adapts View.OnClickListener to ClickListener. Each handler keeps one listener and a fixed
 * sourceId, and every click calls the listener with that id and the clicked view, so one listener
 * can serve several views and tell them apart.
 */
package app.binding.click;

import android.view.View;

/**
 * A view's click, handed to the binding that set it with the id the binding gave it.
 */
public class ClickHandler implements View.OnClickListener {

    public interface ClickListener {
        void onClick(int sourceId, View view);
    }

    private final ClickListener listener;
    private final int sourceId;

    public ClickHandler(ClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }
}
