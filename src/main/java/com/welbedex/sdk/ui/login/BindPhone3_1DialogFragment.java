/*
 * Prompt that offers phone binding and carries a queue of callback ids through to whatever
 * follows. The positive button hands the queue to UserModule.showBindPhoneFormView. The close
 * button cancels, and onCancel sends the queue to EventCenter so the skipped steps still run.
 * onCreateView reads the queue from the arguments into a field that both paths use.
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

public class BindPhone3_1DialogFragment extends BaseDialogFragment {

    private static final String TAG = "BindPhone3_1Dialog";

    private static final String CALLBACK_QUEUE_ON_NEXT = "CALLBACK_QUEUE_ON_NEXT";

    private UserModule userModule;
    private ArrayList<Integer> callbackQueueOnNext;

    public static void show(Activity activity, ArrayList<Integer> callbackQueueOnNext) {
        FragmentManager fm = activity.getFragmentManager();
        // Any earlier instance under the same tag is replaced. The queue travels in the arguments.
        BindPhone3_1DialogFragment fragment = (BindPhone3_1DialogFragment) fm.findFragmentByTag(TAG);
        if (fragment != null)
            fragment.dismiss();
        fragment = new BindPhone3_1DialogFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(CALLBACK_QUEUE_ON_NEXT, callbackQueueOnNext);
        fragment.setArguments(args);
        fragment.show(fm, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Outside touches are ignored, so only the close button or the back key cancel the dialog.
        getDialog().setCanceledOnTouchOutside(false);

        userModule = SDKInstance.getInstance().getUserModule();

        View root = inflater.inflate(R.layout.cx_dialog_fragment_bind_phone_3_1, container);

        Bundle args = getArguments();
        callbackQueueOnNext= args.getIntegerArrayList(CALLBACK_QUEUE_ON_NEXT);
        // The form receives the same queue, so the follow-up steps are not lost when the user
        // chooses to bind.
        root.findViewById(R.id.positive).setOnClickListener(view -> userModule.showBindPhoneFormView(callbackQueueOnNext));
        root.findViewById(R.id.close).setOnClickListener(view -> getDialog().cancel());
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only cancellation sends the queue; a plain dismiss does not. Continuing through the
        // positive button therefore leaves the queue to the form.
        EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
    }
}
