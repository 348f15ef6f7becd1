package model;

/**
 * A camera filter's label and thumbnail address, as FilterType.getDataByPosition describes it.
 */
public class FilterConfig {
    private String name;
    private String imageUrl;

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
