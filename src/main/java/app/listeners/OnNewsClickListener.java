/*
 * A callback for taps on news cards.
 */
package app.listeners;

import android.view.View;

/**
 * Told which item of a news list was tapped.
 */
public interface OnNewsClickListener {
    void onItemClick(View view, int position);
}
