/*
 * Startup task for MainActivity. compute touches each data store so that its singleton is built,
 * and on the first launch forces a login, setting gae_initialized only when the login succeeds so
 * that a failed login is tried again on the next run. onFinished then clears the activity's
 * initializing flag, continues its initialization, refreshes menu availability and dismisses the
 * progress dialog; the null result is ignored.
 */
package com.raltetec.android.namecard.maker;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.database.KeyValueStore;
import com.raltetec.android.namecard.maker.net.SessionManager;
import com.raltetec.android.namecard.maker.util.CancellableTask;

final class MainInitTask extends CancellableTask {
    private MainActivity activity;

    MainInitTask(MainActivity act) {
		super();
		activity = act;
	}

	@Override
	protected final void onFinished() {
		super.onFinished();
		activity.initializing = false;
		activity.startInitialization();
		activity.updateMenuAvailability();
		activity.progressDialog.dismiss();
	}

	@Override
	protected final void onSuccess(Object resultObj) {
	}

	@Override
	protected final Object compute() {
		// These calls are made for their side effect of creating each store through getInstance;
		// hasData(null) returns false without querying.
		BlobStore.getInstance(activity.components.activity).hasData(null);
        AppDatabase.getInstance(activity.components.activity).hasMyProfileData();
        KeyValueStore.getInstance(activity.components.activity).getStrings();
        
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.components.activity);
        if (!preferences.getBoolean("gae_initialized", false)) {
            HttpCallbackTask task = new HttpCallbackTask(this, activity.components.activity, SessionManager.getInstance());
            if (task.forceLogin()) {
                preferences.edit().putBoolean("gae_initialized", true).commit();
            }
        }
        return null;
    }
}
