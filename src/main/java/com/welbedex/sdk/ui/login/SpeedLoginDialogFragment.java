/*
 * Shows a full-width, undimmed banner at the top of the screen that greets the account from the
 * arguments. When it first starts, it posts event LOGIN_SPEED through EventCenter with the argument
 * bundle after a 3000 ms delay. Until then the player can switch accounts, which calls
 * UserModule.loginSwitch and then showLogin. The player can also open customer service when the
 * layout has that button. show and dismiss find any existing copy by TAG, so only one copy is
 * attached at a time.
 */
package com.welbedex.sdk.ui.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.CustomServiceModule;
import com.welbedex.sdk.module.UserModule;
import com.welbedex.sdk.ui.BaseDialogFragment;
import com.welbedex.sdk.utils.DensityUtil;
import com.welbedex.usdk.WelbeDexUSDK;

// 速登界面
public final class SpeedLoginDialogFragment extends BaseDialogFragment {
    public static final String TAG = "SpeedLoginDialog";
    private UserModule userModule;

    private CustomServiceModule customServiceModule;

    private TextView mTextView;

    /** Set once LOGIN_SPEED is posted, so that a later start of this banner posts no second one. */
    private boolean loginResultPosted;

    public static void show(final Activity activity, final Bundle args) {
        FragmentManager fm = activity.getFragmentManager();
        SpeedLoginDialogFragment dialogFragment = (SpeedLoginDialogFragment) fm.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        dialogFragment = new SpeedLoginDialogFragment();
        dialogFragment.setArguments(args);

        dialogFragment.show(fm, TAG);
    }

    public static void dismiss(final Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        SpeedLoginDialogFragment dialogFragment = (SpeedLoginDialogFragment) fm.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // params is changed in place and only applied by setAttributes below, so every change to it
        // must come before that call.
        params.dimAmount = 0.0f;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.TOP;
        params.windowAnimations = R.style.CXTopSlide;

        window.getDecorView().setBackgroundColor(getResources().getColor(R.color.cx_background));
        // On API 28 and above the window may extend into a display cutout on the short edges, so
        // the top-anchored banner can reach the screen edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        window.setAttributes(params);

        final View view = inflater.inflate(R.layout.cx_dialog_speed_login, container);

        int horizontalPadding = DensityUtil.dip2px(getActivity(), 10.0f);
        // Landscape gets no top padding; portrait clears the status bar plus 10dp, e.g. a 72px
        // status bar at 3x density gives 72 + 30 = 102px.
        int topPadding = isLandscape(window) ? 0 : (getStatusBarHeight(getActivity()) + horizontalPadding);
        view.setPadding(horizontalPadding, topPadding, horizontalPadding, horizontalPadding);

        userModule = SDKInstance.getInstance().getUserModule();
        customServiceModule = SDKInstance.getInstance().getCustomServiceModule();
        mTextView = view.findViewById(R.id.message);
        view.findViewById(R.id.switchAccount).setOnClickListener(v -> {
            userModule.loginSwitch();
            userModule.showLogin();
        });
        Button customServiceBtn = view.findViewById(R.id.CXCustomerService);
        // The null check lets layouts without a customer-service button inflate without errors.
        if (customServiceBtn != null) {
            customServiceBtn.setOnClickListener(v -> {
                WelbeDexUSDK.getInstance().getCXUUser()
                        .openCustomerService(SDKInstance.getInstance().getCurrentActivity());
            });
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created; calling it in
        // onCreateView would be too late.
        setStyle(STYLE_NO_TITLE, R.style.WelbeDexSDKTheme_DialogFullScreen);
    }

    @Override
    public void onStart() {
        super.onStart();

        // mTextView was set in onCreateView, which runs before onStart. onStart runs again each
        // time the fragment starts, but only the first run schedules the delayed LOGIN_SPEED
        // message.
        String account = getArguments().getString(UserModule.KEY_ACCOUNT, "");
        mTextView.setText("欢迎登录，" + account);
        // 延迟发送登录结果
        if (!loginResultPosted) {
            loginResultPosted = true;
            EventCenter.getInstance()
                    .sendMsgDelayed(EventCenter.LOGIN_SPEED,
                            getArguments(), 3000L);
        }
    }
}
