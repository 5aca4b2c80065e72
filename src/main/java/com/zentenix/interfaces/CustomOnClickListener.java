/*
 * Wraps a callback and a fixed position so that each click reports the position it belongs to,
 * passing the clicked view along.
 */
package com.zentenix.interfaces;

import android.view.View;

/**
 * A click listener that hands the clicked row's position on.
 */
public class CustomOnClickListener implements View.OnClickListener {

    public interface OnCustomClickListener {
        void onCustomClick(View view, int position);
    }

    private final OnCustomClickListener listener;
    /**
     * Set once at construction, so each list position needs its own listener instance.
     */
    private final int position;

    public CustomOnClickListener(OnCustomClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        listener.onCustomClick(view, position);
    }
}
