/*
 * VIP prompt of the login chain, showing the title, content and two button labels of the server's
 * dialog config. The first button asks the server for the VIP page through ActionCenter.toAckVipUrl,
 * opens the URL it returns with ACTION_VIEW and then closes the dialog. The second button, like the
 * back key, cancels it. Closing goes through onCancel, which hands the callback queue from the
 * arguments to EventCenter, so the rest of the chain (it ends with LOGIN_SUCCESS) still runs.
 */
package com.welbedex.sdk.ui.vip;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.AckVipUrlParam;
import com.welbedex.sdk.data.remote.res.AckVipUrlResult;
import com.welbedex.sdk.data.remote.res.GetVipInfoResult;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.ui.BaseDialogFragment;

import java.util.ArrayList;

public class GoToVerifyVipFragment extends BaseDialogFragment {

    private static final String TAG = "GoToVerifyVipDialog";

    private static final String KEY_DIALOG_CONFIG = "KEY_DIALOG_CONFIG";
    private static final String CALLBACK_QUEUE_ON_NEXT = "CALLBACK_QUEUE_ON_NEXT";

    private ArrayList<Integer> callbackQueueOnNext;

    public static void show(Activity activity, GetVipInfoResult.DialogConfigDTO dialogConfig,
                            ArrayList<Integer> callbackQueueOnNext) {
        FragmentManager fm = activity.getFragmentManager();
        // Any earlier instance under the same tag is replaced. Config and queue travel in the
        // arguments.
        GoToVerifyVipFragment fragment = (GoToVerifyVipFragment) fm.findFragmentByTag(TAG);
        if (fragment != null)
            fragment.dismiss();
        fragment = new GoToVerifyVipFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_DIALOG_CONFIG, dialogConfig);
        args.putIntegerArrayList(CALLBACK_QUEUE_ON_NEXT, callbackQueueOnNext);
        fragment.setArguments(args);
        fragment.show(fm, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        // Outside touches are ignored, so only the buttons or the back key close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        View root = inflater.inflate(R.layout.cx_dialog_fragment_go_to_verify_vip, container);

        Bundle args = getArguments();
        callbackQueueOnNext = args.getIntegerArrayList(CALLBACK_QUEUE_ON_NEXT);
        GetVipInfoResult.DialogConfigDTO config = args.getParcelable(KEY_DIALOG_CONFIG);

        ((TextView) root.findViewById(R.id.title)).setText(config.getTitle());
        ((TextView) root.findViewById(R.id.message)).setText(config.getContent());
        // button1 is the positive choice, as DialogInterface.BUTTON1 is BUTTON_POSITIVE.
        Button positive = root.findViewById(R.id.positive);
        positive.setText(config.getButton1());
        positive.setOnClickListener(view -> openVipPage(getActivity(), dialog));
        Button cancel = root.findViewById(R.id.cancel);
        cancel.setText(config.getButton2());
        cancel.setOnClickListener(view -> dialog.cancel());
        return root;
    }

    /**
     * Asks the server for the VIP page of the logged-in account and opens it. Once it is open the
     * dialog is cancelled, so the chain goes on; on any failure a toast shows and the dialog stays.
     */
    private void openVipPage(Activity activity, Dialog dialog) {
        AckVipUrlParam param = new AckVipUrlParam();
        param.setGameAccountToken(SDKInstance.getInstance().getUserModule().getToken());
        ActionCenter.toAckVipUrl(param, new ActionCenter.ResultCallback<AckVipUrlResult>() {
            @Override
            public void onSuccess(AckVipUrlResult result) {
                // A non-2xx answer arrives as a null body.
                if (result == null || result.getCode() != Constant.ResponseCode_Success) {
                    SDKInstance.getInstance().showToast(result == null ? "网络连接失败" : result.getMessage());
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUrl()));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    SDKInstance.getInstance().showToast("打开VIP页面失败");
                    return;
                }
                dialog.cancel();
            }

            @Override
            public void onFailure(String errorMessage) {
                SDKInstance.getInstance().showToast(errorMessage);
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Both buttons and the back key close the dialog by cancelling it, which sends the queue
        // on. A plain dismiss from outside, as by dismissCurrentDialog, does not.
        EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
    }
}
