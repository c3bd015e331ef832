/*
 * Fetches billboards from the remote service, keeps those that the stored show history still
 * allows for a given uid, and hands the list to a callback on the main thread. loadBillboards
 * moves from the network executor to a Retrofit enqueue, then to the disk executor for the
 * greenDAO history reads and the frequency filter, then to the main thread for the result. The
 * kept items live in the shared billboardsToShow list. updateShowedBillboard takes an item out of
 * that list and records it with the uid and today's date, so later loads leave it out.
 */
package com.welbedex.sdk.data.local;

import android.content.Context;
import android.util.Log;

import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.greendao.BillboardEntityDao;
import com.welbedex.sdk.data.model.BillboardEntity;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.WelbeDexService;
import com.welbedex.sdk.data.remote.req.GetBillboardsParams;
import com.welbedex.sdk.data.remote.res.GetBillboardsResult;
import com.welbedex.sdk.internal.executor.AppExecutors;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillboardDataSource {
    private static final String TAG = "BillboardDataSource";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile BillboardDataSource INSTANCE = null;
    private BillboardEntityDao billboardEntityDao;
    private WelbeDexService client;

    /**
     * Replaced on the main thread by the items each load keeps. The same list object goes to
     * onSuccess and is returned by getBillboardsToShow, so callers see later removals made by
     * updateShowedBillboard.
     */
    List<BillboardEntity> billboardsToShow = new ArrayList<>();

    private BillboardDataSource(BillboardEntityDao billboardEntityDao, WelbeDexService client) {
        this.billboardEntityDao = billboardEntityDao;
        this.client = client;
    }

    /**
     * The context is used only on the first call, to open CXDatabase; later calls return the
     * cached instance and ignore it.
     */
    public static BillboardDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (BillboardDataSource.class) {
                if (INSTANCE == null) {
                    CXDatabase database = CXDatabase.getInstance(context);
                    BillboardEntityDao billboardEntityDao = database.getDaoSession().getBillboardEntityDao();
                    INSTANCE = new BillboardDataSource(billboardEntityDao, ActionCenter.getClient());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<BillboardEntity> getBillboardsToShow() {
        return billboardsToShow;
    }

    public interface LoadCallback {
        void onSuccess(List<BillboardEntity> billboards);

        void onFail(String errmsg);
    }

    /**
     * The uid selects whose show history filters the result. Both callbacks always run on the main
     * thread, and neither runs if the call was cancelled.
     */
    public void loadBillboards(final String uid, GetBillboardsParams params, final LoadCallback callback) {

        AppExecutors.getInstance().networkIO().execute(() -> {
            //获取公告数据
            client.doGetBillboards(params).enqueue(new Callback<GetBillboardsResult>() {
                @Override
                public void onResponse(Call<GetBillboardsResult> call, Response<GetBillboardsResult> response) {
                    AppExecutors.getInstance().diskIO().execute(() -> {
                        // A cancelled call ends here with no callback at all.
                        if (call.isCanceled()) return;
                        GetBillboardsResult result = response.body();
                        // Retrofit gives a null body for non-2xx responses, so those also report
                        // onFail with a fixed message.
                        if (result == null) {
                            AppExecutors.getInstance().mainThread().execute(() -> callback.onFail("返回结果错误"));
                            return;
                        }
                        List<BillboardEntity> billboards = result.getBillboards();
                        //从数据库读取已展示过的公告
                        Set<Integer> todayBillBoardsId = getTodayBillBoardsIdFromDBSync(uid);
                        Set<Integer> onlyOnceBillboardsId = getOnlyOnceBillboardsIdFromDbSync(uid);
                        List<BillboardEntity> kept = new ArrayList<>();
                        for (BillboardEntity billboard : billboards) {
                            //按展示频率过滤掉已展示过的
                            String frequency = billboard.getFrequency();
                            int id = billboard.getId();
                            // A billboard marked always is kept every time. A once_a_day billboard
                            // with id 5 is dropped if a row for this uid with today's date has id
                            // 5. An only_once billboard is dropped if any only_once row for this
                            // uid has its id. Any other frequency value is never shown.
                            if (Constant.BILLBOARD_FREQUENCY_ALWAYS.equals(frequency) ||
                                    (Constant.BILLBOARD_FREQUENCY_ONCE_A_DAY.equals(frequency) && !todayBillBoardsId.contains(id)) ||
                                    (Constant.BILLBOARD_FREQUENCY_ONLY_ONCE.equals(frequency) && !onlyOnceBillboardsId.contains(id))) {
                                kept.add(billboard);
                            }
                        }
                        // This load's items replace the earlier ones on the main thread, where the
                        // list is read and updated, so overlapping loads never mix.
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            billboardsToShow.clear();
                            billboardsToShow.addAll(kept);
                            callback.onSuccess(billboardsToShow);
                        });

                    });
                }

                @Override
                public void onFailure(Call<GetBillboardsResult> call, Throwable t) {
                    Log.e(TAG, "onFailure: ", t);
                    // The failure is logged even when the call was cancelled; only the callback is
                    // skipped.
                    if (call.isCanceled()) return;
                    AppExecutors.getInstance().mainThread().execute(() -> callback.onFail("网络连接失败"));
                }
            });
        });
    }

    /**
     * Removes only the first list entry with a matching id, on the calling thread. The stored row
     * keeps the entity's own frequency, which is what lets loadOnlyOnceBillboardsFromDBSync find
     * only_once items later.
     */
    public void updateShowedBillboard(final BillboardEntity billboardEntity, final String uid) {
        for (int i = 0; i < billboardsToShow.size(); i++) {
            if (billboardsToShow.get(i).getId() == billboardEntity.getId()) {
                billboardsToShow.remove(i);
                break;
            }
        }
        AppExecutors.getInstance().diskIO().execute(() -> {
            billboardEntity.setUserUid(uid);
            billboardEntity.setShowedDate(getTodayDateStr());
            billboardEntityDao.insertOrReplace(billboardEntity);
        });
    }

    /**
     * Ids of the billboards this uid was recorded as seeing on today's date string.
     */
    final Set<Integer> getTodayBillBoardsIdFromDBSync(String uid) {
        List<BillboardEntity> billboardEntities = loadTodayBillboardsFormDBSync(uid);
        Set<Integer> set = new HashSet<>();
        for (BillboardEntity billboardEntity : billboardEntities) {
            set.add(billboardEntity.getId());
        }
        return set;
    }

    /**
     * Ids of every stored only_once billboard for this uid, whatever the date.
     */
    final Set<Integer> getOnlyOnceBillboardsIdFromDbSync(String uid) {
        List<BillboardEntity> billboardEntities = loadOnlyOnceBillboardsFromDBSync(uid);
        Set<Integer> set = new HashSet<>();
        for (BillboardEntity billboardEntity : billboardEntities) {
            set.add(billboardEntity.getId());
        }
        return set;
    }


    /**
     * 加载今天展示过的公告
     */
    private List<BillboardEntity> loadTodayBillboardsFormDBSync(String uid) {
        // Matches the date by exact string, so the stored value and the query value must both come
        // from getTodayDateStr.
        return billboardEntityDao.queryBuilder()
                .where(BillboardEntityDao.Properties.UserUid.eq(uid), BillboardEntityDao.Properties.ShowedDate.eq(getTodayDateStr()))
                .build().list();
    }

    /**
     * 加载仅显示一次的公告
     */
    private List<BillboardEntity> loadOnlyOnceBillboardsFromDBSync(String uid) {
        return billboardEntityDao.queryBuilder()
                .where(BillboardEntityDao.Properties.UserUid.eq(uid), BillboardEntityDao.Properties.Frequency.eq(Constant.BILLBOARD_FREQUENCY_ONLY_ONCE))
                .build().list();
    }

    private String getTodayDateStr() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. Month index 2 with day 5 gives year-3-5, with
        // no zero padding, in the device's default time zone.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
