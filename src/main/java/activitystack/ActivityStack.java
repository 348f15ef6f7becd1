/*
 * Singleton that keeps activities in one static stack and starts activities for a result. Callers
 * push an activity to track it and remove it when done. launch does not touch the stack; it only
 * builds an explicit Intent from the source activity to the target class.
 */
package activitystack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Stack;

/*
 * 活动栈管理
 */
public class ActivityStack {

    private static volatile ActivityStack instance = new ActivityStack();
    private static Stack activities = new Stack<>();
    private long lastTime = 0;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity a) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(a);
    }

    /**
     * 启动新的Activity并等待其返回结果
     *
     * @param srcActivity   源Activity
     * @param targetClz     启动的Activity类
     * @param data   数据包
     * @param requestCode   请求代码
     */
    public void launch(Activity srcActivity, Class targetClz, Bundle data, int requestCode) {
        Intent intent = new Intent(srcActivity, targetClz);
        if (data != null) {
            intent.putExtras(data);
        }
        srcActivity.startActivityForResult(intent, requestCode);
    }

    public void remove(Activity a) {
        if (a != null) {
            // Removes only the first matching entry, so an activity pushed twice stays in the
            // stack once.
            activities.remove(a);
        }
    }
}
