package com.mivorio.dev623844.app775342;

/**
 * The styleable attribute arrays that custom views read.
 */
public final class AttributeResources {
    private AttributeResources() {
    }

    public static final class StyleableAttrs {
        /**
         * In the order AspectRatioImageView reads them: 0 fitMode (flags), 1 heightRatio,
         * 2 referenceView (an ancestor's id), 3 widthRatio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private StyleableAttrs() {
        }
    }
}
