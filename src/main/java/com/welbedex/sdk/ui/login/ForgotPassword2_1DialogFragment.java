/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server for a
 * verification code, then submits the phone and code to be checked. The send-code button is
 * disabled on click. It is then updated by handleRefreshView, which receives countdown ticks and a
 * reset event built from the two messages handed to CommonModule.requestVerificationCode. Closing
 * the dialog in any way stops the countdown in onDismiss, and a user cancel also reports
 * loginCancel to UserModule.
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
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.CommonModule;
import com.welbedex.sdk.module.UserModule;
import com.welbedex.sdk.ui.BaseDialogFragment;

/**
 * 找回密码界面
 */
public class ForgotPassword2_1DialogFragment extends BaseDialogFragment {
    private static final String TAG = "ForgotPassword2_1Dialog";

    /**
     * Action codes carried as arg1 of the refresh messages; handleRefreshView switches on them,
     * and any other arg1 is ignored.
     */
    private static final int REFRESH_SEND_CODE_BTN = 1;
    private static final int RESET_SEND_CODE_BTN = 2;

    private UserModule userModule;

    private EditText mPhone;
    private EditText mCode;
    private Button mSendCode;

    public static void show(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        ForgotPassword2_1DialogFragment dialog =
                (ForgotPassword2_1DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (null != dialog) {
            dialog.dismiss();
        }
        new ForgotPassword2_1DialogFragment()
                .show(fragmentManager, TAG);
    }

    /**
     * Dismisses the instance registered under TAG, if any, and does nothing when none is shown.
     */
    public static void dismiss(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        ForgotPassword2_1DialogFragment dialog =
                (ForgotPassword2_1DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void handleRefreshView(int what, int arg1, int arg2, Bundle data) {
        super.handleRefreshView(what, arg1, arg2, data);
        // Only events whose what is REFRESH_FORGOT_PASSWORD2_1DIALOG, the same value the send-code
        // click packs into both of its messages, update this view; anything else is logged and
        // dropped.
        if (what != EventCenter.REFRESH_FORGOT_PASSWORD2_1DIALOG) {
            Log.e(TAG, "handleRefreshView: what != EventCenter.REFRESH_FORGOT_PASSWORD2_1DIALOG");
            return;
        }
        switch (arg1) {
            case REFRESH_SEND_CODE_BTN:
                // arg2 is divided by 1000 with integer division, so an arg2 of 59999 shows "59s"
                // and 999 shows "0s".
                mSendCode.setText(arg2 / 1000 + "s");
                break;
            // On reset the button text becomes "重发" and clicks are allowed again, which ends the
            // lockout set in the click handler.
            case RESET_SEND_CODE_BTN:
                mSendCode.setText("重发");
                mSendCode.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 点击外部不允许消失
        getDialog().setCanceledOnTouchOutside(false);

        userModule = SDKInstance.getInstance().getUserModule();

        View view = inflater.inflate(R.layout.cx_dialog_fragment_forgot_password_2_1, container);

        mPhone = view.findViewById(R.id.phone);
        mCode = view.findViewById(R.id.code);
        mSendCode = view.findViewById(R.id.sendCode);

        mSendCode.setOnClickListener(v -> {
            // 点击发送验证码后，在倒计时结束前不允许再点击
            mSendCode.setEnabled(false);
            // 向服务器申请发送验证码
            CommonModule.requestVerificationCode(mPhone.getText().toString(),
                    EventCenter.obtainMsg(EventCenter.REFRESH_FORGOT_PASSWORD2_1DIALOG, REFRESH_SEND_CODE_BTN),
                    EventCenter.obtainMsg(EventCenter.REFRESH_FORGOT_PASSWORD2_1DIALOG, RESET_SEND_CODE_BTN));
        });
        // The phone, the entered code and EventCenter.SHOW_FIND_PASSWORD_VIEW_2 go to
        // validateVerificationCode unchanged; nothing in this click moves the flow forward, so any
        // next step is left to that call.
        view.findViewById(R.id.next).setOnClickListener(v -> {
            // 校验一下验证码对不对
            CommonModule.validateVerificationCode(mPhone.getText().toString(),
                    mCode.getText().toString(), EventCenter.SHOW_FIND_PASSWORD_VIEW_2);
        });
        view.findViewById(R.id.back2login).setOnClickListener(v -> userModule.formLoginStart());

        view.findViewById(R.id.phoneSignUp).setOnClickListener(v -> userModule.phoneSignUpStart());
        boolean allowSpeedSignUp = userModule.isSpeedSignUpAllowed();

        TextView speedSignUp = view.findViewById(R.id.speedSignUp);
        speedSignUp.setOnClickListener(v -> userModule.speedSignUpStart());

        // The divider may be absent from the layout, hence the null checks; it is shown or hidden
        // together with the speed sign-up entry.
        TextView divider = view.findViewById(R.id.divider);
        if (allowSpeedSignUp) {
            speedSignUp.setVisibility(View.VISIBLE);
            if (null != divider) {
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            speedSignUp.setVisibility(View.GONE);
            if (null != divider) {
                divider.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        userModule.loginCancel();
    }

    /**
     * Runs on every close, whether the dialog is cancelled, closed by the static dismiss() or
     * replaced by show(), so the request countdown is cancelled whenever this dialog goes away.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        CommonModule.cancelRequestCodeCountDown();
    }
}
