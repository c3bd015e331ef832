/*
 * Shows a full-width panel that slides in from the top with an account and password, and lets the
 * user save that text as an image in the gallery. The save button checks the storage-write
 * permission: the first attempt requests it, later denials show a toast, and once granted
 * doScreenShot draws the message TextView into a bitmap and inserts it through MediaStore. Message
 * DISMISS_CURRENT_DIALOG is posted to EventCenter 10 s after each resume. It is withdrawn when
 * saving starts or the panel closes, and posted again if saving fails. On dismissal the stored
 * callback queue is sent.
 */
package com.welbedex.sdk.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.ui.BaseDialogFragment;
import com.welbedex.sdk.utils.DensityUtil;
import com.welbedex.sdk.utils.PackageUtil;

import java.util.ArrayList;

public class BackupInfoDialogFragment extends BaseDialogFragment {

    private static final String TAG = "BackupInfoDialog";

    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";

    private static final String CALLBACK_QUEUE_ON_NEXT = "CALLBACK_QUEUE_ON_NEXT";

    /**
     * Request code for the permission request. It also forms part of the shared-preferences key,
     * giving "PermissionFirstTime1002".
     */
    public static final int PERMISSION_REQUEST = 1002;
    /**
     * 10 s in milliseconds, the delay used every time message DISMISS_CURRENT_DIALOG is
     * posted.
     */
    private static final long ACTIVE_TIME = 10 * 1000L;

    /**
     * Held so the static doScreenShot can reach the text shown by the current instance.
     */
    private TextView mTextView;

    public static void show(Activity activity, String account, String password, ArrayList<Integer> callbackQueue) {
        FragmentManager fm = activity.getFragmentManager();
        BackupInfoDialogFragment fragment = (BackupInfoDialogFragment) fm.findFragmentByTag(TAG);
        if (fragment != null)
            fragment.dismiss();
        fragment = new BackupInfoDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ACCOUNT, account);
        args.putString(KEY_PASSWORD, password);
        args.putIntegerArrayList(CALLBACK_QUEUE_ON_NEXT, callbackQueue);
        fragment.setArguments(args);
        fragment.show(fm, TAG);
    }

    /**
     * Closes the showing panel from outside the fragment. Does nothing when no panel is shown
     * under TAG.
     */
    public static void dismiss(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        BackupInfoDialogFragment fragment = (BackupInfoDialogFragment) fm.findFragmentByTag(TAG);
        if (fragment != null)
            fragment.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.WelbeDexSDKTheme_DialogFullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // No dimming of the game behind it. The window is full width, wraps its content in height,
        // and is pinned to the top with the top-slide animation.
        params.dimAmount = 0;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.windowAnimations = R.style.CXTopSlide;

        window.getDecorView().setBackgroundColor(getResources().getColor(R.color.cx_background));
        // On API 28 and above the window may extend into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The edits made to params only take effect once they are written back here.
        window.setAttributes(params);
        View root = inflater.inflate(R.layout.cx_dialog_backup_info, container);
        int extendPadding = DensityUtil.dip2px(getActivity(), 10);
        // Padding is 10 dp on every side except the top. The top is 0 in landscape and status bar
        // height plus 10 dp in portrait, so the text clears the status bar.
        root.setPadding(extendPadding, isLandscape(window) ? 0 : (getStatusBarHeight(getActivity()) + extendPadding), extendPadding, extendPadding);

        mTextView = root.findViewById(R.id.message);
        Bundle args = getArguments();
        String account = args.getString(KEY_ACCOUNT);
        String password = args.getString(KEY_PASSWORD);
        mTextView.setText(buildBackupText(account, password));

        root.findViewById(R.id.close).setOnClickListener(view -> {
            dismiss();
        });
        Context context = getActivity();
        root.findViewById(R.id.save).setOnClickListener(view -> {
            // The permission is checked again on every tap, since it can change while the panel is
            // open.
            boolean noPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED);

            if (noPermission) {
                // The flag defaults to true when the key was never stored, and that value leads to
                // the permission request.
                boolean firstTime = context.getSharedPreferences("PermissionFirstTime", Context.MODE_PRIVATE).getBoolean("PermissionFirstTime" + PERMISSION_REQUEST, true);
                if (firstTime) { // 首次申请权限
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
                    // The pending DISMISS_CURRENT_DIALOG message is withdrawn while the permission
                    // prompt is up.
                    EventCenter.getInstance().removeMsg(EventCenter.DISMISS_CURRENT_DIALOG);
                }
                else {
                    SDKInstance.getInstance().showToastAtCenter("缺少写入相册权限，请自行截图保存");
                }
            }
            else { // 截图保存
                // Permission is already granted, so the pending DISMISS_CURRENT_DIALOG is stopped
                // and the image is saved right away.
                EventCenter.getInstance().removeMsg(EventCenter.DISMISS_CURRENT_DIALOG);
                doScreenShot(getActivity());
            }

        });
        return root;
    }

    public static void doScreenShot(Activity activity) {

        // Finds the showing instance by TAG and does nothing when none is present.
        BackupInfoDialogFragment fragment = (BackupInfoDialogFragment) activity.getFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            // Draws the message TextView, as it currently appears, into an RGB_565 bitmap.
            Bitmap bitmap = fragment.buildBitmapFromView(fragment.mTextView);


            Context context = fragment.getActivity().getApplicationContext();
            String appName = PackageUtil.getAppName(context);
            // insertImage returns the new image's URI string, or null on failure. The app name is
            // the title and the fixed text is the description.
            String result = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, appName, "账号信息");

            // On success the panel closes, which also sends the callback queue. On failure
            // DISMISS_CURRENT_DIALOG is scheduled again 10 s out and the panel stays open.
            if (result != null) {
                SDKInstance.getInstance().showToastAtCenter("保存成功");
                fragment.dismiss();
            }
            else {
                SDKInstance.getInstance().showToastAtCenter("保存失败，请自行截图保存");
                EventCenter.getInstance().sendMsgDelayed(EventCenter.DISMISS_CURRENT_DIALOG, ACTIVE_TIME);
            }

            // The bitmap is recycled in both branches once insertImage has returned.
            bitmap.recycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from the permission prompt, schedules
        // DISMISS_CURRENT_DIALOG again 10 s later.
        EventCenter.getInstance().sendMsgDelayed(EventCenter.DISMISS_CURRENT_DIALOG, ACTIVE_TIME);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any pending DISMISS_CURRENT_DIALOG is removed first so it cannot fire after the panel is
        // gone. Then the queue stored at show time is sent.
        EventCenter.getInstance().removeMsg(EventCenter.DISMISS_CURRENT_DIALOG);
        ArrayList<Integer> queue = getArguments().getIntegerArrayList(CALLBACK_QUEUE_ON_NEXT);
        EventCenter.getInstance().sendMsgQueue(queue);
    }

    private String buildBackupText(String account, String password) {
        Window window = getActivity().getWindow();
        // In landscape, account and password share one line separated by a space. In portrait they
        // sit on two lines.
        return "账号 " + account
                + (isLandscape(window) ? " " : "\n")
                + "密码 " + password;
    }

    private Bitmap buildBitmapFromView(View view) {
        if (view == null)
            return null;
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(returnedBitmap);
        // Shifts the canvas by the view's scroll offset so the visible area, not the top-left of
        // the content, lands at the bitmap origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return returnedBitmap;
    }
}
