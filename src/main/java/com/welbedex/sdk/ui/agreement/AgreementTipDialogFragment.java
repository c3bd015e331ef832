/*
 * A non-cancellable dialog that asks the player to accept the user agreement and privacy policy.
 * The policy name is a tappable link that opens the agreement screen through UserModule. show
 * replaces any dialog already shown under the same tag and passes the onNext list and an update
 * flag as fragment arguments. Declining once swaps in a firmer message, and declining again opens
 * the SDK exit dialog. Accepting hands the onNext list to UserModule.agreeAgreementToServer.
 */
package com.welbedex.sdk.ui.agreement;

import android.app.Activity;
import android.app.FragmentManager;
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
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.UserModule;
import com.welbedex.sdk.ui.BaseDialogFragment;

import java.util.ArrayList;

public class AgreementTipDialogFragment extends BaseDialogFragment {

    private static final String CALLBACK_QUEUE_ON_NEXT = "CALLBACK_QUEUE_ON_NEXT";
    private static final String AGREEMENT_TIPS_IS_UPDATE = "AGREEMENT_TIPS_IS_UPDATE";

    public static void show(final Activity activity,
                            final ArrayList<Integer> onNext,
                            boolean isUpdate) {
        FragmentManager fragmentManager = activity.getFragmentManager();

        AgreementTipDialogFragment dialog =
                (AgreementTipDialogFragment) fragmentManager.findFragmentByTag(TAG);

        // Dismissing the earlier instance first keeps at most one of these dialogs under TAG, so
        // repeated calls show only the newest.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new AgreementTipDialogFragment();

        // The values travel in the arguments Bundle rather than in fields because the framework
        // restores fragment arguments when it recreates the fragment.
        Bundle args = new Bundle();
        args.putIntegerArrayList(CALLBACK_QUEUE_ON_NEXT, onNext);
        args.putBoolean(AGREEMENT_TIPS_IS_UPDATE, isUpdate);

        dialog.setArguments(args);

        dialog.show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With cancel disabled, back presses and outside taps do not close the dialog, so only the
        // two buttons drive the flow.
        setCancelable(false);
        userModule = SDKInstance.getInstance().getUserModule();
        View view = inflater.inflate(R.layout.cx_dialog_fragment_agreement_tip, container);
        mContentText = view.findViewById(R.id.message);
        mCancelBtn = view.findViewById(R.id.cancel);
        mPositiveBtn = view.findViewById(R.id.positive);

        SpannableString spannableString = new SpannableString("用户协议与隐私政策");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                userModule.showAgreementActivity();
            }
        };

        // Both spans cover the whole phrase, from 0 to its length, so any tap on it opens the
        // agreement and all of it takes the link colour.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cx_text_link)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (getArguments().getBoolean(AGREEMENT_TIPS_IS_UPDATE)) {
            mContentText.setText("亲爱的玩家你好，本游戏用户协议与隐私政策升级，请你查看并仔细阅读最新版本");
        } else {
            mContentText.setText("亲爱的玩家你好，请你查看并仔细阅读");
        }

        mContentText.append(spannableString);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        mContentText.setMovementMethod(LinkMovementMethod.getInstance());

        // The first cancel tap rebuilds the message and then replaces this very listener, so a
        // second tap goes to showExitDialog instead of repeating the warning.
        mCancelBtn.setOnClickListener((cancelBtnView) -> {
            mContentText.setText("您需要同意");
            SpannableString spannableString1 = new SpannableString("本协议");
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    userModule.showAgreementActivity();
                }
            };

            spannableString1.setSpan(clickableSpan1, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cx_text_link)), 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mContentText.append(spannableString1);
            mContentText.append("才能继续体验本游戏。请您仔细考虑喔~");
            mContentText.setMovementMethod(LinkMovementMethod.getInstance());

            mCancelBtn.setOnClickListener((cancelView) -> {
                SDKInstance.getInstance().showExitDialog();
            });
        });

        // The list is read once here and captured by the listener, so every tap passes the same
        // list instance.
        ArrayList<Integer> callbackQueueOnNext = getArguments().getIntegerArrayList(CALLBACK_QUEUE_ON_NEXT);
        mPositiveBtn.setOnClickListener((positiveBtnView) -> {
            userModule.agreeAgreementToServer(callbackQueueOnNext);
        });

        return view;
    }

    private static final String TAG = "AgreementTipDialog";
    UserModule userModule;
    private TextView mContentText;
    private Button mCancelBtn;
    private Button mPositiveBtn;
}
