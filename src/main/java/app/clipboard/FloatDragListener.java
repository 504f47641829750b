/*
 * Drags a floating overlay window with the finger. A press records the window position and the raw
 * touch point. Each move sets the window to that position plus the finger's travel and pushes the
 * new params to the service's window manager.
 */
package app.clipboard;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zenmeria.clipboardcopypasterpro.FloatLWService;

public final class FloatDragListener implements View.OnTouchListener {
    public final FloatLWService service;
    public final WindowManager.LayoutParams params;
    public int startX;
    public int startY;
    public float touchStartX;
    public float touchStartY;

    public FloatDragListener(FloatLWService service, WindowManager.LayoutParams params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        WindowManager.LayoutParams params = this.params;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startX = params.x;
                startY = params.y;
                // Raw coordinates are screen-based, so they do not shift as the window moves under
                // the finger.
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                return true;

            case MotionEvent.ACTION_MOVE:
                // Example: start x 100, press at raw x 300, move to 350 gives x 150.
                params.x = startX + (int) (event.getRawX() - touchStartX);
                params.y = startY + (int) (event.getRawY() - touchStartY);
                FloatLWService svc = service;
                svc.mWindowManager.updateViewLayout(svc.mFloatingView, params);
                return true;

            default:
                // Release and other events are not consumed here.
                return false;
        }
    }
}
