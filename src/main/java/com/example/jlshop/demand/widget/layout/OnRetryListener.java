package com.example.jlshop.demand.widget.layout;

/**
 * Callbacks of the status views shown by StatusLayoutManager.
 */
public interface OnRetryListener {
    /**
     * The user tapped the error view to load again.
     */
    void onRetry();

    void onExit();
}
