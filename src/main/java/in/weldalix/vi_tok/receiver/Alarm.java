/*
 * Defines a broadcast receiver whose onReceive does nothing with the broadcasts it gets.
 */
package in.weldalix.vi_tok.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Alarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
