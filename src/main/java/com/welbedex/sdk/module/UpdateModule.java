/*
 * Checks a server for a newer build of a package and then either shows an update dialog or passes
 * the onNext callback list straight on to the event queue. checkUpdate reads this app's version
 * code and release-time meta-data and sends them with the app key through ActionCenter. When the
 * reply reports an update, hasInstalled checks whether the offered package is already present.
 * Only a missing or outdated package brings up UpdateDialogFragment, which receives onNext; every
 * other handled path sends onNext to EventCenter.
 */
package com.welbedex.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.CheckUpdateParams;
import com.welbedex.sdk.data.remote.res.CheckUpdateResult;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.ui.update.UpdateDialogFragment;
import com.welbedex.usdk.WelbeDexUSDK;

import java.util.ArrayList;

public class UpdateModule {
    public static void checkUpdate(final Activity context, final ArrayList<Integer> onNext) {
        String appKey = WelbeDexUSDK.getInstance().getAppKey();

        try {
            PackageManager packageManager = context.getPackageManager();
            int versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
            Bundle metaData = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String appReleaseTime = metaData == null ? null : metaData.getString("com.welbedex.usdk.releaseTime");

            // Without the release-time meta-data (or any meta-data) the method returns before any
            // request is made, and onNext is not sent.
            if (TextUtils.isEmpty(appReleaseTime)) {
                return;
            }

            // the meta-data value carries a one-character prefix before the number
            long appReleaseTimeNumber = Long.parseLong(appReleaseTime.substring(1));

            CheckUpdateParams checkUpdateParams = new CheckUpdateParams(appKey, versionCode, appReleaseTimeNumber);
            ActionCenter.toCheckUpdate(checkUpdateParams, new ActionCenter.ResultCallback<CheckUpdateResult>() {
                @Override
                public void onSuccess(CheckUpdateResult result) {
                    // A reply whose code is not ResponseCode_Success falls through with no action.
                    if (result.getCode() == Constant.ResponseCode_Success) {
                        if (result.isUpdate()) {
                            boolean force = result.isForce();
                            String updateTip = result.getUpdateTip();
                            String downloadUrl = result.getUrl();

                            String packageName = result.getPackageName();
                            int versionCode = result.getVersionCode();
                            long releaseTime = result.getReleaseTime();

                            // The offered package can differ from this app, so it is looked up by
                            // the package name the server returned.
                            if (!hasInstalled(context, packageName, versionCode, releaseTime)) {
                                UpdateDialogFragment
                                        .show(context, force, updateTip, downloadUrl, onNext);
                            } else {
                                EventCenter.getInstance().sendMsgQueue(onNext);
                            }
                        } else {
                            EventCenter.getInstance().sendMsgQueue(onNext);
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failed request does not stop the flow: after logging, onNext is forwarded
                    // as if there were no update.
                    Log.e(TAG, msg);
                    EventCenter.getInstance().sendMsgQueue(onNext);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when packageName is installed with a newer version than versionCode, or with
     * versionCode and release-time meta-data, minus the first character, of at least releaseTime.
     * For example, the server gives versionCode 7 and releaseTime 500. An installed package at
     * version 7 with meta-data "a500" or "a600", or at version 8, gives true, and one at version 6
     * or at version 7 with "a400" gives false. A package that is not installed gives false.
     */
    private static boolean hasInstalled(Context context, String packageName, int versionCode, long releaseTime) {
        boolean installed = false;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            String appReleaseTime = "";
            long appReleaseTimeNumber = 0;

            packageInfo = packageManager.getPackageInfo(packageName, 0);

            Bundle metaData = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA).metaData;
            appReleaseTime = metaData == null ? "" : metaData.getString("com.welbedex.usdk.releaseTime");

            if (versionCode > packageInfo.versionCode) {
                return false;
            }

            // Empty, missing or unparsable meta-data leaves the parsed time at 0, so such a package
            // at the offered version counts as installed only if the server's releaseTime is 0.
            if (!TextUtils.isEmpty(appReleaseTime)) {
                try {
                    appReleaseTimeNumber = Long.parseLong(appReleaseTime.substring(1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (versionCode < packageInfo.versionCode || releaseTime <= appReleaseTimeNumber) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // package not installed
        }

        return installed;
    }

    private static final String TAG = "UpdateModule";
}
