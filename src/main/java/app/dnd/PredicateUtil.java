package app.dnd;

import com.google.common.base.Predicate;

public final class PredicateUtil {

	private PredicateUtil() {
	}

	/** The lambda as a Guava predicate, for the collection helpers. */
	public static <T> Predicate<T> of(java.util.function.Predicate<T> lambda) {
		// Adapts a lambda to Guava's Predicate type for the collection helpers.
		return lambda::test;
	}
}
