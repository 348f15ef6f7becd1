/*
 * Continues a clip sequence: when run, it asks the activity to process the clip after the one its
 * listener handled.
 */
package in.weldalix.vi_tok.videoedit.pickvideo;

class SoundSyncAndOriginalSoundActivity$SoundSyncTranscodeListener$NextIndexRunnable implements Runnable {
    final SoundSyncAndOriginalSoundActivity$SoundSyncTranscodeListener listener;

    SoundSyncAndOriginalSoundActivity$SoundSyncTranscodeListener$NextIndexRunnable
            (SoundSyncAndOriginalSoundActivity$SoundSyncTranscodeListener
                     soundSyncTranscodeListener) {
        this.listener = soundSyncTranscodeListener;
    }

    @Override
    public void run() {
        // After clip 2 this requests clip 3.
        SoundSyncAndOriginalSoundActivity.processClipAt(listener.activity, listener.index + 1);
    }
}
