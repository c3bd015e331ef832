/*
 * A toast whose text sits in its own view, so that setGravity also positions it on Android 11
 * and later, where a plain text toast ignores the gravity. makeText and setGravity return the
 * same object, so calls chain as with Toast, ending in show.
 */
package com.welbedex.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast {
    private final Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * White text on a rounded, dark, partly transparent background; duration is
     * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    @SuppressWarnings("deprecation")
    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        int padding = DensityUtil.dip2px(context, 12);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dip2px(context, 8));

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setBackground(background);

        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(duration);
        return new CustomToast(toast);
    }

    public CustomToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show() {
        toast.show();
    }
}
