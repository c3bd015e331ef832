/*
 * Shows a one-tap sign-up dialog. show() replaces any dialog already registered under TAG and
 * passes two agreement flags in the fragment arguments, and onCreateView reads those flags to
 * build the view. The enter button calls userModule.speedSignUp with the checkbox state and stays
 * disabled until either the box was unchecked or handleRefreshView receives
 * RESET_VIEW_AFTER_REGISTER_FAIL. The other links hand control to the user module's login-form or
 * phone sign-up flows, and cancelling the dialog reports loginCancel.
 */
package com.welbedex.sdk.ui.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.UserModule;
import com.welbedex.sdk.ui.BaseDialogFragment;

public class SpeedSignUpDialogFragment extends BaseDialogFragment {

    /**
     * Serves both as the public identifier and as the fragment-manager tag that show() uses to
     * find an existing instance.
     */
    public static final String TAG = "SpeedSignUpDialog";

    private static final String KEY_SHOW_AGREEMENT = "KEY_SHOW_AGREEMENT";

    private static final String KEY_DEFAULT_CHECK_AGREEMENT = "KEY_DEFAULT_CHECK_AGREEMENT";

    private UserModule userModule;

    private Button enterGameBtn;

    private CheckBox mAgreementCB;

    /**
     * A dialog found under TAG is dismissed before the new one is added, so this entry point never
     * stacks two of them. The flags travel in the arguments Bundle rather than in fields so that
     * they survive fragment re-creation.
     */
    public static void show(Activity activity, boolean showAgreementCheckBox,
                            boolean defaultCheckAgreement) {
        FragmentManager fm = activity.getFragmentManager();
        SpeedSignUpDialogFragment dialog = (SpeedSignUpDialogFragment) fm.findFragmentByTag(TAG);

        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new SpeedSignUpDialogFragment();
        Bundle data = new Bundle();
        data.putBoolean(KEY_SHOW_AGREEMENT, showAgreementCheckBox);
        data.putBoolean(KEY_DEFAULT_CHECK_AGREEMENT, defaultCheckAgreement);
        dialog.setArguments(data);
        dialog.show(fm, TAG);
    }

    @Override
    public void handleRefreshView(int what, int arg1, int arg2, Bundle data) {
        super.handleRefreshView(what, arg1, arg2, data);
        // re-enable the enter button once the sign-up attempt has been answered
        if (what == EventCenter.RESET_VIEW_AFTER_REGISTER_FAIL) {
            enterGameBtn.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Taps outside the dialog are ignored, so the user has to leave through its buttons or a
        // cancel.
        getDialog().setCanceledOnTouchOutside(false);
        Bundle configData = getArguments();
        // userModule is assigned here, before any listener that uses it can fire, and onCancel
        // also depends on it being set.
        userModule = SDKInstance.getInstance().getUserModule();

        View root = inflater.inflate(R.layout.cx_dialog_fragment_speed_signup, container);

        mAgreementCB = root.findViewById(R.id.agreement_cb);
        enterGameBtn = root.findViewById(R.id.enter_game);

        enterGameBtn.setOnClickListener((View v) -> {
            // Disabling on tap blocks a second submission while the sign-up request is pending.
            enterGameBtn.setEnabled(false);
            boolean isChecked = mAgreementCB.isChecked();
            userModule.speedSignUp(isChecked);
            // With the box unchecked, the button is turned back on at once. With it checked, the
            // button stays off until handleRefreshView sees
            // RESET_VIEW_AFTER_REGISTER_FAIL.
            if (!isChecked) {
                enterGameBtn.setEnabled(true);
            }
        });
        // This must run after mAgreementCB is assigned, because it sets the checkbox's checked
        // state and visibility.
        buildAgreementLabel(root, configData);

        root.findViewById(R.id.back2login).setOnClickListener((View v) -> {
            userModule.formLoginStart();
        });
        root.findViewById(R.id.phoneSignUp).setOnClickListener((View v) -> {
            userModule.phoneSignUpStart();
        });

        return root;
    }

    /**
     * When the agreement is hidden, the checkbox is only made GONE and keeps whatever checked
     * state the layout gives it, and the enter button still sends that state.
     */
    private void buildAgreementLabel(View root, Bundle data) {
        boolean showAgreement = data.getBoolean(KEY_SHOW_AGREEMENT);
        boolean checked = data.getBoolean(KEY_DEFAULT_CHECK_AGREEMENT);
        TextView agreementLabelTV = root.findViewById(R.id.agreement_label);
        if (showAgreement) {
            mAgreementCB.setChecked(checked);
            // Both spans cover 0 to length, so the whole phrase is a single link-coloured,
            // clickable area.
            final SpannableString agreementText = new SpannableString("用户协议与隐私政策");
            agreementText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    userModule.showAgreementActivity();
                }
            }, 0, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cx_text_link)),
                    0, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Using setText followed by append keeps the fixed prefix as plain text, and only the
            // appended spannable part reacts to taps.
            agreementLabelTV.setText("我已阅读并同意");
            agreementLabelTV.append(agreementText);
            // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpan.
            agreementLabelTV.setMovementMethod(LinkMovementMethod.getInstance());
            mAgreementCB.setVisibility(View.VISIBLE);
            agreementLabelTV.setVisibility(View.VISIBLE);
        } else {
            mAgreementCB.setVisibility(View.GONE);
            agreementLabelTV.setVisibility(View.GONE);
        }
    }

    /**
     * onCancel fires only for a cancel, not for a plain dismiss(), so the replacement in show()
     * does not report loginCancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        userModule.loginCancel();
    }
}
