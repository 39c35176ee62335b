/*
 * Handles a tap on a shape button by marking it selected in the shared bar and passing its shape
 * id to the listener.
 */
package com.km.photooncoffeecup.util;

import android.view.View;
import android.widget.ImageView;

import com.km.photooncoffeecup.shapes.IconIds;

final class ShapeClickListener implements android.view.View.OnClickListener {

    final ImageView view;
    final ShapeSelectedListener listener;

    ShapeClickListener (final ShapeSelectedListener listener, final ImageView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onClick (View view) {
        for (ImageView shapeView : ShapeBar.shapeViews) {
            // Matching by view id works because ShapeBar gives each button a distinct entry of
            // IconIds.shapeIds as its id.
            if (shapeView.getId() == view.getId()) {
                shapeView.setImageResource(IconIds.selectedIcons[((Integer) shapeView.getTag())]);
            } else {
                shapeView.setImageResource(IconIds.normalIcons[((Integer) shapeView.getTag())]);
            }
        }

        listener.onShapeSelected(this.view.getId());
    }

}
