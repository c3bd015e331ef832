/*
 * Collects a new password twice in the last step of password recovery and sends both entries to
 * UserModule.resetPasswordToServer, with no comparison or checks of its own. Links lead back to
 * form login, to phone sign-up and, when UserModule allows it, to speed sign-up. Cancelling the
 * dialog reports loginCancel.
 */
package com.welbedex.sdk.ui.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.UserModule;
import com.welbedex.sdk.ui.BaseDialogFragment;

/**
 * 找回密码填写新密码界面
 */
public class ForgotPassword2_2DialogFragment extends BaseDialogFragment {
    private static final String TAG = "ForgotPassword2_2Dialog";

    private UserModule userModule;

    /**
     * Any instance already registered under TAG is dismissed before a fresh one is shown under the
     * same tag.
     */
    public static void show(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        ForgotPassword2_2DialogFragment dialog =
                (ForgotPassword2_2DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (null != dialog) {
            dialog.dismiss();
        }
        new ForgotPassword2_2DialogFragment()
                .show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 点击外部不允许消失
        getDialog().setCanceledOnTouchOutside(false);

        userModule = SDKInstance.getInstance().getUserModule();

        View view = inflater.inflate(R.layout.cx_dialog_fragment_forgot_password_2_2, container);

        EditText password1 = view.findViewById(R.id.password1);
        EditText password2 = view.findViewById(R.id.password2);

        // Both raw strings, empty ones included, are passed on, and matching them is left to
        // resetPasswordToServer.
        view.findViewById(R.id.login).setOnClickListener(v -> {
            userModule.resetPasswordToServer(password1.getText().toString(), password2.getText().toString());
        });
        view.findViewById(R.id.back2login).setOnClickListener(v -> userModule.formLoginStart());

        TextView speedSignUp = view.findViewById(R.id.speedSignUp);
        TextView divider = view.findViewById(R.id.divider);

        speedSignUp.setOnClickListener(v -> userModule.speedSignUpStart());

        // This screen asks UserModule for the flag each time its view is created, whereas the
        // login screen reads it from its arguments. The divider may be missing from the layout,
        // hence the null checks.
        if (userModule.isSpeedSignUpAllowed()) {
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

        view.findViewById(R.id.phoneSignUp).setOnClickListener(v -> userModule.phoneSignUpStart());

        return view;
    }

    /**
     * Only a user cancel, such as back, reaches here, since touches outside are blocked in
     * onCreateView.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        userModule.loginCancel();
    }
}
