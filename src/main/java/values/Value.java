package values;

/**
 * Base interface for values that can be read as a typed object.
 */
public interface Value {
	/**
	 * In DoubleValue and StringValue, both methods return the same converted result.
	 */
	Object getValue();

	Object asValue();
}
