/*
 * Collects a real name and an ID card number and sends them to the minors-limit module for
 * verification. Callers use the static show and dismiss helpers, which find any existing copy by
 * tag and dismiss it, so at most one copy is attached to the activity. The arguments bundle sets
 * whether the dialog can be closed, which tip resource is shown, the prefilled fields and the
 * button label. The submit button stays disabled from the click until handleRefreshView receives
 * EventCenter.ENABLE_BTN. A cancel sends the argument callback queue through EventCenter instead
 * of verifying.
 */
package com.welbedex.sdk.ui.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.MinorsLimitModule;
import com.welbedex.sdk.ui.BaseDialogFragment;

import java.util.ArrayList;

public class RealNameVerify_1DialogFragment extends BaseDialogFragment {

    public static final String CALLBACK_QUEUE_ON_NEXT = "CALLBACK_QUEUE_ON_NEXT";
    public static final String KEY_TIP = "KEY_TIP";
    public static final String KEY_CANCELABLE = "KEY_CANCELABLE";
    public static final String KEY_REAL_NAME = "KEY_REAL_NAME";
    public static final String KEY_ID_CARD_NUMBER = "KEY_ID_CARD_NUMBER";
    public static final String KEY_SHOW_BIND_PHONE = "KEY_SHOW_BIND_PHONE";
    private static final String TAG = "RealNameVerify_1Dialog";

    private EditText mRealName;
    private EditText mIdCardNumber;
    private Button nextStepBtn;

    /**
     * Read from the CALLBACK_QUEUE_ON_NEXT argument and used in two places: it goes to
     * verifyRealNameToServer on submit and is replayed through EventCenter on cancel.
     */
    private ArrayList<Integer> callbackQueueOnNext;

    private MinorsLimitModule minorsLimitModule;

    public static void show(final Activity activity, final Bundle args) {
        FragmentManager fm = activity.getFragmentManager();
        // A new instance always replaces the old one, so the new arguments take effect; the old
        // one is removed with dismiss, which does not run its onCancel.
        RealNameVerify_1DialogFragment dialogFragment = (RealNameVerify_1DialogFragment) fm.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        dialogFragment = new RealNameVerify_1DialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.show(fm, TAG);
    }

    public static void dismiss(final Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        RealNameVerify_1DialogFragment dialogFragment = (RealNameVerify_1DialogFragment) fm.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void handleRefreshView(int what, int arg1, int arg2, Bundle data) {
        // The base class handles every message first; this override only re-enables the submit
        // button that the click listener disabled.
        super.handleRefreshView(what, arg1, arg2, data);

        // 实名验证请求结束，恢复按钮
        if (what == EventCenter.ENABLE_BTN) {
            nextStepBtn.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();

        minorsLimitModule = SDKInstance.getInstance().getMinorsLimitModule();

        // Taps outside never cancel, even when KEY_CANCELABLE is true, so only the close button or
        // the back key can lead to onCancel.
        getDialog().setCanceledOnTouchOutside(false);

        final View view = inflater.inflate(R.layout.cx_dialog_fragment_real_name_verify_1, container);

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

        mRealName = view.findViewById(R.id.user_real_name);
        mIdCardNumber = view.findViewById(R.id.id_card_number);

        mRealName.setText(args.getString(KEY_REAL_NAME, ""));
        mIdCardNumber.setText(args.getString(KEY_ID_CARD_NUMBER, ""));

        // Final so the click lambda can use it; it picks the label here and is passed unchanged to
        // verifyRealNameToServer.
        final boolean showBindPhone = args.getBoolean(KEY_SHOW_BIND_PHONE);

        nextStepBtn = view.findViewById(R.id.next_step);
        if (showBindPhone) {
            nextStepBtn.setText(R.string.cx_next_step);
        } else {
            nextStepBtn.setText(R.string.cx_verify_button_tip);
        }

        callbackQueueOnNext = args.getIntegerArrayList(CALLBACK_QUEUE_ON_NEXT);

        nextStepBtn.setOnClickListener(v -> {
            // 提交服务器验证
            nextStepBtn.setEnabled(false);

            // Only surrounding spaces are removed; nothing else is checked here, so empty fields
            // reach the module as empty strings.
            String name = mRealName.getText().toString().trim();
            String idCardNumber = mIdCardNumber.getText().toString().trim();
            minorsLimitModule.verifyRealNameToServer(name, idCardNumber, showBindPhone, callbackQueueOnNext);
        });

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
    }
}
