/*
 * Presents the account-and-password login form with a dropdown of stored accounts, an optional
 * agreement checkbox and links to password recovery, phone sign-up and, when allowed, speed
 * sign-up. show() packs three flags into the arguments, which onCreateView and buildAgreementLabel
 * read back. The adapter and ListPopupWindow are built in onCreate, then anchored and filled in
 * onCreateView through loadUsers. They report back through mItemListener, which fills the fields,
 * deletes accounts from both the list and storage, and hides the arrow once no account is left. A
 * login click passes the username, password and agreement state to UserModule.loginForm.
 */
package com.welbedex.sdk.ui.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.model.UserEntity;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.UserModule;
import com.welbedex.sdk.ui.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号密码登录界面
 */
public class LoginDialogFragment extends BaseDialogFragment {
    private static final String TAG = "LoginDialog";
    /**
     * Argument keys written by show() and read in onCreateView and buildAgreementLabel; a key that
     * is missing reads as false.
     */
    private static final String KEY_SHOW_AGREEMENT = "KEY_SHOW_AGREEMENT";
    private static final String KEY_DEFAULT_CHECK_AGREEMENT = "KEY_DEFAULT_CHECK_AGREEMENT";
    private static final String KEY_ALLOW_SPEED_SIGN_UP = "KEY_ALLOW_SPEED_SIGN_UP";

    private UserModule userModule;

    private EditText mUsername;
    private EditText mPassword;
    private UsernameAdapter mListAdapter;
    private ListPopupWindow mListPopupWindow;
    private ImageView mArrow;
    private CheckBox mAgreementCB;

    /**
     * Returns the new fragment so the caller can hold on to it; an instance already registered
     * under TAG is dismissed first.
     */
    public static LoginDialogFragment show(Activity activity,
                                           boolean showAgreement,
                                           boolean defaultCheckAgreement,
                                           boolean allowSpeedSignUp) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        LoginDialogFragment dialog = (LoginDialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (null != dialog) {
            dialog.dismiss();
        }
        LoginDialogFragment fragment = new LoginDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_AGREEMENT, showAgreement);
        args.putBoolean(KEY_DEFAULT_CHECK_AGREEMENT, defaultCheckAgreement);
        args.putBoolean(KEY_ALLOW_SPEED_SIGN_UP, allowSpeedSignUp);
        fragment.setArguments(args);

        // 需要传递参数给 DialogFragment 那么必须要在 show 之前调用 Fragment#setArguments 给其设置参数
        fragment.show(fragmentManager, TAG);
        return fragment;
    }

    public static void dismiss(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        LoginDialogFragment dialog = (LoginDialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /*
     * 用户名条目的 Callbacks 接口
     */
    UsernameItemListener mItemListener = new UsernameItemListener() {
        // These callbacks touch views that are only assigned in onCreateView, while the object
        // itself is a field initializer, so it already exists when onCreate hands it to the
        // adapter. A clicked row fills both fields with that account's stored username and
        // password, then closes the dropdown.
        @Override
        public void onUsernameClick(UserEntity clickedUser) {
            mUsername.setText(clickedUser.getUsername());
            mPassword.setText(clickedUser.getPassword());
            mListPopupWindow.dismiss();
        }

        // Removes the entry from the dropdown by id and then from storage; if that empties the
        // list, removeUser triggers onUsersEmpty, which closes the popup and hides the arrow.
        @Override
        public void onDeleteUsernameClick(UserEntity userEntity) {
            mListAdapter.removeUser(userEntity.getId());
            userModule.deleteUserFromDB(userEntity);
        }

        @Override
        public void onUsersEmpty() {
            mListPopupWindow.dismiss();
            mArrow.setVisibility(View.GONE);
        }
    };

    /**
     * The popup is built here with an empty list and gets its anchor and data later in
     * onCreateView, once the username field exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化用户名列表
        mListAdapter = new UsernameAdapter(new ArrayList<>(), mItemListener);
        // 首先构建一个下拉框
        mListPopupWindow = new ListPopupWindow(getActivity());
        mListPopupWindow.setAdapter(mListAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 点击外部不允许消失
        getDialog().setCanceledOnTouchOutside(false);

        userModule = SDKInstance.getInstance().getUserModule();
        Bundle args = getArguments();

        View view = inflater.inflate(R.layout.cx_dialog_fragment_login, container);

        mUsername = view.findViewById(R.id.username);
        mPassword = view.findViewById(R.id.password);

        // 下拉框锚定在用户名输入框上
        mListPopupWindow.setBackgroundDrawable(null);
        mListPopupWindow.setAnchorView(mUsername);

        // Shifts the dropdown 36 pixels down from the anchor field.
        mListPopupWindow.setVerticalOffset(36);
        // 设置为模态
        mListPopupWindow.setModal(true);
        // 点击下拉框
        mArrow = view.findViewById(R.id.arrow);
        mArrow.setOnClickListener((v) -> {
            // 下拉框显示在 mUsername 下方
            mListPopupWindow.show();
            // The list view is only available after show(), so the divider colour and 1-pixel
            // height are applied again on every open.
            mListPopupWindow.getListView().setDivider(new ColorDrawable(0xBBFFFFFF));
            mListPopupWindow.getListView().setDividerHeight(1);
        });

        // 加载用户名列表
        loadUsers();

        CheckBox eyeCheckBox = view.findViewById(R.id.eye);
        // Checked shows the password as visible text; unchecked restores the text class with the
        // masked password variation.
        eyeCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // 密码是否开启可见
            if (isChecked) {
                mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        mAgreementCB = view.findViewById(R.id.agreement_cb);
        // Must run after mAgreementCB is assigned above, since it sets that checkbox's state and
        // visibility.
        buildAgreementLabel(view, args);

        view.findViewById(R.id.login).setOnClickListener(v -> {
            String username = mUsername.getText().toString();
            String password = mPassword.getText().toString();
            // When the agreement row is hidden, buildAgreementLabel leaves the checkbox state
            // untouched, and that state is still sent to loginForm.
            boolean agree = mAgreementCB.isChecked();
            userModule.loginForm(username, password, agree);
        });
        view.findViewById(R.id.findPassword).setOnClickListener(v -> userModule.findPasswordStart());
        view.findViewById(R.id.phoneSignUp).setOnClickListener(v -> userModule.phoneSignUpStart());

        // Taken from the argument set by show(), not from UserModule; the divider may be missing
        // from the layout, hence the null checks below.
        boolean allowSpeedSignUp = args.getBoolean(KEY_ALLOW_SPEED_SIGN_UP);

        TextView speedSignUp = view.findViewById(R.id.speedSignUp);
        // 绑定点击事件
        speedSignUp.setOnClickListener(v -> userModule.speedSignUpStart());
        TextView divider = view.findViewById(R.id.divider);
        // 根据是否允许快速注册显示入口和分割线
        if (allowSpeedSignUp) {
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

        return view;
    }

    /**
     * A user cancel, such as pressing back, reports loginCancel, since touches outside are blocked
     * in onCreateView.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        userModule.loginCancel();
    }

    /**
     * 构建用户协议的CheckBox
     */
    private void buildAgreementLabel(View parent, Bundle args) {
        // With showAgreement false, the checkbox and label are hidden and defaultCheckAgreement is
        // ignored.
        boolean showAgreement = args.getBoolean(KEY_SHOW_AGREEMENT);
        boolean defaultCheckAgreement = args.getBoolean(KEY_DEFAULT_CHECK_AGREEMENT);
        TextView agreementLabel = parent.findViewById(R.id.agreement_label);
        if (showAgreement) {
            // 默认是否选中
            mAgreementCB.setChecked(defaultCheckAgreement);
            // 超链接字符串设置
            SpannableString link = new SpannableString("用户协议与隐私政策");
            // Both spans cover 0 to the text length, so the whole link is clickable and coloured;
            // LinkMovementMethod below is what lets the TextView pass the click to the span.
            link.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 处理点击事件
                    userModule.showAgreementActivity();
                }
            }, 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            link.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cx_text_link)), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置显示字符串
            agreementLabel.setText("我已阅读并同意");
            agreementLabel.append(link);
            agreementLabel.setMovementMethod(LinkMovementMethod.getInstance());
            // 设置显示
            mAgreementCB.setVisibility(View.VISIBLE);
            agreementLabel.setVisibility(View.VISIBLE);
        } else {
            mAgreementCB.setVisibility(View.GONE);
            agreementLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the adapter data with the stored accounts and shows the arrow only when there are
     * any. It relies on mArrow, mUsername and mPassword being assigned already, because an empty
     * list makes setUsers call onUsersEmpty, which hides the arrow.
     */
    private void loadUsers() {
        List<UserEntity> users = userModule.getUsers();
        mListAdapter.setUsers(users);
        if (users.isEmpty()) {
            mArrow.setVisibility(View.GONE);
        } else {
            mArrow.setVisibility(View.VISIBLE);
            UserEntity userEntity = users.get(0);
            // Only the first stored account is prefilled, and only when its username is non-null
            // and starts with "cx"; otherwise the fields stay empty and the user picks from the
            // dropdown.
            if (null != userEntity.getUsername() && userEntity.getUsername().startsWith(Constant.Prefix_Account)) {
                mUsername.setText(userEntity.getUsername());
                mPassword.setText(userEntity.getPassword());
            }
        }
    }

    /*
     * 用户列表
     */
    private static class UsernameAdapter extends BaseAdapter {
        private UsernameItemListener mItemListener;
        private List<UserEntity> mUserEntities;

        /**
         * Keeps the given list reference and the listener through which row clicks, deletes and
         * the empty state are reported back to the fragment.
         */
        UsernameAdapter(List<UserEntity> users, UsernameItemListener itemListener) {
            this.mUserEntities = users;
            this.mItemListener = itemListener;
        }

        /**
         * Swaps in the list reference rather than copying it, refreshes the popup, and reports an
         * empty list; an empty list passed here always triggers onUsersEmpty.
         */
        void setUsers(List<UserEntity> users) {
            this.mUserEntities = users;
            notifyDataSetChanged();
            if (mUserEntities.isEmpty()) {
                mItemListener.onUsersEmpty();
            }
        }

        /**
         * Builds a new list without every entry whose id equals userId, so duplicates of that id
         * are all removed. An unknown id leaves the contents unchanged but still refreshes.
         */
        void removeUser(String userId) {
            List<UserEntity> oldUserEntities = mUserEntities;
            List<UserEntity> newUserEntities = new ArrayList<>();
            for (UserEntity oldUserEntity : oldUserEntities) {
                if (!oldUserEntity.getId().equals(userId)) {
                    newUserEntities.add(oldUserEntity);
                }
            }
            setUsers(newUserEntities);
        }

        @Override
        public int getCount() {
            return mUserEntities.size();
        }

        @Override
        public UserEntity getItem(int i) {
            return mUserEntities.get(i);
        }

        /**
         * The position doubles as the item id, so ids shift when entries are removed.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the passed row when there is one. Both click listeners are bound again on every
         * call, so a reused row acts on the entity now at position i.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View rowView = view;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                rowView = inflater.inflate(R.layout.cx_spinner_dropdown_item_username, viewGroup, false);
            }

            final UserEntity userEntity = getItem(i);
            TextView usernameTv = rowView.findViewById(R.id.username);
            usernameTv.setText(userEntity.getUsername());
            rowView.findViewById(R.id.delete).setOnClickListener((v) -> mItemListener.onDeleteUsernameClick(userEntity));
            rowView.setOnClickListener((v) -> mItemListener.onUsernameClick(userEntity));

            return rowView;
        }
    }

    /**
     * Callbacks from the dropdown rows and the adapter back to the fragment that owns them.
     */
    public interface UsernameItemListener {

        void onUsernameClick(UserEntity clickedUser);

        void onDeleteUsernameClick(UserEntity deletedUser);

        void onUsersEmpty();
    }
}
