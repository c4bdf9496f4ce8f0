/*
 * A GridLayoutManager that may widen the span count so that columns come close to a reference
 * width. setSpanCount records the requested count. Attaching to a window recomputes the count from
 * the RecyclerView's width, or defers that to a one-shot global-layout listener while the width is
 * still 0. The RecyclerView is held weakly and dropped on detach, so while detached
 * calculateSpanCount just returns its argument.
 */
package com.mivorio.dev623844.app775342;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * This is the base for calculateSpanCount. setSpanCount overwrites it; counts computed on
     * attach or after layout do not.
     */
    protected int requestedSpanCount;
    /**
     * Refers to the attached RecyclerView, and to nothing while the manager is detached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference(null);

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first so it runs only once per registration. Before
            // Jelly Bean only the older method name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // If the width is still 0 at this point, calculateSpanCount registers a fresh listener
            // and the count waits for the next layout.
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.requestedSpanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.requestedSpanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference(view);
        // At attach time the width is often still 0. calculateSpanCount then keeps the requested
        // count for now and schedules the recompute.
        super.setSpanCount(calculateSpanCount(this.requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference(null);
    }

    protected final int calculateSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }
        Context context = recyclerView.getContext();
        // When adaptive columns are off, the requested count is used as is.
        if (!LayoutUtils.useAdaptiveColumns(context)) {
            return spanCount;
        } else {
            // Try up to 9 extra columns and keep the count whose column width is closest to the target.
            int width = recyclerView.getWidth();
            // Example: a reference width of 720 and a requested 2 give a target of 360. For a 1080
            // px view, 2 columns give a difference of 180 and 3 give 0. 4 give 90, which is above
            // the previous 0, so the result is 3.
            int targetColumnWidth = LayoutUtils.getReferenceWidth(context) / spanCount;
            int extraColumns = 0;
            int bestDifference = Integer.MAX_VALUE;
            int bestSpanCount = spanCount;
            int previousDifference = Integer.MAX_VALUE;
            while (extraColumns < 9) {
                int candidate = spanCount + extraColumns;
                int difference = Math.abs((width / candidate) - targetColumnWidth);
                if (difference < bestDifference) {
                    bestSpanCount = candidate;
                    bestDifference = difference;
                } else if (difference > previousDifference) {
                    return bestSpanCount;
                }
                extraColumns++;
                previousDifference = difference;
            }
            return bestSpanCount;
        }
    }
}
