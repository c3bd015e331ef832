/*
 * Binds a phone number: it requests a verification code for the entered number, then sends phone
 * and code to the minors-limit module. The send-code button is driven by EventCenter messages. Its
 * click builds two messages with the what code REFRESH_REAL_NAME_VERIFY_2DIALOG, one for a
 * countdown tick and one for a reset, and passes them to CommonModule.requestVerificationCode.
 * handleRefreshView then updates the button when they arrive. A cancel forwards the argument
 * callback queue, and every dismissal stops the code countdown.
 */
package com.welbedex.sdk.ui.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.CommonModule;
import com.welbedex.sdk.module.MinorsLimitModule;
import com.welbedex.sdk.ui.BaseDialogFragment;

import java.util.ArrayList;

public class RealNameVerify_2DialogFragment extends BaseDialogFragment {

    public static final String CALLBACK_QUEUE_ON_NEXT = "CALLBACK_QUEUE_ON_NEXT";
    public static final String KEY_TIP = "KEY_TIP";
    public static final String KEY_CANCELABLE = "KEY_CANCELABLE";
    /**
     * arg1 values carried inside REFRESH_REAL_NAME_VERIFY_2DIALOG messages: 1 updates the
     * countdown label and 2 restores the button.
     */
    private static final int REFRESH_SEND_CODE_BTN = 1;
    private static final int RESET_SEND_CODE_BTN = 2;
    private static final String TAG = "RealNameVerify_2Dialog";

    private ArrayList<Integer> callbackQueueOnNext;

    private Button mSendCodeBtn;
    private EditText mPhone;
    private EditText mCode;

    private MinorsLimitModule minorsLimitModule;

    public static void show(final Activity activity, final Bundle args) {
        FragmentManager fm = activity.getFragmentManager();
        RealNameVerify_2DialogFragment dialogFragment = (RealNameVerify_2DialogFragment) fm.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        dialogFragment = new RealNameVerify_2DialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.show(fm, TAG);
    }

    @Override
    public void handleRefreshView(int what, int arg1, int arg2, Bundle data) {
        super.handleRefreshView(what, arg1, arg2, data);
        // Messages meant for other screens are logged and ignored, so the switch below only ever
        // sees this dialog's arg1 values.
        if (what != EventCenter.REFRESH_REAL_NAME_VERIFY_2DIALOG) {
            Log.e(TAG, "handleRefreshView: what != " +
                    "EventCenter.REFRESH_REAL_NAME_VERIFY_2DIALOG");
            return;
        }

        switch (arg1) {
            case REFRESH_SEND_CODE_BTN:
                // arg2 is treated as milliseconds and shown as whole seconds by integer division,
                // which rounds down: 59999 gives "59s" and 999 gives "0s".
                mSendCodeBtn.setText(arg2 / 1000 + "s");
                break;

            case RESET_SEND_CODE_BTN:
                // The reset labels the button "重发" (resend) and enables it again, undoing the
                // disable done in the send-code click.
                mSendCodeBtn.setText("重发");
                mSendCodeBtn.setEnabled(true);
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle args = getArguments();

        getDialog().setCanceledOnTouchOutside(false);
        minorsLimitModule = SDKInstance.getInstance().getMinorsLimitModule();

        View view = inflater.inflate(R.layout.cx_dialog_fragment_real_name_verify_2, container);

        // cancelable config
        boolean cancelable = args.getBoolean(KEY_CANCELABLE);
        setCancelable(cancelable);
        Button closeBtn = view.findViewById(R.id.close);
        if (cancelable) {
            closeBtn.setOnClickListener(v -> getDialog().cancel());
        } else {
            closeBtn.setVisibility(View.GONE);
        }
        // end cancelable config

        int tip = args.getInt(KEY_TIP);

        TextView tipTextView = view.findViewById(R.id.top_tip);
        tipTextView.setText(tip);
        mSendCodeBtn = view.findViewById(R.id.send_code);
        mPhone = view.findViewById(R.id.phone);
        mCode = view.findViewById(R.id.code);

        mSendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so that repeated taps cannot start several requests; only a
                // RESET_SEND_CODE_BTN message enables it again.
                mSendCodeBtn.setEnabled(false);
                String mobile = mPhone.getText().toString();
                // Both messages share one what code and differ only in arg1, which is how
                // handleRefreshView tells a tick from a reset.
                Message refreshMsg = EventCenter.obtainMsg(EventCenter.REFRESH_REAL_NAME_VERIFY_2DIALOG,
                        REFRESH_SEND_CODE_BTN);
                Message resetMsg = EventCenter.obtainMsg(EventCenter.REFRESH_REAL_NAME_VERIFY_2DIALOG,
                        RESET_SEND_CODE_BTN);
                CommonModule.requestVerificationCode(mobile,
                        refreshMsg, resetMsg);
            }
        });

        callbackQueueOnNext = args.getIntegerArrayList(CALLBACK_QUEUE_ON_NEXT);
        view.findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone and code are sent exactly as typed, without trimming, along with the same
                // callback queue that a cancel would send.
                String phone = mPhone.getText().toString();
                String code = mCode.getText().toString();

                minorsLimitModule.tryToBindPhoneToServer(phone, code, callbackQueueOnNext);
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // As in the name step, a cancel still sends the queued follow-up messages so the caller's
        // chain goes on.
        EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after a cancel, a plain dismiss and a replacement through show alike, so the
        // countdown is stopped however the dialog closes.
        super.onDismiss(dialog);

        //取消倒计时
        CommonModule.cancelRequestCodeCountDown();
    }
}
