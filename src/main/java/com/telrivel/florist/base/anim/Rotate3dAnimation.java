/*
 * Animates a 3D turn of a view, stepping linearly from the start angle to the end angle as the
 * animation progresses, around a chosen centre.
 */
package com.telrivel.florist.base.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Turns a view in 3D around a vertical (axis 1) or horizontal line through (centerX, centerY). */
public class Rotate3dAnimation extends Animation {

    private final int axis;
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final Camera camera = new Camera();

    public Rotate3dAnimation(int axis, float fromDegrees, float toDegrees, float centerX, float centerY) {
        this.axis = axis;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle moves linearly between the two values, so a turn from 0 to 90 gives 45 degrees
        // at interpolatedTime 0.5.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore keep the Camera's rotation from piling up across frames.
        camera.save();
        if (axis == 1) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // The camera turns around the origin. Moving the centre to the origin first and back
        // afterwards makes the turn happen around (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
