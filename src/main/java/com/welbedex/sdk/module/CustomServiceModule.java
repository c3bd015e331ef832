/*
 * Asks the server for a customer-service URL built from the account, its token, the role name and
 * the server name, then opens it with an ACTION_VIEW intent from the given activity. If launching
 * throws, the error is printed and a long toast is shown; a failed request is only logged.
 */
package com.welbedex.sdk.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.GetNewQuestionUrlParam;
import com.welbedex.sdk.data.remote.res.GetNewQuestionUrlResult;

public class CustomServiceModule {

    public void openWxMiniAppCustomService(Activity activity, String uid, String uidToken, String roleName, String serverName) {
        GetNewQuestionUrlParam param = new GetNewQuestionUrlParam();
        param.put("account", uid);
        param.put("accountToken", uidToken);
        param.put("roleName", roleName);
        param.put("serverName", serverName);

        ActionCenter.toOpenWxMiniAppCustomService(param, new ActionCenter.ResultCallback<GetNewQuestionUrlResult>() {
            @Override
            public void onSuccess(GetNewQuestionUrlResult result) {
                // The server URL goes straight into Uri.parse. startActivity throws
                // ActivityNotFoundException when no app handles the intent, and the catch below
                // turns that into the toast.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUrl()));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "开启微信小程序失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e("CustomServiceModule", message);
            }
        });
    }
}
