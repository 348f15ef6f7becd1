/*
 * Stateless Task continuation that returns a successful task's result as a Bundle and turns any
 * failure into an IOException with the message SERVICE_NOT_AVAILABLE, keeping the task's exception
 * as the cause. A single shared INSTANCE is exposed because it holds no state.
 */
package messaging;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class RpcResultContinuation implements Continuation {
    public static final RpcResultContinuation INSTANCE = new RpcResultContinuation();

    private RpcResultContinuation() {
    }

    @Override
    public final Object then(Task task) throws IOException {
        if (task.isSuccessful()) {
            // The cast means a successful result that is not a Bundle ends in ClassCastException,
            // not the IOException below.
            return (Bundle) task.getResult();
        }
        // Logs only when the "Rpc" tag is loggable at DEBUG.
        if (Log.isLoggable("Rpc", Log.DEBUG)) {
            String valueOf = String.valueOf(task.getException());
            Log.d("Rpc", new StringBuilder(String.valueOf(valueOf).length() + 22).append("Error making request: ").append(valueOf).toString());
        }
        throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
    }
}
