package in.weldalix.vi_tok.model.appmodel;

/**
 * A section title row in the notification list.
 */
public class NotificationTitleModel {

    private final String title;

    public NotificationTitleModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
