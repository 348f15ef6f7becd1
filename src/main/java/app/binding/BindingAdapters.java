package app.binding;

import android.widget.TextView;

/**
 * Binding adapters of the app's own layouts.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    /** Shows a content item's view count; a null count clears the text. */
    public static void bindViewCount(TextView view, String viewCount) {
        view.setText(viewCount);
    }
}
