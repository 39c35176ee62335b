/*
 * Holds four parallel arrays indexed by shape position 0 to 3, so entry i of each array belongs to
 * the same shape button.
 */
package com.km.photooncoffeecup.shapes;

import com.km.photooncoffeecup.R;

public class IconIds {

    // resource ids, also used as view ids for the shape buttons
    public static final int shapeIds[] = { R.drawable.cup_shape_1,
            R.drawable.cup_shape_2, R.drawable.cup_shape_3, R.drawable.cup_shape_4 };

    /**
     * ShapeClickListener shows this icon on unselected buttons and the selectedIcons entry at the
     * same index on the chosen one.
     */
    public static final int normalIcons[] = { R.drawable.cup_icon_1,
            R.drawable.cup_icon_2, R.drawable.cup_icon_3,
            R.drawable.cup_icon_4 };

    public static final int selectedIcons[] = { R.drawable.cup_icon_1_selected,
            R.drawable.cup_icon_2_selected, R.drawable.cup_icon_3_selected,
            R.drawable.cup_icon_4_selected };

    public static final int extraIcons[] = { 2130837573,
            2130837574, 2130837575,
            2130837576 };

}
