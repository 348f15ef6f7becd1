/*
 * Composes transforms: apply feeds each added transform's output into the next in insertion order,
 * and an empty chain returns its input unchanged.
 */
package transform;

import app.media4.MinMaxPair;

import java.util.ArrayList;
import java.util.List;

public class ChainTransform implements Transform {

	private final List<Transform> transforms = new ArrayList<>();

	@Override
	public MinMaxPair apply(MinMaxPair size) {
		for (Transform t: transforms) {
			size = t.apply(size);
		}
		return size;
	}

	public void add(Transform transform) {
		this.transforms.add(transform);
	}
	
}
