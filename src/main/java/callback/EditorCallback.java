package callback;

/**
 * The editor screen as the preview fragment sees it: told when the preview is ready and when the
 * user confirms, and asked whether taps on the preview must be ignored.
 */
public interface EditorCallback {
    void onPreviewInit();

    void onConfirm();

    boolean isProcessing();

    boolean isBusy();
}
