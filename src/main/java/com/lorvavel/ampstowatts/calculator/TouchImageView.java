/*
 * Routes every touch to a ScaleGestureDetector. Each scale step multiplies the one shared matrix
 * by that step's factor about the fingers' focus point. Zoom therefore builds up across gestures
 * and is never reset or bounded here.
 */
package com.lorvavel.ampstowatts.calculator;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// An ImageView whose image zooms with a pinch.
public class TouchImageView extends ImageView {
    Matrix matrix = new Matrix();
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type the view would ignore setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true for every event, including the first down, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
