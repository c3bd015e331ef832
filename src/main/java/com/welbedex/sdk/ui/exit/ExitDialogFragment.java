/*
 * Confirmation dialog for leaving the game that reports the user's choice to SDKInstance. The
 * positive button calls exitConfirmed and leaves the dialog open. The cancel button, like the back
 * key, goes through onCancel and calls exitCancel.
 */
package com.welbedex.sdk.ui.exit;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.ui.BaseDialogFragment;

public class ExitDialogFragment extends BaseDialogFragment {

    private static final String TAG = "ExitDialog";

    public static void show(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        ExitDialogFragment fragment = (ExitDialogFragment) fm.findFragmentByTag(TAG);
        // Any earlier exit dialog under the same tag is dismissed before a new one is shown. No
        // arguments are needed.
        if (fragment != null)
            fragment.dismiss();
        fragment = new ExitDialogFragment();
        fragment.show(fm, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Outside touches are ignored, so an accidental tap does not count as a cancel.
        getDialog().setCanceledOnTouchOutside(false);
        View root = inflater.inflate(R.layout.cx_dialog_fragment_exit, container);
        root.findViewById(R.id.positive).setOnClickListener(view -> {
            SDKInstance.getInstance().exitConfirmed();
        });
        root.findViewById(R.id.cancel).setOnClickListener(view -> {
            // Cancelling rather than dismissing routes through onCancel, so the button and the
            // back key share one exitCancel path.
            getDialog().cancel();
        });
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        SDKInstance.getInstance().exitCancel();
    }
}
