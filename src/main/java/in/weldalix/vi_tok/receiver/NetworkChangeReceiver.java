/*
 * Reads the current connectivity state each time a broadcast arrives and republishes it inside the
 * app. The result goes out through LocalBroadcastManager as an "internet_connection" intent whose
 * boolean extra "isNetConnected" holds the state. The two branches build the same intent and
 * differ only in that flag and in the log line. Failures are caught at each level and logged.
 */
package in.weldalix.vi_tok.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.Logger;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, for example in airplane mode, it returns false. Any exception also yields false, so
     * a failed lookup is reported as offline.
     */
    public boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }catch (Exception e){
            Logger.error("NetworkChangeReceiver", "isConnected: ", e);
        }
        return false;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {

            // The incoming intent's contents are never read; the state is queried afresh, so any
            // broadcast routed here triggers a fresh report.
            if (!isNetworkConnected(context)) {
                try {
                    Intent connIntent = new Intent("internet_connection");
                    // This repeats the action already given to the constructor; receivers inside
                    // the app filter on "internet_connection".
                    connIntent.setAction("internet_connection");
                    connIntent.putExtra("isNetConnected", false);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(connIntent);
                }catch (Exception e){
                    Logger.error("NetworkChangeReceiver",e);
                }
                Logger.info("NetworkChangeReceiver","onReceive: Internet Connection not Available");
            }else{
                Logger.info("NetworkChangeReceiver","onReceive: Internet Available");
                try {
                    Intent connIntent = new Intent("internet_connection");
                    connIntent.setAction("internet_connection");
                    connIntent.putExtra("isNetConnected", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(connIntent);
                }catch (Exception e){
                    Logger.error("NetworkChangeReceiver",e);
                }
            }
        }
        catch (Exception e){
            Logger.error("NetworkChangeReceiver", "onReceive: ", e);
        }
    }

}
