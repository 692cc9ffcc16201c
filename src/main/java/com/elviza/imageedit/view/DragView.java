/*
 * Moves itself sideways by the change in the finger's raw X between events, clamps the result to 0
 * through parent width minus its own width, and reports the rounded x. lastX is stored on every
 * event, DOWN included, so the first MOVE is measured from where the touch began.
 */
package com.elviza.imageedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The before/after split handle: it follows the finger sideways inside its parent and reports
 * its new left edge. It moves by translation, so a layout pass keeps it where it was dragged.
 */
public class DragView extends View {
    private OnMovePaddingLeftListener listener;
    private float lastX;

    public interface OnMovePaddingLeftListener {
        void onMove(int left);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMovePaddingLeftListener(OnMovePaddingLeftListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // For example, a parent 1080 wide and a view 40 wide give maxLeft 1040, so at x 1030 a
            // move of +30 stops at 1040.
            int maxLeft = ((View) getParent()).getWidth() - getWidth();
            // Raw coordinates are screen-based, so the delta does not shift as the view moves
            // under the finger.
            setX(Math.max(0, Math.min(maxLeft, getX() + event.getRawX() - lastX)));
            if (listener != null) {
                listener.onMove(Math.round(getX()));
            }
        }
        lastX = event.getRawX();
        // Consuming every event, DOWN included, is what makes the later MOVE events arrive here.
        return true;
    }
}
