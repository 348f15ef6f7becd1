package values;

/**
 * Value read as a Double; null when it is missing or not a number.
 */
public class DoubleValue implements Comparable, Value {
	Object value;

	public DoubleValue(Object value) {
		this.value = value;
	}

	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException when o is not a DoubleValue.
		return compareValue((DoubleValue) o);
	}

	@Override
	public Double asValue() {
		if (value == null) return null;
		try {
			return Double.parseDouble(value.toString());
		} catch (NumberFormatException nfe) {
			return null;
		}
	}

	/**
	 * Throws NullPointerException if either side is missing or unparsable; "3.50" and "3.5"
	 * compare as 0.
	 */
	public int compareValue(DoubleValue o) {
		return asValue().compareTo(o.getValue());
	}

	@Override
	public Double getValue() {
		return asValue();
	}
}
