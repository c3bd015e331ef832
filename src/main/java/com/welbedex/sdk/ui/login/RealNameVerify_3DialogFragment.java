/*
 * Final notice screen that shows one string resource and a back-to-game button. show puts the
 * message id and the callback queue into fresh arguments and replaces any existing copy found by
 * tag. The queue is replayed from onDismiss, not onCancel, so it is sent whenever the dialog
 * closes. That includes the button, the back key and replacement by a later show call.
 */
package com.welbedex.sdk.ui.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.ui.BaseDialogFragment;

import java.util.ArrayList;

public class RealNameVerify_3DialogFragment extends BaseDialogFragment {
    private static final String TAG = "RealNameVerify_3Dialog";
    private static final String TEXT_RES_ID = "TEXT_RES_ID";
    /**
     * The keys are private, so callers can set up this dialog only through show(activity, resID,
     * queue).
     */
    private static final String CALLBACK_QUEUE_ON_NEXT = "CALLBACK_QUEUE_ON_NEXT";

    public static void show(final Activity activity, final int resID, final ArrayList<Integer> queue) {
        FragmentManager fm = activity.getFragmentManager();
        RealNameVerify_3DialogFragment dialogFragment = (RealNameVerify_3DialogFragment) fm.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        dialogFragment = new RealNameVerify_3DialogFragment();
        Bundle args = new Bundle();
        args.putInt(TEXT_RES_ID, resID);
        args.putIntegerArrayList(CALLBACK_QUEUE_ON_NEXT, queue);
        dialogFragment.setArguments(args);
        dialogFragment.show(fm, TAG);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.cx_dialog_fragment_real_name_verify_3, container);
        int resID = getArguments().getInt(TEXT_RES_ID);

        TextView message = view.findViewById(R.id.message_2);
        message.setText(resID);

        // Uses a plain dismiss; the follow-up queue is then sent by onDismiss below.
        view.findViewById(R.id.back2game).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        //发送后续回调队列
        ArrayList<Integer> queue = getArguments().getIntegerArrayList(CALLBACK_QUEUE_ON_NEXT);
        EventCenter.getInstance().sendMsgQueue(queue);
    }
}
