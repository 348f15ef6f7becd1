package tracking;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attributes of one analytics event, in the order they were added. add, put and addAttribute are the
 * same operation under the names the event classes use; each returns this for chaining.
 */
public class EventParams {

    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public EventParams add(String name, Object value) {
        attributes.put(name, value);
        return this;
    }

    public EventParams put(String name, Object value) {
        return add(name, value);
    }

    public EventParams addAttribute(String name, Object value) {
        return add(name, value);
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
