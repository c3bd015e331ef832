/*
 * Form for binding a phone number. The user first requests a verification code, then submits phone
 * and code to UserModule.bindPhoneToServer along with the callback queue.
 * CommonModule.requestVerificationCode receives two EventCenter message templates tagged
 * REFRESH_BIND_PHONE_3_2_DIALOG, one to refresh and one to reset the send button. Messages with
 * those contents arrive in handleRefreshView, which updates the countdown text. Cancelling sends
 * the queue on, and every dismissal cancels the code countdown.
 */
package com.welbedex.sdk.ui.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.CommonModule;
import com.welbedex.sdk.module.UserModule;
import com.welbedex.sdk.ui.BaseDialogFragment;

import java.util.ArrayList;

public class BindPhone3_2DialogFragment extends BaseDialogFragment {

    private static final String TAG = "BindPhone3_2Dialog";

    private static final String CALLBACK_QUEUE_ON_NEXT = "CALLBACK_QUEUE_ON_NEXT";

    /**
     * Values carried in arg1 of the REFRESH_BIND_PHONE_3_2_DIALOG messages, selecting which
     * button update to apply.
     */
    private static final int REFRESH_SEND_CODE_BTN = 1;
    private static final int RESET_SEND_CODE_BTN = 2;

    /**
     * Kept as a field because handleRefreshView updates it after the click listener has returned.
     */
    private Button mSendCode;

    private UserModule userModule;
    private ArrayList<Integer> callbackQueueOnNext;

    public static void show(Activity activity, ArrayList<Integer> callbackQueueOnNext) {
        FragmentManager fm = activity.getFragmentManager();
        BindPhone3_2DialogFragment fragment = (BindPhone3_2DialogFragment) fm.findFragmentByTag(TAG);
        if (fragment != null)
            fragment.dismiss();
        fragment = new BindPhone3_2DialogFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(CALLBACK_QUEUE_ON_NEXT, callbackQueueOnNext);
        fragment.setArguments(args);
        fragment.show(fm, TAG);
    }

    @Override
    public void handleRefreshView(int msgWhat, int msgArg1, int msgArg2, Bundle msgData) {
        super.handleRefreshView(msgWhat, msgArg1, msgArg2, msgData);
        // Messages with any other what value are logged and ignored.
        if (msgWhat != EventCenter.REFRESH_BIND_PHONE_3_2_DIALOG) {
            Log.e(TAG, "handleRefreshView: what != EventCenter.REFRESH_BIND_PHONE_3_2_DIALOG");
            return;
        }
        switch (msgArg1) {
            case REFRESH_SEND_CODE_BTN:
                // arg2 is divided by 1000 with integer division. For example, 59000 gives "59s"
                // and 1500 gives "1s".
                mSendCode.setText(msgArg2 / 1000 + "s");
                break;
            case RESET_SEND_CODE_BTN:
                // Only the reset message re-enables the button that was disabled on tap, and it
                // changes the text to resend.
                mSendCode.setText("重发");
                mSendCode.setEnabled(true);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        userModule = SDKInstance.getInstance().getUserModule();
        View root = inflater.inflate(R.layout.cx_dialog_fragment_bind_phone_3_2, container);

        final EditText phoneET = root.findViewById(R.id.phone);
        final EditText codeET = root.findViewById(R.id.code);

        mSendCode = root.findViewById(R.id.sendCode);
        mSendCode.setOnClickListener(view -> {
            // The button is disabled at once so a second tap cannot start another request. Only
            // RESET_SEND_CODE_BTN enables it again.
            mSendCode.setEnabled(false);
            String phone = phoneET.getText().toString();
            // The phone text is passed on as typed, together with the refresh and reset templates
            // that drive the countdown.
            CommonModule.requestVerificationCode(phone,
                    EventCenter.obtainMsg(EventCenter.REFRESH_BIND_PHONE_3_2_DIALOG, REFRESH_SEND_CODE_BTN),
                    EventCenter.obtainMsg(EventCenter.REFRESH_BIND_PHONE_3_2_DIALOG, RESET_SEND_CODE_BTN));
        });

        Bundle args = getArguments();
        callbackQueueOnNext = args.getIntegerArrayList(CALLBACK_QUEUE_ON_NEXT);
        root.findViewById(R.id.bindPhone).setOnClickListener(view -> {
            String phone = phoneET.getText().toString();
            String code = codeET.getText().toString();
            // The phone, the code and the queue are passed on together, so the queue continues
            // past a successful bind.
            userModule.bindPhoneToServer(phone, code, callbackQueueOnNext);
        });
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel, which comes from the back key since outside touches are off, sends the queue so
        // the skipped steps still run.
        EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, so a countdown still in progress is cancelled when the dialog
        // goes away.
        CommonModule.cancelRequestCodeCountDown();
    }
}
