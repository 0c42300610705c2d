/*
 * Holds attribute-id arrays for four styled views, each followed by index constants that name
 * positions in that array. A view passes the array to obtainStyledAttributes, and the returned
 * TypedArray holds values in the same order as the array, so the index constants read them back.
 * Each group of constants belongs to one array and is only meaningful against it.
 */
package com.brabenor.shapeview;

public final class ShapeViewIds {

    public static final class Styleable {

        /**
         * Four entries, read with the WPTShapeEditText_* indices below.
         */
        public static final int[] WPTShapeEditText = {
                2130772509, 2130772510, 2130772511,
                2130772512};

        public static final int WPTShapeEditText_et_radius = 0;

        public static final int WPTShapeEditText_et_solidColor = 1;

        /**
         * Indices follow array position, not the order they are declared in: strokeColor is 3
         * while strokeWidth is 2. If the array is reordered or an entry is inserted, every index
         * in the group must move with it, or getColor and getDimensionPixelOffset will read the
         * wrong slot.
         */
        public static final int WPTShapeEditText_et_strokeColor = 3;

        public static final int WPTShapeEditText_et_strokeWidth = 2;


        /**
         * Seven entries, so valid indices for this group run from 0 to 6.
         */
        public static final int[] WPTShapeLinearLayout = {2130772513,
                2130772514, 2130772515, 2130772516,
                2130772517, 2130772518, 2130772519};

        public static final int WPTShapeLinearLayout_ll_pressSolidColor = 4;

        public static final int WPTShapeLinearLayout_ll_radius = 0;

        public static final int WPTShapeLinearLayout_ll_selectedSolidColor = 6;

        public static final int WPTShapeLinearLayout_ll_selectedStrokeColor = 5;

        public static final int WPTShapeLinearLayout_ll_solidColor = 1;

        public static final int WPTShapeLinearLayout_ll_strokeColor = 3;

        public static final int WPTShapeLinearLayout_ll_strokeWidth = 2;


        /**
         * Same seven-slot layout as the linear layout group, with rl_ names and its own ids.
         */
        public static final int[] WPTShapeRelativeLayout = {2130772520,
                2130772521, 2130772522, 2130772523,
                2130772524, 2130772525, 2130772526};

        public static final int WPTShapeRelativeLayout_rl_pressSolidColor = 4;

        public static final int WPTShapeRelativeLayout_rl_radius = 0;

        public static final int WPTShapeRelativeLayout_rl_selectedSolidColor = 6;

        public static final int WPTShapeRelativeLayout_rl_selectedStrokeColor = 5;

        public static final int WPTShapeRelativeLayout_rl_solidColor = 1;

        public static final int WPTShapeRelativeLayout_rl_strokeColor = 3;

        public static final int WPTShapeRelativeLayout_rl_strokeWidth = 2;


        /**
         * Eight entries; index 7, the selected text color, exists only in this group.
         */
        public static final int[] WPTShapeTextView = {2130772527,
                2130772528, 2130772529, 2130772530,
                2130772531, 2130772532, 2130772533,
                2130772534};

        public static final int WPTShapeTextView_tv_pressSolidColor = 4;

        public static final int WPTShapeTextView_tv_radius = 0;

        public static final int WPTShapeTextView_tv_selectedSolidColor = 6;

        public static final int WPTShapeTextView_tv_selectedStrokeColor = 5;

        public static final int WPTShapeTextView_tv_selectedTextColor = 7;

        public static final int WPTShapeTextView_tv_solidColor = 1;

        public static final int WPTShapeTextView_tv_strokeColor = 3;

        public static final int WPTShapeTextView_tv_strokeWidth = 2;
    }
}
