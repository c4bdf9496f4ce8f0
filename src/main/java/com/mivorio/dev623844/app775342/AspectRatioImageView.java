/*
 * Sizes an ImageView so its drawable keeps its aspect ratio inside the space the parent offers.
 * The constructor reads the XML attributes once into final fields. onMeasure then takes the spec
 * sizes minus padding, and may shrink them to a fraction of an ancestor found by id. It then picks
 * one fit mode and passes padded specs to ImageView.onMeasure, mostly exact ones. With no
 * drawable, no fit mode, or a non-positive intrinsic size on the axis it needs, the original specs
 * go to the parent unchanged.
 */
package com.mivorio.dev623844.app775342;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean fitToHeight;
    private final boolean fitToWidth;
    private final double heightRatio;
    private final int parentViewId;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // fitMode is a bit set: bit 0 turns on fit-to-width and bit 1 fit-to-height. A value
        // of 3 turns on both.
        this.fitToWidth = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 1) == 1;
        this.fitToHeight = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 2) == 2;
        // -1 means no reference view, and the ancestor search in onMeasure is skipped.
        this.parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_referenceView, -1);
        // Both ratios default to 1.0. When both stay at 1.0, the ancestor search is skipped even
        // if a reference view is set.
        this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        double maxAvailableWidth = widthSpecSize - (getPaddingLeft() + getPaddingRight());
        double maxAvailableHeight = heightSpecSize - (getPaddingTop() + getPaddingBottom());
        // Limit the available space to a fraction of the referenced ancestor's size.
        if (!(parentViewId == -1 || (widthRatio == 1.0d && heightRatio == 1.0d))) {
            // The walk starts at the direct parent and climbs until it meets the first ancestor
            // whose id matches, or runs out of parents.
            View parentView = (View) getParent();
            while (parentView != null) {
                if (parentView.getId() == parentViewId) {
                    ViewGroup.LayoutParams parentLayoutParams = parentView.getLayoutParams();
                    if (parentLayoutParams != null) {
                        // A positive layout width is a fixed pixel size and is used directly.
                        // MATCH_PARENT and WRAP_CONTENT are negative, so the measured width is
                        // used instead. Example: an ancestor 1000 px wide, ratio 0.5 and padding
                        // 20 + 20 give 460.
                        double parentWidth = (parentLayoutParams.width > 0 ? parentLayoutParams.width : parentView.getMeasuredWidth()) * widthRatio - (getPaddingLeft() + getPaddingRight());
                        double parentHeight = (parentLayoutParams.height > 0 ? parentLayoutParams.height : parentView.getMeasuredHeight()) * heightRatio - (getPaddingTop() + getPaddingBottom());
                        // The limit can only shrink the available space, never grow it. A
                        // non-positive result is ignored, such as one from an ancestor not yet
                        // measured.
                        if (parentWidth > 0.0d && maxAvailableWidth > parentWidth) {
                            maxAvailableWidth = parentWidth;
                        }
                        if (parentHeight > 0.0d && maxAvailableHeight > parentHeight) {
                            maxAvailableHeight = parentHeight;
                        }
                    }
                    // The search stops at the first matching ancestor even when it has no layout
                    // params.
                    break;
                }
                parentView = (View) parentView.getParent();
            }
        }
        Drawable d = getDrawable();
        if (d != null) {
            double intrinsicWidth;
            double intrinsicHeight;
            int scaledWidth;
            int scaledHeight;
            if (this.fitToWidth && this.fitToHeight) {
                intrinsicWidth = d.getIntrinsicWidth();
                intrinsicHeight = d.getIntrinsicHeight();
                if (intrinsicWidth > 0.0d && intrinsicHeight > 0.0d) {
                    // The smaller of the two scales makes the image fit both ways. Example: a
                    // 200×100 drawable in 600×200 of space gives scales 3 and 2, so 2 wins and the
                    // result is 400×200. Math.abs keeps the scale non-negative when padding
                    // exceeds the spec size.
                    double scale = Math.min(Math.abs(maxAvailableWidth / intrinsicWidth), Math.abs(maxAvailableHeight / intrinsicHeight));
                    // Adding 0.5 before the int cast rounds non-negative values to the nearest
                    // pixel.
                    scaledWidth = (int) ((intrinsicWidth * scale) + 0.5d);
                    scaledHeight = (int) ((intrinsicHeight * scale) + 0.5d);
                    // Padding is added back because the specs passed on describe the whole view,
                    // while the scaled size covers only the content.
                    super.onMeasure(android.view.View.MeasureSpec.makeMeasureSpec(scaledWidth + (getPaddingLeft() + getPaddingRight()), View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(scaledHeight + (getPaddingTop() + getPaddingBottom()), View.MeasureSpec.EXACTLY));
                    return;
                }
                // This is reached when the drawable reports no intrinsic size on either axis.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (this.fitToWidth) {
                intrinsicWidth = d.getIntrinsicWidth();
                if (intrinsicWidth > 0.0d) {
                    intrinsicHeight = d.getIntrinsicHeight();
                    // The width spec keeps its mode, capped to the available width, and the height
                    // follows the drawable's ratio. For example, 600 px wide × 300/400 = 450 px,
                    // made exact with the vertical padding added.
                    scaledHeight = (int) (((maxAvailableWidth * intrinsicHeight) / intrinsicWidth) + 0.5d);
                    super.onMeasure(android.view.View.MeasureSpec.makeMeasureSpec((int) (maxAvailableWidth + 0.5d) + (getPaddingLeft() + getPaddingRight()), widthSpecMode), android.view.View.MeasureSpec.makeMeasureSpec(scaledHeight + (getPaddingTop() + getPaddingBottom()), View.MeasureSpec.EXACTLY));
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (this.fitToHeight) {
                intrinsicHeight = d.getIntrinsicHeight();
                if (intrinsicHeight > 0.0d) {
                    intrinsicWidth = d.getIntrinsicWidth();
                    // This mirrors fit-to-width. The height spec keeps its mode, capped to the
                    // available height, and the width is derived from the available height.
                    scaledWidth = (int) (((maxAvailableHeight * intrinsicWidth) / intrinsicHeight) + 0.5d);
                    super.onMeasure(android.view.View.MeasureSpec.makeMeasureSpec(scaledWidth + (getPaddingLeft() + getPaddingRight()), View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec((int) (maxAvailableHeight + 0.5d) + (getPaddingTop() + getPaddingBottom()), heightSpecMode));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
