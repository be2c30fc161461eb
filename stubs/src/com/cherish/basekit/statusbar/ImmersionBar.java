// Stand-in for the ImmersionBar status bar helper: bar colour, dark status bar icons, content kept below the
// bar (fitsSystemWindows) and a title bar padded by the bar's height.
package com.cherish.basekit.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public final class ImmersionBar {
    private final Activity activity;
    private int barColor;
    private boolean darkFont;
    private boolean fits;
    private View titleBar;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar barColor(int colorRes) {
        barColor = colorRes;
        return this;
    }

    /**
     * The alpha is ignored here; ImmersionBar uses it to dim the bar where icons cannot turn dark,
     * while below Android 6.0 this stub changes nothing.
     */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public void init() {
        // Only the status bar takes the colour here; ImmersionBar's barColor colours the
        // navigation bar as well.
        if (barColor != 0) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, barColor));
        }
        View decor = activity.getWindow().getDecorView();
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (fits && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
        if (titleBar != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            if (titleBar.getLayoutParams().height > 0) titleBar.getLayoutParams().height += height;
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    /**
     * Nothing is held between calls, so there is nothing to release.
     */
    public void destroy() {
    }
}
