/*
 * Fetches billboards from the data source at two moments: after init with timing "launched" and no
 * uid, and after login with timing "login", the token and the caller's uid. Both loaders end in
 * checkBillboardToShow, which either sends msgQueue straight to EventCenter or shows one billboard
 * dialog and hands the queue to it. A load failure is reported as an init or login failure on
 * SDKInstance, and the queue is not sent on that path.
 */
package com.welbedex.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.local.BillboardDataSource;
import com.welbedex.sdk.data.model.BillboardEntity;
import com.welbedex.sdk.data.remote.req.GetBillboardsParams;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.ui.billboard.BillboardDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BillboardModule {
    private static final String TAG = "BillboardModule";
    /**
     * Obtained once in the constructor from BillboardDataSource.getInstance; every load, read and
     * update in this class goes through it.
     */
    private BillboardDataSource billboardDataSource;

    public BillboardModule(Context context) {
        billboardDataSource = BillboardDataSource.getInstance(context);
    }

    public void loadBillboardAfterInit(boolean isAdult, ArrayList<Integer> msgQueue){
        Context context = SDKInstance.getInstance().getAppContext();
        GetBillboardsParams param = new GetBillboardsParams(context);
        param.setTiming(Constant.BILLBOARD_TIMING_LAUNCHED);
        param.setAge(isAdult);
        // Passes an empty uid here, while the login path passes the caller's uid.
        billboardDataSource.loadBillboards("", param, new BillboardDataSource.LoadCallback() {
            @Override
            public void onSuccess(List<BillboardEntity> billboardsToShow) {
                // The list given to the callback is not used; checkBillboardToShow reads the
                // pending list from the data source again.
                checkBillboardToShow(msgQueue);
            }

            @Override
            public void onFail(String message) {
                SDKInstance.getInstance().initFail(message);
            }
        });
    }

    public void loadBillboardAfterLogin(String uid, String token, boolean isAdult, ArrayList<Integer> msgQueue){
        Context context = SDKInstance.getInstance().getAppContext();
        GetBillboardsParams param = new GetBillboardsParams(context);
        param.setToken(token);
        param.setTiming(Constant.BILLBOARD_TIMING_LOGIN);
        param.setAge(isAdult);
        billboardDataSource.loadBillboards(uid, param, new BillboardDataSource.LoadCallback() {
            @Override
            public void onSuccess(List<BillboardEntity> billboardsToShow) {
                Log.d(TAG, "onSuccess--> billboardsToShow:" + billboardsToShow);
                checkBillboardToShow(msgQueue);
            }

            @Override
            public void onFail(String message) {
                SDKInstance.getInstance().loginFail(message);
            }
        });
    }

    /**
     * With nothing to show, the queue is sent unchanged. Otherwise CHECK_BILLBOARD_TO_SHOW is
     * inserted at index 0 so it comes before the caller's entries, and the queue travels with the
     * dialog instead of being sent here.
     */
    public void checkBillboardToShow(ArrayList<Integer> msgQueue){
        List<BillboardEntity> billboardsToShow = billboardDataSource.getBillboardsToShow();
        if(billboardsToShow.isEmpty()){
            EventCenter.getInstance().sendMsgQueue(msgQueue);
        } else{
            msgQueue.add(0, EventCenter.CHECK_BILLBOARD_TO_SHOW);
            Activity activity = SDKInstance.getInstance().getCurrentActivity();
            //对于同时有多个弹窗需要展示的弹窗，本次登录只需展示一个
            BillboardEntity billboard = billboardsToShow.get(0);
            BillboardDialogFragment.show(activity, billboard, msgQueue);
            // Records the billboard as shown under the current UserModule uid right after the
            // dialog is requested.
            updateShowedBillboard(billboard);
        }
    }

    public void updateShowedBillboard(BillboardEntity billboard){
        UserModule userModule = SDKInstance.getInstance().getUserModule();
        billboardDataSource.updateShowedBillboard(billboard, userModule.getUid());
    }
}
