/*
 * Shows a non-cancelable message dialog whose only control is an OK button, with the text given
 * either as a string or as a string resource id. Both show overloads replace any dialog already
 * under the same tag and store the text plus a single callback id in the arguments. On dismissal
 * that id is passed to EventCenter.sendMsg, but only when it is positive.
 */
package com.welbedex.sdk.ui.components;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.ui.BaseDialogFragment;

public class TipDialogFragment extends BaseDialogFragment {

    private static final String TAG = "TipDialog";

    private static final String TIP_STRING = "TIP_STRING";
    private static final String TIP_RES_ID = "TIP_RES_ID";
    private static final String CALLBACK_ON_NEXT = "CALLBACK_ON_NEXT";

    private TextView messageTV;

    public static void show(Activity activity, String tip, int callbackOnNext) {
        FragmentManager fm = activity.getFragmentManager();
        // Any earlier tip under TAG is dismissed before the new one is shown.
        TipDialogFragment fragment = (TipDialogFragment) fm.findFragmentByTag(TAG);
        if (fragment != null)
            fragment.dismiss();
        fragment = new TipDialogFragment();
        Bundle args = new Bundle();
        args.putString(TIP_STRING, tip);
        args.putInt(CALLBACK_ON_NEXT, callbackOnNext);
        fragment.setArguments(args);
        fragment.show(fm, TAG);
    }

    /**
     * This overload stores no TIP_STRING, and the string overload stores no TIP_RES_ID.
     * onCreateView tells them apart by which key is present.
     */
    public static void show(Activity activity, int tipResId, int callbackOnNext) {
        FragmentManager fm = activity.getFragmentManager();
        TipDialogFragment fragment = (TipDialogFragment) fm.findFragmentByTag(TAG);
        if (fragment != null)
            fragment.dismiss();
        fragment = new TipDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TIP_RES_ID, tipResId);
        args.putInt(CALLBACK_ON_NEXT, callbackOnNext);
        fragment.setArguments(args);
        fragment.show(fm, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        Bundle args = getArguments();
        View root = inflater.inflate(R.layout.cx_dialog_fragment_tip, container);

        // 去掉close按钮
        View close = root.findViewById(R.id.close);
        // The tip layout has a close button. Hiding it, together with setCancelable(false), leaves
        // OK as the only way to close the dialog.
        close.setVisibility(View.GONE);

        messageTV = root.findViewById(R.id.message);
        // A missing TIP_RES_ID reads as -1, so a resource id is used only when it is positive. For
        // example, show(activity, "Done", 0) stores no id, reads -1 and displays "Done".
        int tipResId = args.getInt(TIP_RES_ID, -1);
        if (tipResId > 0) {
            messageTV.setText(tipResId);
        }
        else {
            messageTV.setText(args.getString(TIP_STRING));
        }
        Button ok = root.findViewById(R.id.ok_btn);
        ok.setOnClickListener(view -> {
            dismiss();
        });
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Bundle args = getArguments();
        // getInt yields 0 when the key is unset. A value of 0 or a negative id means no follow-up
        // message, so show(..., 0) sends nothing.
        int callbackOnNext = args.getInt(CALLBACK_ON_NEXT);
        if (callbackOnNext > 0)
            EventCenter.getInstance().sendMsg(callbackOnNext);
    }
}
