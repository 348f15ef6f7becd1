package values;

/**
 * Case insensitive string value.
 */
public class CaseSensitiveValue extends StringValue {
	/**
	 * Passing false makes asValue() lowercase the text, so comparisons ignore case.
	 */
	public CaseSensitiveValue(Object value) {
		super(value, false);
	}
}
