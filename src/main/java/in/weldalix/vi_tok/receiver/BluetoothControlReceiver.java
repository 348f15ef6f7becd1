/*
 * Turns system media-button broadcasts into broadcasts inside the app. Only key releases are
 * handled. Next, pause and play are forwarded through LocalBroadcastManager as a "MEDIA_BUTTON"
 * intent, with the key name in the string extra "action.MEDIA_Button". Play/pause, stop, previous,
 * fast-forward and rewind are only logged. Any exception is caught and logged, so a bad intent
 * never propagates out of onReceive.
 */
package in.weldalix.vi_tok.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.Logger;

public class BluetoothControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Broadcasts with any other action fall through and are ignored.
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // A media-button intent without a KeyEvent extra has nothing to dispatch, so the
                // method returns early.
                if (event == null) {
                    return;
                }
                int action = event.getAction();
                // Filtering on ACTION_UP means one press-and-release produces a single forwarded
                // broadcast, not one for key-down and another for key-up.
                if (action == KeyEvent.ACTION_UP) {
                    // The intent is built for every key release but sent only for next, pause and
                    // play. Pressing "next" on a headset, for example, sends "MEDIA_BUTTON" with
                    // extra "action.MEDIA_Button" set to "KEYCODE_MEDIA_NEXT".
                    Intent mediaKeyIntent = new Intent("MEDIA_BUTTON");
                    switch (event.getKeyCode()) {
                        // The combined play/pause key is logged but not forwarded, so a device
                        // that sends only this toggle key produces no local broadcast.
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            Logger.info("BluetoothControlReceiver","KEYCODE_MEDIA_PLAY_PAUSE");
                            break;
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            Logger.info("BluetoothControlReceiver","KEYCODE_MEDIA_STOP");
                            break;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            mediaKeyIntent.putExtra("action.MEDIA_Button", "KEYCODE_MEDIA_NEXT");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(mediaKeyIntent);
                            Logger.info("BluetoothControlReceiver","KEYCODE_MEDIA_NEXT");
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            Logger.info("BluetoothControlReceiver","KEYCODE_MEDIA_PREVIOUS");
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            mediaKeyIntent.putExtra("action.MEDIA_Button", "KEYCODE_MEDIA_PAUSE");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(mediaKeyIntent);
                            Logger.info("BluetoothControlReceiver","KEYCODE_MEDIA_PAUSE");
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            mediaKeyIntent.putExtra("action.MEDIA_Button", "KEYCODE_MEDIA_PLAY");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(mediaKeyIntent);
                            Logger.info("BluetoothControlReceiver","KEYCODE_MEDIA_PLAY");

                            break;
                        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                            Logger.info("BluetoothControlReceiver","KEYCODE_MEDIA_FAST_FORWARD");
                            break;
                        case KeyEvent.KEYCODE_MEDIA_REWIND:
                            Logger.info("BluetoothControlReceiver","KEYCODE_MEDIA_REWIND");
                            break;
                    }
                }
            }
        }catch (Exception e){
            // The exception is logged and swallowed rather than rethrown, so a failure here does
            // not crash the process.
            Logger.error("BluetoothControlReceiver",e);
        }
    }
}
