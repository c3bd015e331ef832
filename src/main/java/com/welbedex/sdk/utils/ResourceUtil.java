/*
 * Finds resource ids by name in the host app's package through Resources.getIdentifier, so the SDK
 * can reach layouts, strings, drawables and the like without a compiled R class (styleables, which
 * the table lacks, are read from the package's R$styleable). getIdentifier returns 0 when nothing
 * matches, and every lookup uses context.getPackageName().
 */
package com.welbedex.sdk.utils;

import android.content.Context;

public class ResourceUtil {
    /**
     * 根据给定的资源名（文字名）获取对应字符串
     *
     * @param context
     * @param resName
     * @return
     */
    public static String getStringByResName(Context context, String resName) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException
        // instead of returning null.
        return context.getResources().getString(getStringId(context, resName));
    }

    /**
     * 根据给定的资源名（布局名）获取对应布局id
     *
     * @param context
     * @param layoutName
     * @return
     */
    public static int getLayoutId(Context context, String layoutName) {
        // The resource must be present in the app's own package namespace; names are matched
        // exactly against the given type.
        return context.getResources().getIdentifier(
                layoutName, "layout", context.getPackageName());
    }

    /**
     * 根据给定的资源名（文字名）获取对应资源id
     *
     * @param context
     * @param stringName
     * @return
     */
    public static int getStringId(Context context, String stringName) {
        return context.getResources().getIdentifier(
                stringName, "string", context.getPackageName());
    }

    /**
     * 根据给定的资源名（图像名）获取对应资源id
     *
     * @param context
     * @param drawableName
     * @return
     */
    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(
                drawableName, "drawable", context.getPackageName());
    }

    /**
     * 根据给定的资源名（样式名）获取对应资源id
     *
     * @param context
     * @param styleName
     * @return
     */
    public static int getStyleId(Context context, String styleName) {
        return context.getResources().getIdentifier(
                styleName, "style", context.getPackageName());
    }

    /**
     * 根据给定的资源名获取自定义控件属性的资源id
     *
     * @param context
     * @param resName
     * @return
     */
    public static Object getStyleableId(Context context, String resName) {
        // Styleables live only in the generated R class, not in the resource table, so the field
        // is read from R$styleable: an int[] for a styleable, an Integer for one of its
        // attributes, or 0 when none matches. Callers must cast it.
        try {
            return Class.forName(context.getPackageName() + ".R$styleable").getField(resName).get(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 根据给定的资源名获取动画资源id
     *
     * @param context
     * @param resName
     * @return
     */
    public static int getAnimId(Context context, String resName) {
        return context.getResources().getIdentifier(
                resName, "anim", context.getPackageName());
    }

    /**
     * 根据给定的资源名获取控件id
     *
     * @param context
     * @param resName
     * @return
     */
    public static int getId(Context context, String resName) {
        return context.getResources().getIdentifier(
                resName, "id", context.getPackageName());
    }

    /**
     * 根据给定的资源名获取颜色资源id
     *
     * @param context
     * @param resName
     * @return
     */
    public static int getColorId(Context context, String resName) {
        return context.getResources().getIdentifier(
                resName, "color", context.getPackageName());
    }
}
