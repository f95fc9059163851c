/*
 * Layout manager that lets a RecyclerView wrap its items. onMeasure measures every adapter
 * position through measureChild, which writes the child's size, margins included, into the shared
 * childSizes array. It then combines those sizes by orientation, unless the parent gives an exact
 * size.
 */
package com.jalvebex.migrationapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes itself to its content. Along getOrientation() the child sizes add up; across it, the first child's
 * size is used.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Scratch buffer reused for every child: [0] is the width and [1] the height, both with
     * margins. If measuring a child fails, it still holds the previous child's values, which
     * onMeasure then counts again.
     */
    private int[] childSizes = new int[2];

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Takes the view from the recycler and measures it against the specs, less this manager's
     * padding, using its own layout params. It then hands the view back with recycleView, so
     * measuring keeps no views out of the pool.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] sizes) {
        try {
            View child = recycler.getViewForPosition(position);

            if (child != null) {
                RecyclerView.LayoutParams childParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int hpadding = getPaddingLeft() + getPaddingRight();
                int vpadding = getPaddingTop() +
                        getPaddingBottom();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, hpadding, childParams.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, vpadding, childParams.height);
                child.measure(childWidthSpec, childHeightSpec);
                sizes[0] = child.getMeasuredWidth() + childParams.leftMargin + childParams.rightMargin;
                sizes[1] = child.getMeasuredHeight() + childParams.bottomMargin + childParams.topMargin;
                recycler.recycleView(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items the loop doesn't run, so both sizes stay 0 unless the parent fixes them
        // exactly.
        int width = 0;
        int height = 0;

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        for (int i = 0; i < getItemCount(); i++) {
            // Both specs are UNSPECIFIED, so each child reports the size it wants rather than one
            // limited by the parent.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSizes);

            // Example: with a HORIZONTAL orientation, children of 100x40 and 80x50 give a width of 180 and a
            // height of 40.
            if (getOrientation() == HORIZONTAL) {
                width += childSizes[0];

                if (i == 0) {
                    height = childSizes[1];
                }
            } else {
                height += childSizes[1];

                if (i == 0) {
                    width = childSizes[0];
                }
            }
        }

        // Only EXACTLY replaces the computed size; under AT_MOST or UNSPECIFIED the summed content
        // size is used, even if it is larger than the size given.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }

        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }
}
