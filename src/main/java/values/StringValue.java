/*
 * Wraps any object as its string form, lowercased unless case sensitive, and orders by that form.
 */
package values;

/**
 * Value read as a String; lowercased when it is not case sensitive.
 */
public class StringValue implements Comparable, Value {
	private Object value;
	private boolean caseSensitive;

	public StringValue(Object value, boolean caseSensitive) {
		this.value = value;
		this.caseSensitive = caseSensitive;
	}

	@Override
	public int compareTo(Object o) {
		return compareValue((StringValue) o);
	}

	@Override
	public String asValue() {
		if (value == null) return null;
		// "AbC" reads as "abc" when not case sensitive; lowercasing uses the default locale.
		return caseSensitive ? value.toString() : value.toString().toLowerCase();
	}

	public int compareValue(StringValue o) {
		// A null held value throws NullPointerException here.
		return asValue().compareTo(o.getValue());
	}

	@Override
	public String getValue() {
		return asValue();
	}
}
