package app.dnd;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Builds a feature path: the steps that lead from a model element to a value.
 */
public final class PathBuilder {

	/** Walks a reference backwards, or reads a feature, of objects of a type where one is given. */
	static final class Step {
		final boolean inverse;
		final EClass type;
		final EStructuralFeature feature;

		Step(boolean inverse, EClass type, EStructuralFeature feature) {
			this.inverse = inverse;
			this.type = type;
			this.feature = feature;
		}
	}

	private final List<Step> steps = new ArrayList<>();

	private PathBuilder() {
	}

	public static PathBuilder create() {
		return new PathBuilder();
	}

	public PathBuilder inverse(EReference reference) {
		// An inverse step has no type; the converter names it by the reference's containing class.
		steps.add(new Step(true, null, reference));
		return this;
	}

	public PathBuilder feature(EStructuralFeature feature) {
		steps.add(new Step(false, null, feature));
		return this;
	}

	public PathBuilder typedFeature(EClass type, EStructuralFeature feature) {
		steps.add(new Step(false, type, feature));
		return this;
	}

	public List<Step> build() {
		// The copy is immutable, so later steps added to the builder do not change it.
		return List.copyOf(steps);
	}
}
