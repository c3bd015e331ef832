/*
 * Stores UserEntity rows through greenDAO, on the database session shared by CXDatabase. Reads run
 * on the disk executor and report on the main thread through the GetUserCallback and
 * LoadUsersCallback interfaces. Writes are queued on the disk executor and report nothing back, so
 * a caller has no sign of when, or whether, a write finished.
 */
package com.welbedex.sdk.data.local;

import android.content.Context;
import android.util.Log;

import com.welbedex.sdk.data.greendao.UserEntityDao;
import com.welbedex.sdk.data.model.UserEntity;
import com.welbedex.sdk.internal.executor.AppExecutors;

import java.util.List;

public class UsersLocalDataSource {
    private static final String TAG = "UsersLocalDataSource";
    private static volatile UsersLocalDataSource INSTANCE;
    private UserEntityDao userEntityDao;

    // Prevent direct instantiation.
    private UsersLocalDataSource(UserEntityDao userEntityDao) {
        this.userEntityDao = userEntityDao;
    }

    /**
     * Same double-checked singleton as BillboardDataSource; the context matters only on the first
     * call.
     */
    public static UsersLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (UsersLocalDataSource.class) {
                if (INSTANCE == null) {
                    CXDatabase database = CXDatabase.getInstance(context);
                    UserEntityDao userEntityDao = database.getDaoSession().getUserEntityDao();
                    INSTANCE = new UsersLocalDataSource(userEntityDao);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Note: {@link LoadUsersCallback#onDataNotAvailable()} is fired if the table is empty.
     */
    public void getUsers(LoadUsersCallback callback) {
        Runnable runnable = () -> {
            // Sorted by LastLogin with the newest first, so element 0 is the most recent login.
            List<UserEntity> userEntities = userEntityDao.queryBuilder().orderDesc(UserEntityDao.Properties.LastLogin).build().list();
            Log.e("TAG", "userEntities.size():" + userEntities.size());
            // The empty check runs on the main thread, so exactly one of the two callbacks fires
            // for each call.
            AppExecutors.getInstance().mainThread().execute(() -> {
                if (userEntities.isEmpty()) {
                    // This will be called if the table is new or just empty.
                    callback.onDataNotAvailable();
                } else {
                    callback.onUsersLoaded(userEntities);
                }
            });
        };
        AppExecutors.getInstance().diskIO().execute(runnable);
    }

    /**
     * Note: {@link GetUserCallback#onDataNotAvailable()} is fired if the {@link UserEntity} isn't
     * found.
     */
    public void getUser(String id, GetUserCallback callback) {
        Runnable runnable = () -> {
            Log.e(TAG, "getUser :" + id);
            // unique returns null when no row has this id, which leads to onDataNotAvailable.
            final UserEntity userEntity = userEntityDao.queryBuilder().where(UserEntityDao.Properties.Id.eq(id)).build().unique();
            AppExecutors.getInstance().mainThread().execute(() -> {
                if (userEntity != null) {
                    callback.onUserLoaded(userEntity);
                } else {
                    callback.onDataNotAvailable();
                }
            });
        };
        AppExecutors.getInstance().diskIO().execute(runnable);
    }

    /**
     * insertOrReplace overwrites any row that has the same key, so saving an existing user acts as
     * an update.
     */
    public void saveUser(final UserEntity user) {
        Runnable saveRunnable = () -> userEntityDao.insertOrReplace(user);
        AppExecutors.getInstance().diskIO().execute(saveRunnable);
    }

    /**
     * Runs the same insertOrReplace as saveUser.
     */
    public void updateUser(final UserEntity user) {
        AppExecutors.getInstance().diskIO().execute(() -> userEntityDao.insertOrReplace(user));
    }

    public void removeUser(final UserEntity user) {
        // Deletes the row that matches this entity's key.
        AppExecutors.getInstance().diskIO().execute(() -> userEntityDao.delete(user));
    }

    public interface GetUserCallback {

        void onUserLoaded(UserEntity user);

        void onDataNotAvailable();
    }

    public interface LoadUsersCallback {

        void onUsersLoaded(List<UserEntity> users);

        void onDataNotAvailable();
    }
}
