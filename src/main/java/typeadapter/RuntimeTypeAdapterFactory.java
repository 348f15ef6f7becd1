/*
 * Serves one exact base type to Gson: reads parse JSON into a tree and convert it with the
 * delegate set through setDelegate, and writes serialize with the adapter Gson would otherwise
 * pick, then stream a shallow copy of the resulting object. nullSafe makes nulls bypass both
 * paths.
 */
package typeadapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.google.gson.internal.Streams;

/**
 * Type adapter factory for a single base type.
 * Reading goes through the registered delegate adapter; writing goes through the next adapter
 * Gson offers for the type and copies the resulting JSON object before writing it.
 */
public final class RuntimeTypeAdapterFactory implements TypeAdapterFactory {

	/**
	 * Every adapter this factory creates reads this field at read time, so setting it later
	 * affects adapters already made; while it is null, reads throw.
	 */
	private TypeAdapter delegate;
	private final Class baseType;

	private RuntimeTypeAdapterFactory(Class baseType) {
		Objects.requireNonNull(baseType);
		this.baseType = baseType;
	}

	public static RuntimeTypeAdapterFactory of(Class baseType) {
		return new RuntimeTypeAdapterFactory(baseType);
	}

	@Override
	public TypeAdapter create(Gson gson, TypeToken type) {
		// Only the exact raw type matches; subclasses get null so Gson tries other factories.
		if (type.getRawType() != baseType) {
			return null;
		}
		// Skips this factory, so writes do not recurse into this adapter.
		final TypeAdapter delegateAdapter = gson.getDelegateAdapter(this, type);
		return new TypeAdapter() {
			@Override
			public Object read(JsonReader in) {
				JsonElement jsonElement = Streams.parse(in);
				if (delegate != null) {
					return delegate.fromJsonTree(jsonElement);
				} else {
					throw new JsonParseException("cannot deserialize " + baseType +
							" subtype named ; did you forget to register a subtype?");
				}
			}

			@Override
			public void write(JsonWriter out, Object value) throws IOException {
				Class<?> srcType = value.getClass();
				TypeAdapter rawAdapter = delegateAdapter;
				if (rawAdapter == null) {
					throw new JsonParseException("cannot serialize " + srcType.getName()
							+ "; did you forget to register a subtype?");
				}
				// Throws IllegalStateException when the tree is not a JSON object, for example a
				// value written as a plain string.
				JsonObject jsonObject = rawAdapter.toJsonTree(value).getAsJsonObject();
				JsonObject clone = new JsonObject();
				Set<Map.Entry<String,JsonElement>> entries = jsonObject.entrySet();
				for (Map.Entry<String,JsonElement> entry : entries) {
					clone.add(entry.getKey(), entry.getValue());
				}
				Streams.write(clone, out);
			}
		}.nullSafe();
	}

	public RuntimeTypeAdapterFactory setDelegate(TypeAdapter jsonArraySerializer) {
		Objects.requireNonNull(jsonArraySerializer);
		delegate = jsonArraySerializer;
		return this;
	}
}
