package com.km.photooncoffeecup.shapes;

public class IconIds {

    // resource ids, also used as view ids for the shape buttons
    public static final int shapeIds[] = { 2130837561,
            2130837562, 2130837563, 2130837564 };

    /**
     * Index i in normalIcons, selectedIcons and extraIcons belongs to shapeIds[i]; keep all the
     * arrays the same length.
     */
    public static final int normalIcons[] = { 2130837565,
            2130837567, 2130837569,
            2130837571 };

    public static final int selectedIcons[] = { 2130837566,
            2130837568, 2130837570,
            2130837572 };

    public static final int extraIcons[] = { 2130837573,
            2130837574, 2130837575,
            2130837576 };

}
