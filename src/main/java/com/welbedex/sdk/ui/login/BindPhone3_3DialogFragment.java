/*
 * Shows a prompt, which a touch outside cannot close, asking the user to bind a phone. An integer
 * list of queued callbacks travels from show() through the fragment arguments into onCreateView.
 * The positive button hands that list to UserModule.showBindPhoneFormView. The cancel button, or
 * any other cancel of the dialog, reaches onCancel, which hands the same list to
 * EventCenter.sendMsgQueue so the queued steps go on without a bound phone.
 */
package com.welbedex.sdk.ui.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.UserModule;
import com.welbedex.sdk.ui.BaseDialogFragment;

import java.util.ArrayList;

/**
 * 引导用户绑定手机界面
 */
public class BindPhone3_3DialogFragment extends BaseDialogFragment {
    private static final String TAG = "BindPhone3_3Dialog";

    private UserModule userModule;

    private static final String CALLBACK_QUEUE_ON_NEXT = "CALLBACK_QUEUE_ON_NEXT";
    private ArrayList<Integer> callbackQueueOnNext;

    /**
     * Any instance already registered under TAG is dismissed first. The queue must go into the
     * arguments before show(), since onCreateView reads it back from there.
     */
    public static void show(Activity activity, ArrayList<Integer> callbackQueueOnNext) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        BindPhone3_3DialogFragment dialog = (BindPhone3_3DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (null != dialog) {
            dialog.dismiss();
        }
        BindPhone3_3DialogFragment fragment = new BindPhone3_3DialogFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(CALLBACK_QUEUE_ON_NEXT, callbackQueueOnNext);
        fragment.setArguments(args);
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 点击外部不允许消失
        getDialog().setCanceledOnTouchOutside(false);

        userModule = SDKInstance.getInstance().getUserModule();
        callbackQueueOnNext = getArguments().getIntegerArrayList(CALLBACK_QUEUE_ON_NEXT);

        View view = inflater.inflate(R.layout.cx_dialog_fragment_bind_phone_3_3, container);
        view.findViewById(R.id.positive).setOnClickListener(v -> userModule.showBindPhoneFormView(callbackQueueOnNext));
        // cancel() is used rather than dismiss() so that onCancel runs and the queue is still
        // sent.
        view.findViewById(R.id.cancel).setOnClickListener(v -> getDialog().cancel());
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // 这次没有绑定手机就下次再说吧
        EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
    }
}
