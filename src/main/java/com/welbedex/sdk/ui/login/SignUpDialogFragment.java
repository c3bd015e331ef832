/*
 * Phone registration screen. The username field holds the mobile number, a code can be requested
 * for it, and register sends number, password and the agreement checkbox state to
 * UserModule.phoneSignUp. show stores three flags in the arguments: whether the agreement row
 * appears, whether its box starts checked, and whether the speed sign-up link is shown. The
 * send-code button uses the same EventCenter countdown messages as the phone-binding dialog, with
 * REFRESH_SIGN_UP_DIALOG as the what code. RESET_VIEW_AFTER_REGISTER_FAIL re-enables the register
 * button. A cancel reports loginCancel to UserModule, and every dismissal stops the countdown.
 */
package com.welbedex.sdk.ui.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.model.UserEntity;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.CommonModule;
import com.welbedex.sdk.module.UserModule;
import com.welbedex.sdk.ui.BaseDialogFragment;

import java.util.List;

public class SignUpDialogFragment extends BaseDialogFragment {
    private static final String TAG = "SignUpDialog";
    private static final String KEY_SHOW_AGREEMENT = "KEY_SHOW_AGREEMENT";
    private static final String KEY_DEFAULT_CHECK_AGREEMENT = "KEY_DEFAULT_CHECK_AGREEMENT";
    private static final String KEY_ALLOW_SPEED_SIGN_UP = "KEY_ALLOW_SPEED_SIGN_UP";

    /**
     * arg1 values inside REFRESH_SIGN_UP_DIALOG messages: 1 shows the seconds left and 2 restores
     * the send-code button.
     */
    private static final int REFRESH_SEND_CODE_BTN = 1;
    private static final int RESET_SEND_CODE_BTN = 2;

    private EditText edtUsername, edtPassword;
    private CheckBox mAgreementCB;
    private Button mSendCode;
    private Button registerBtn;

    private UserModule userModule;

    public static void show(final Activity activity,
                     boolean showAgreement,
                     boolean defaultCheckAgreement,
                     boolean allowSpeedSignUp) {
        FragmentManager fm = activity.getFragmentManager();
        SignUpDialogFragment dialogFragment = (SignUpDialogFragment) fm.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        dialogFragment = new SignUpDialogFragment();
        Bundle args = new Bundle();

        args.putBoolean(KEY_SHOW_AGREEMENT, showAgreement);
        args.putBoolean(KEY_DEFAULT_CHECK_AGREEMENT, defaultCheckAgreement);
        args.putBoolean(KEY_ALLOW_SPEED_SIGN_UP, allowSpeedSignUp);

        dialogFragment.setArguments(args);
        dialogFragment.show(fm, TAG);
    }

    @Override
    public void handleRefreshView(int what, int arg1, int arg2, Bundle data) {
        // The RESET_VIEW_AFTER_REGISTER_FAIL check comes first and returns, so such a message never
        // reaches the what filter or the countdown switch.
        super.handleRefreshView(what, arg1, arg2, data);
        // 注册请求结束，恢复按钮
        if (what == EventCenter.RESET_VIEW_AFTER_REGISTER_FAIL) {
            registerBtn.setEnabled(true);
            return;
        }

        if (what != EventCenter.REFRESH_SIGN_UP_DIALOG) {
            Log.e(TAG, "handleRefreshView: what != EventCenter.REFRESH_SIGN_UP_DIALOG");
            return;
        }

        switch (arg1) {
            case REFRESH_SEND_CODE_BTN:
                // arg2 is milliseconds, cut down to whole seconds: 4500 is shown as "4s".
                mSendCode.setText(arg2 / 1000 + "s");
                break;

            case RESET_SEND_CODE_BTN:
                mSendCode.setText("重发");
                mSendCode.setEnabled(true);
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);

        userModule = SDKInstance.getInstance().getUserModule();
        Bundle args = getArguments();

        final View view = inflater.inflate(R.layout.cx_dialog_fragment_sign_up, container);

        edtUsername = view.findViewById(R.id.username);
        edtPassword = view.findViewById(R.id.password);

        // Must run after userModule is set and both EditTexts are found, because it reads stored
        // users and writes into edtUsername.
        loadUsers();

        mSendCode = view.findViewById(R.id.sendCode);
        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until a RESET_SEND_CODE_BTN message comes back, so the button
                // cannot start a second request during the countdown.
                mSendCode.setEnabled(false);
                String mobile = edtUsername.getText().toString();
                Message refreshMsg = EventCenter.obtainMsg(EventCenter.REFRESH_SIGN_UP_DIALOG,
                        REFRESH_SEND_CODE_BTN);
                Message resetMsg = EventCenter.obtainMsg(EventCenter.REFRESH_SIGN_UP_DIALOG,
                        RESET_SEND_CODE_BTN);
                CommonModule.requestVerificationCode(mobile,
                        refreshMsg, resetMsg);
            }
        });

        registerBtn = view.findViewById(R.id.register);
        // The lambda reads mAgreementCB, which is assigned further down; this works because a
        // click can only happen after onCreateView has returned.
        registerBtn.setOnClickListener(v -> {

            registerBtn.setEnabled(false);

            String userName = edtUsername.getText().toString();
            String password = edtPassword.getText().toString();

            boolean checked = mAgreementCB.isChecked();
            userModule.phoneSignUp(userName, password, checked);
            // When the box is unchecked the button is enabled again right after the call; when
            // checked it stays disabled until handleRefreshView receives
            // RESET_VIEW_AFTER_REGISTER_FAIL.
            if (!checked) {
                registerBtn.setEnabled(true);
            }
        });

        // Hands control back to the login form through UserModule; this dialog does not dismiss
        // itself here.
        view.findViewById(R.id.back2login).setOnClickListener(v -> userModule.formLoginStart());

        mAgreementCB = view.findViewById(R.id.agreement_cb);
        // Must come after mAgreementCB is assigned, because it sets the box's checked state and
        // visibility.
        buildAgreementLabel(view, args);

        boolean allowSpeedSignUp = args.getBoolean(KEY_ALLOW_SPEED_SIGN_UP);
        TextView speedSignUpView = view.findViewById(R.id.speedSignUp);
        // The listener is attached even when the link is hidden; visibility alone decides whether
        // it can be tapped.
        speedSignUpView.setOnClickListener(v -> userModule.speedSignUpStart());

        if (allowSpeedSignUp) {
            speedSignUpView.setVisibility(View.VISIBLE);
        } else {
            speedSignUpView.setVisibility(View.GONE);
        }
        return view;
    }

    private void buildAgreementLabel(View view, Bundle args) {
        boolean showAgreement = args.getBoolean(KEY_SHOW_AGREEMENT);
        boolean defaultCheckAgreement = args.getBoolean(KEY_DEFAULT_CHECK_AGREEMENT);

        TextView agreementLabel = view.findViewById(R.id.agreement_label);
        // When the row is hidden, the box keeps whatever state the layout gives it, and that state
        // is still passed to phoneSignUp.
        if (showAgreement) {
            mAgreementCB.setChecked(defaultCheckAgreement);

            // Both spans cover 0 to the full length, so the whole phrase "用户协议与隐私政策" (user
            // agreement and privacy policy) is drawn in the link color and opens the agreement
            // screen when tapped anywhere.
            SpannableString link = new SpannableString("用户协议与隐私政策");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    userModule.showAgreementActivity();
                }
            };
            link.setSpan(clickableSpan, 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.cx_text_link));
            link.setSpan(colorSpan, 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            agreementLabel.setText("我已阅读并同意");
            agreementLabel.append(link);
            agreementLabel.setMovementMethod(LinkMovementMethod.getInstance());
            mAgreementCB.setVisibility(View.VISIBLE);
            agreementLabel.setVisibility(View.VISIBLE);
        } else {
            mAgreementCB.setVisibility(View.GONE);
            agreementLabel.setVisibility(View.GONE);
        }
    }

    private void loadUsers() {
        List<UserEntity> entities = userModule.getUsers();
        // Only the first stored user is used, and only when its username is not null and does not
        // start with "cx"; otherwise the field stays empty.
        if (!entities.isEmpty()) {
            UserEntity firstUser = entities.get(0);
            if (firstUser.getUsername() != null && !firstUser.getUsername().startsWith(Constant.Prefix_Account)) {
                edtUsername.setText(firstUser.getUsername());
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a real cancel reaches this; the plain dismiss used by show for replacement does
        // not, so replacing the dialog reports no loginCancel.
        super.onCancel(dialog);
        //处理游戏登录结果
        userModule.loginCancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every way of closing, so the countdown started by the send-code button is always
        // stopped here.
        super.onDismiss(dialog);

        //取消倒计时
        CommonModule.cancelRequestCodeCountDown();
    }
}
