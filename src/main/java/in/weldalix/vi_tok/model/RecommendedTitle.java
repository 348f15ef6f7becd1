package in.weldalix.vi_tok.model;

/**
 * A header row placed among list items (channels, collections, users). The title names the kind of
 * header the adapters draw: one starting with "title" (or "title_with_thumb") is a titled header.
 */
public class RecommendedTitle {
    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
