/*
 * Returns the same MinMaxPair instance it receives, so no copy is made.
 */
package transform;

import app.media4.MinMaxPair;

/**
 * Transform that does nothing.
 */
public class IdentityTransform implements Transform {

	@Override
	public MinMaxPair apply(MinMaxPair size) {
		return size;
	}
	
}
