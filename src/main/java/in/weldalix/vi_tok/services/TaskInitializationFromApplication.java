/*
 * Runs as a WorkManager task that reads the "action" input and compares it with
 * "task_initialize_from_application". The matching branch has no statements, so each run ends by
 * reporting success and leaves no other effect.
 */
package in.weldalix.vi_tok.services;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import in.weldalix.vi_tok.sharedPrefs.Prefs;

public class TaskInitializationFromApplication extends Worker {
    private Prefs prefs;
    private Context context;

    public TaskInitializationFromApplication(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        prefs = new Prefs(context);
        this.context = context;
    }

    @Override
    public ListenableWorker.Result doWork() {
        String action = getInputData().getString("action");
        if(action.equalsIgnoreCase("task_initialize_from_application")){
        }

        return ListenableWorker.Result.success();
    }
}
