/*
 * Scales both dimensions by a fraction in (0, 1], truncates, then lowers any odd result by one to
 * keep it even; for example, 0.5 on 1270 gives 635, then 634.
 */
package transform;

import app.media4.MinMaxPair;

public class FractionScale implements Transform {

	private final float fraction;

	public FractionScale(float fraction) {
		if (fraction <= 0 || fraction > 1) {
			throw new IllegalArgumentException("Fraction must be > 0 and <= 1");
		}
		this.fraction = fraction;
	}

	@Override
	public MinMaxPair apply(MinMaxPair size) {
		// make it multiple of 2
		int width = (int) (fraction * size.getMin());
		int height = (int) (fraction * size.getMax());
		if (width % 2 != 0) {
			width--;
		}
		if (height % 2 != 0) {
			height--;
		}
		return new MinMaxPair(width, height);
	}

}
