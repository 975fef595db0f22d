package app.dnd;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

public final class CollectionUtil {

	private CollectionUtil() {
	}

	/** A new list of the elements that the predicate accepts, in order. */
	public static <T> List<T> filter(List<T> list, Predicate<? super T> predicate) {
		// The result is a fresh list, so changing it leaves the input untouched.
		return Lists.newArrayList(Iterables.filter(list, predicate));
	}
}
