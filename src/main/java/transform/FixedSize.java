/*
 * Ignores its input and always returns the single size built in the constructor.
 */
package transform;

import app.media4.MinMaxPair;

public class FixedSize implements Transform {
	
	private final MinMaxPair size;

	public FixedSize(int width, int height) {
		this.size = new MinMaxPair(width, height);
	}

	@Override
	public MinMaxPair apply(MinMaxPair source) {
		return size;
	}
	
}
