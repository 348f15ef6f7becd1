/*
 * Groups a list of arbitrary items under a slug, a code and a label. Identity rests on code alone:
 * equals and hashCode compare only it, so code must be set before an instance is compared or used
 * in a set or map, or those calls throw.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

public class TagCollection {

    private String slug;

    private String code;

    /**
     * Raw list created empty in the constructor; addItem appends without any check, duplicates
     * included.
     */
    private List items;

    private String label;

    public TagCollection() {
        this.items = new ArrayList();
    }

    public void addItem(Object range) {
        items.add(range);
    }

    public List getItems() {
        return items;
    }

    public String getSlug() {
        return slug;
    }

    public String getCode() {
        return code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TagCollection)) return false;
        TagCollection that = (TagCollection) o;
        return this.code.equals(that.code);
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
