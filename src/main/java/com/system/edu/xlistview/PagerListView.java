/*
 * A ListView that, during the intercept pass of each gesture, adds up the absolute horizontal and
 * vertical finger movement since the last down event, while leaving the interception decision to
 * ListView itself.
 */
package com.system.edu.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 记录触摸过程中横向与纵向累计滑动距离的ListView
 */
public class PagerListView extends ListView {

    /**
     * Running totals of absolute movement since the last ACTION_DOWN; for example, moves of
     * (+5,-3) then (-4,+2) give an xDistance of 9 and a yDistance of 5.
     */
    private float xDistance = 0.0f;
    private float yDistance = 0.0f;

    /**
     * Coordinates of the previously counted event, used as the base for the next move delta.
     */
    private float xLast = 0.0f;
    private float yLast = 0.0f;

    public PagerListView(Context context) {
        this(context, null);

    }

    public PagerListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration.getTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset both totals so each gesture starts counting from zero.
                xDistance = yDistance = 0.0f;

                Log.i("listview", "down");
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float xMoved = ev.getX();
                float yMoved = ev.getY();
                if (xDistance > yDistance) { //横向累计距离超过纵向时不再累计
                    break;
                }
                Log.i("listview", "move");
                xDistance += Math.abs(xMoved - xLast);
                yDistance += Math.abs(yMoved - yLast);

                // These are only updated while counting, so once horizontal leads, the totals and
                // last positions stay fixed for the rest of the gesture.
                xLast = xMoved;
                yLast = yMoved;
        }

        // The totals are only recorded; the return value always comes from ListView's own logic.
        return super.onInterceptTouchEvent(ev);
    }
}
