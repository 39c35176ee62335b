/*
 * Fills a bottom bar with one inflated button per shape, each starting with its normal icon and a
 * ShapeClickListener that reports taps.
 */
package com.km.photooncoffeecup.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.photooncoffeecup.R;
import com.km.photooncoffeecup.shapes.IconIds;

import java.util.ArrayList;

public class ShapeBar {

    /**
     * Shared with ShapeClickListener, which walks this list to swap icons on each tap; it holds
     * the buttons from the latest call only.
     */
    public static ArrayList<ImageView> shapeViews = new ArrayList<ImageView>();

    public static void addShapeButtons (final Context context, final LinearLayout bottomBar,
            final ShapeSelectedListener listener) {
        shapeViews.clear();
        for (int i = 0; i < IconIds.shapeIds.length; i++) {
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_bottom_bar_for_cups, null);
            ImageView shapeView = (ImageView) view.findViewById(R.id.imageShapes);
            shapeView.setImageResource(IconIds.normalIcons[i]);
            // The id is the shape's drawable id, later passed to onShapeSelected; the tag is the
            // index into the icon arrays.
            shapeView.setId(IconIds.shapeIds[i]);
            shapeView.setTag(i);
            shapeView.setOnClickListener(new ShapeClickListener(listener, shapeView));
            shapeViews.add(shapeView);
            bottomBar.addView(view);
        }
    }
}
