/*
 * Declares two callbacks with no arguments or return values for implementers.
 */
package com.km.photooncoffeecup.shapes;

public interface ShapeActionListener {

    public abstract void onViewSized ();

    public abstract void onTouchReleased ();

}
