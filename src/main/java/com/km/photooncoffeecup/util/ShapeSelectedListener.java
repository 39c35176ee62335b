/*
 * Receives the tapped button's id, an entry of IconIds.shapeIds.
 */
package com.km.photooncoffeecup.util;

public interface ShapeSelectedListener {

    public abstract void onShapeSelected (final int shapeId);

}
