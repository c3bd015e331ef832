/*
 * Shows an update notice whose text comes from the tip argument and whose OK button opens the
 * given URL through an ACTION_VIEW intent. A forced update hides the close button and makes the
 * dialog non-cancelable, so OK is the only control left. Whenever the dialog is dismissed, the
 * list of integers passed to show() is handed to EventCenter.sendMsgQueue.
 */
package com.welbedex.sdk.ui.update;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.ui.BaseDialogFragment;

import java.util.ArrayList;

public class UpdateDialogFragment extends BaseDialogFragment {

    private static final String TAG = "UpdateDialog";

    private static final String FORCE = "FORCE";

    private static final String UPDATE_TIP = "UPDATE_TIP";

    private static final String URL = "URL";

    private static final String CALLBACKS_ON_NEXT = "CALLBACKS_ON_NEXT";

    /**
     * Any instance already under TAG is dismissed first, and its onDismiss still sends that
     * instance's own callbacks before the new dialog appears.
     */
    public static void show(Activity activity, boolean force, String tip, String url, ArrayList<Integer> callbacks) {
        FragmentManager fm = activity.getFragmentManager();
        UpdateDialogFragment dialog = (UpdateDialogFragment) fm.findFragmentByTag(TAG);

        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new UpdateDialogFragment();
        Bundle data = new Bundle();
        data.putBoolean(FORCE, force);
        data.putString(UPDATE_TIP, tip);
        data.putString(URL, url);
        data.putIntegerArrayList(CALLBACKS_ON_NEXT, callbacks);
        dialog.setArguments(data);
        dialog.show(fm, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle data = getArguments();
        getDialog().setCanceledOnTouchOutside(false);
        boolean force = data.getBoolean(FORCE);
        // With force true, neither the back key nor an outside tap can close the dialog.
        setCancelable(!force);
        final View root = inflater.inflate(R.layout.cx_dialog_fragment_tip, container);
        Button closeBtn = root.findViewById(R.id.close);
        if (force) {
            closeBtn.setVisibility(View.GONE);
        } else {
            // cancel() goes through onDismiss as well, so closing by this button still sends the
            // callbacks.
            closeBtn.setOnClickListener(v -> {
                getDialog().cancel();
            });
        }
        ((TextView)root.findViewById(R.id.title)).setText("更新提示");
        ((TextView)root.findViewById(R.id.message)).setText(data.getString(UPDATE_TIP));
        Button okBtn = root.findViewById(R.id.ok_btn);
        final String url = data.getString(URL);
        // OK only opens the URL and leaves the dialog showing, so a forced dialog stays open when
        // the user returns.
        okBtn.setOnClickListener(v -> {
            openBrowser(url);
        });

        return root;
    }

    /**
     * Runs on every dismissal, whether by the close button or by replacement in show(), and reads
     * the list from the arguments, so it sends whatever list show() was given.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ArrayList<Integer> callbacks = getArguments().getIntegerArrayList(CALLBACKS_ON_NEXT);
        EventCenter.getInstance().sendMsgQueue(callbacks);
    }


    /**
     * The URL's scheme decides which app handles the view intent.
     */
    private void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
