package app.dnd;

import java.util.List;
import java.util.StringJoiner;

import org.eclipse.emf.ecore.EClass;

/**
 * Writes a feature path in the form that synchronization entries keep: steps joined by "/", an
 * inverse step as "~Package::Class.reference", a typed one as "Package::Class.feature".
 */
public final class PathConverter {

	private PathConverter() {
	}

	public static String convert(List<PathBuilder.Step> path) {
		StringJoiner joiner = new StringJoiner("/");
		for (PathBuilder.Step step : path) {
			// feature(r) then typedFeature(C, f) becomes "r/p::C.f", where p is C's package; an
			// inverse step of r in C becomes "~p::C.r".
			String name = step.feature.getName();
			if (step.inverse) {
				joiner.add("~" + qualifiedName(step.feature.getEContainingClass()) + "." + name);
			} else {
				joiner.add(step.type == null ? name : qualifiedName(step.type) + "." + name);
			}
		}
		return joiner.toString();
	}

	private static String qualifiedName(EClass eClass) {
		return eClass.getEPackage().getName() + "::" + eClass.getName();
	}
}
