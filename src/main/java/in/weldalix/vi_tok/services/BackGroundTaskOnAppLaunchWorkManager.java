package in.weldalix.vi_tok.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.Logger;

import in.weldalix.vi_tok.application.ApiCallManager;

/**
 * Worker that SplashActivity enqueues on every launch with the "action" input key
 * "background_task_on_app_launch": it queues the messaging token registration, so the backend
 * holds the device's current token.
 */
public class BackGroundTaskOnAppLaunchWorkManager extends Worker {
    private Context context;

    public BackGroundTaskOnAppLaunchWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            String action = getInputData().getString("action");
            if ("background_task_on_app_launch".equalsIgnoreCase(action)) {
                ApiCallManager.getInstance(context).enqueueFirebaseTokenWork();
            }
        } catch (Exception e) {
            Logger.error("BackGroundTaskOnAppLaunchWorkManager", e);
        }
        return Result.success();
    }
}
