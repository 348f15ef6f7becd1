package app.serialization;

import com.google.gson.Gson;

/**
 * Copies a plain model object by writing it to JSON and reading the JSON back into a new instance
 * of the given class.
 */
public final class ObjectCopier {

    private static final Gson GSON = new Gson();

    private ObjectCopier() {
    }

    public static String serialize(Object object) {
        return GSON.toJson(object);
    }

    public static Object deserialize(String json, Class<?> type) {
        return GSON.fromJson(json, type);
    }
}
