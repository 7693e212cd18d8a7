/*
 * Records the x position of each gesture's down event. Once the horizontal drift passes the
 * platform touch slop, it refuses interception for the rest of that gesture. All other decisions
 * are left to SwipeRefreshLayout.
 */
package eu.ixmevik.webcontainer.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that stops intercepting touch events once a horizontal drag passes the touch slop,
 * so horizontally scrolling children keep receiving them.
 */
public class FixedSwipeRefreshLayout extends SwipeRefreshLayout {
  public final int touchSlop;

  public float startX;
  /**
   * Latched true past the slop and reset only on ACTION_DOWN, so moving back toward startX within
   * the same gesture still refuses interception.
   */
  public boolean hasSwipeStarted;

  public FixedSwipeRefreshLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  public boolean onInterceptTouchEvent(final MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        startX = event.getX();
        hasSwipeStarted = false;
        break;
      }

      case MotionEvent.ACTION_MOVE: {
        final float eventX = event.getX();
        final float xDiff = Math.abs(eventX - startX);

        // Example: with a slop of 8, a down event at x=100 and a move to x=109 gives xDiff 9 > 8,
        // so the gesture is handed to the children.
        if (hasSwipeStarted || xDiff > touchSlop) {
          hasSwipeStarted = true;

          return false;
        }
      }
    }

    return super.onInterceptTouchEvent(event);
  }
}
