/*
 * Turns fast horizontal flings into the map screen's swipe actions by reusing its swipe click
 * listeners.
 */
package com.wellalix.yood.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MapFlingListener extends GestureDetector.SimpleOnGestureListener
    {
        final MapActivity activity;

        MapFlingListener(MapActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only flings of at least 500 pixels per second horizontally count; vertical speed is
            // ignored.
            if (Math.abs(velocityX) >= 500) {
                // Negative velocity is a leftward fling. The listeners get a null view, so they
                // must not use it.
                if (velocityX <= 0) {
                    activity.swipeLeftListener.onClick(null);
                } else {
                    activity.swipeRightListener.onClick(null);
                }
            }

            // Returning false leaves the fling unconsumed for other handlers.
            return false;
        }
    }
