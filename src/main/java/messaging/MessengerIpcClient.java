/*
 * Keeps one process-wide instance, created lazily by getInstance with a single-thread scheduled
 * executor, and gives each outgoing Bundle a sequential message id. sendMessage and sendRequest
 * wrap the bundle in a MessageRequest or RpcRequest, enqueue it, and return the Task of that
 * request's task source. When the current RequestQueue refuses a request, a fresh queue replaces
 * it and is offered the same request. The static accessors expose the application context and
 * executor to code in the same package.
 */
package messaging;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.cloudmessaging.zze;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.threading.NamedThreadFactory;

public final class MessengerIpcClient {
    /**
     * Created once under the class lock in getInstance and reused for the life of the process.
     */
    private static MessengerIpcClient sInstance;
    private RequestQueue requestQueue = new RequestQueue(this, null);
    /**
     * Next id to hand out; starts at 1 and is read and advanced only under the instance lock in
     * nextMessageId.
     */
    private int messageId = 1;
    //执行线程
    private final ScheduledExecutorService scheduledExecutor;
    private final Context applicationContext;

    MessengerIpcClient(Context context, ScheduledExecutorService scheduledExecutorService) {
        this.scheduledExecutor = scheduledExecutorService;
        // Keeps the application context, not the one passed in, so the long-lived singleton does
        // not hold an Activity.
        this.applicationContext = context.getApplicationContext();
    }

    static Context getApplicationContext(MessengerIpcClient messengerIpcClient) {
        return messengerIpcClient.applicationContext;
    }

    //初始化线程池，
    public static synchronized MessengerIpcClient getInstance(Context context) {
        if (sInstance == null) {
            zze.zza();
            // One worker thread named through NamedThreadFactory, wrapped so holders of the
            // executor cannot reconfigure the pool.
            sInstance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"))));
        }
        return sInstance;
    }

    static ScheduledExecutorService getScheduledExecutor(MessengerIpcClient messengerIpcClient) {
        return messengerIpcClient.scheduledExecutor;
    }

    /**
     * Returns the current id and then advances it, e.g. 1 on the first call and 2 on the next;
     * synchronized so concurrent senders never get the same id.
     */
    private final synchronized int nextMessageId() {
        int i;
        i = this.messageId;
        this.messageId = i + 1;
        return i;
    }

    /**
     * Synchronized so replacing requestQueue and enqueuing into it happen as one step.
     */
    private final synchronized Task enqueue(Request request) {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            String valueOf = String.valueOf(request);
            Log.d("MessengerIpcClient", new StringBuilder(String.valueOf(valueOf).length() + 9).append("Queueing ").append(valueOf).toString());
        }
        // A false return means this queue took nothing; a new queue is built and given the
        // request, and that second result is not checked.
        if (!this.requestQueue.enqueue(request)) {
            this.requestQueue = new RequestQueue(this, null);
            this.requestQueue.enqueue(request);
        }
        return request.taskSource.getTask();
    }

    public final Task sendMessage(int i, Bundle bundle) {
        // MessageRequest gets a fresh id and 2 as its second argument.
        return enqueue(new MessageRequest(nextMessageId(), 2, bundle));
    }

    public final Task sendRequest(int i, Bundle bundle) {
        // RpcRequest gets a fresh id and 1 as its second argument.
        return enqueue(new RpcRequest(nextMessageId(), 1, bundle));
    }
}
