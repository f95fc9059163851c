/*
 * Base for tests of MainActivityNew's drawer screens: before each test a fresh activity is built
 * through a kept controller, so recreate can rebuild it and replace the activity field that shown
 * and row read.
 */
package com.jalvebex.migrationapp;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivityNew, whose drawer screens the news and search tests open. */
public abstract class DrawerScreenTest extends AppTest {
    private ActivityController<MainActivityNew> controller;
    protected MainActivityNew activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        activity = controller.get();
    }

    /** Creates the activity again, as a rotation does; the system makes its fragments again too. */
    protected void recreate() {
        // Views found on the old instance are stale afterwards and must be looked up again.
        activity = controller.recreate().get();
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The list's row at the position, scrolled into view and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // settle rather than await, because the row is bound only after a layout pass that needs
        // the clock moved.
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
