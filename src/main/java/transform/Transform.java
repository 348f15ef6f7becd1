package transform;

import app.media4.MinMaxPair;

/**
 * Maps a size to a transformed size.
 */
public interface Transform {
	
	/**
	 * Results may be the argument itself or a shared instance, as IdentityTransform and FixedSize
	 * return.
	 */
	MinMaxPair apply(MinMaxPair size);
	
}
