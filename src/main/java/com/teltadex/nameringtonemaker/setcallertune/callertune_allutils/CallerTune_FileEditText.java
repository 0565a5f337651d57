/*
 * An EditText that keeps the compound drawables last set on it and checks each touch-down against
 * them, reporting the touched side to a DrawableClickListener. setCompoundDrawables fills the four
 * drawable fields, and onTouchEvent reads them together with the touch coordinates it records. A
 * listener must be set through setDrawableClickListener before any hit can be reported. Every
 * touch event still goes on to the EditText's own handling afterwards.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CallerTune_FileEditText extends AppCompatEditText {

    /**
     * Each side holds the last non-null drawable passed for it; onTouchEvent reads these fields
     * and finalize clears them.
     */
    public Drawable topDrawable;
    public Drawable bottomDrawable;

    public Drawable leftDrawable;
    public Drawable rightDrawable;

    public CallerTune_FileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CallerTune_FileEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void finalize() throws Throwable {

        this.rightDrawable = null;
        this.bottomDrawable = null;
        this.leftDrawable = null;
        this.topDrawable = null;

        super.finalize();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Receives the side whose drawable was touched; DrawablePosition names the four sides that
     * onTouchEvent tests.
     */
    public interface DrawableClickListener {

        enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

        ;

        public void onClick(DrawablePosition target);

    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {

        // A null argument leaves that side's stored drawable in place, so onTouchEvent can still
        // match it, while the super call applies all four arguments exactly as given.
        if (left != null) {
            leftDrawable = left;
        }
        if (right != null) {
            rightDrawable = right;
        }
        if (top != null) {
            topDrawable = top;
        }
        if (bottom != null) {
            bottomDrawable = bottom;
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Coordinates of the latest ACTION_DOWN, cast from float to int so the fraction is dropped.
     */
    public int touchX;
    public int touchY;

    public DrawableClickListener clickListener;

    public void setDrawableClickListener(DrawableClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            // Tested in the order bottom, top, left, right. Top and bottom must contain the touch.
            // Left only needs to be non-null, so right is reached only when no left drawable is
            // stored. A hit goes to the listener, if one is set.
            if ((bottomDrawable != null) && bottomDrawable.getBounds().contains(touchX, touchY)) {
                DrawableClickListener.DrawablePosition drawablePosition = DrawableClickListener.DrawablePosition.BOTTOM;
                if (clickListener != null) {
                    clickListener.onClick(drawablePosition);
                }
            } else if ((topDrawable != null) && topDrawable.getBounds().contains(touchX, touchY)) {
                DrawableClickListener.DrawablePosition drawablePosition = DrawableClickListener.DrawablePosition.TOP;
                if (clickListener != null) {
                    clickListener.onClick(drawablePosition);
                }
            } else if ((leftDrawable != null)) {
                int x, y;
                // Extra tap margin of 13 dp converted to pixels and rounded; at density 2.0 this
                // is (int) 26.5 = 26.
                int extraTapArea = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                Rect bounds = leftDrawable.getBounds();
                // A touch outside the bounds is shifted up and left by the margin, an axis that
                // would end at 0 or below keeps its raw value, and y is then capped at x. With a
                // margin of 26, touch (30, 40) becomes (4, 14) and then (4, 4), while touch (10,
                // 40) keeps x at 10, and y goes to 14 and then to 10.
                if (!bounds.contains(touchX, touchY)) {
                    x = touchX - (extraTapArea);
                    y = touchY - (extraTapArea);

                    x = x > 0 ? x : touchX;
                    y = y > 0 ? y : touchY;

                    if (x < y) {
                        y = x;
                    }
                } else {
                    x = touchX;
                    y = touchY;
                }
                // A touch already inside the bounds is tested unchanged; a hit is reported only
                // when a listener is set.
                if (bounds.contains(x, y) && clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                }
            } else if ((rightDrawable != null)) {
                int x, y;
                // Unlike the left branch, this margin is 13 raw pixels and is not scaled by
                // density.
                int extraTapArea = 13;
                Rect bounds = rightDrawable.getBounds();
                y = touchY - extraTapArea;
                // x is counted from the view's right edge. With width 500, touch (480, 30) gives x
                // = 500 - 493 = 7 and y = 17. Touch (495, 10) gives x = -8, which becomes 5, and y
                // = -3, which falls back to 10.
                x = getWidth() - (touchX + extraTapArea);
                x = x <= 0 ? x + extraTapArea : x;
                y = y <= 0 ? touchY : y;

                if (bounds.contains(x, y)) {
                    if (clickListener != null) {
                        clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                    }
                    // Gives the same result as the fall-through below; on a hit, the listener call
                    // is the only extra step.
                    return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
