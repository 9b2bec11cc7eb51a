package com.huawei.hms.jos.games;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for the HMS float button client (stubs/, not the HMS library): a small "HW" view. */
public class BuoyClient {
    private static final String TAG = "hms_buoy";
    private final Activity activity;

    BuoyClient(Activity activity) {
        this.activity = activity;
    }

    /** Adds, once, a 40dp "HW" view tagged "hms_buoy" to the decor view. */
    public void showFloatWindow() {
        // Adds a plain text view, not the HMS floating button with its menu.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(TAG) != null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setTag(TAG);
        view.setText("HW");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#1E88E5"));
        view.setGravity(Gravity.CENTER);
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density + 0.5f);
        decor.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
    }

    public void hideFloatWindow() {
        View view = activity.getWindow().getDecorView().findViewWithTag(TAG);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
