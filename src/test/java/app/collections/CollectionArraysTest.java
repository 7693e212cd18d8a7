/*
 * Checks the two toArray helpers in CollectionArraysKt against the Collection.toArray contract,
 * including a collection whose size() reports fewer elements than its iterator yields.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class CollectionArraysTest {
    /** A collection that reports fewer elements than its iterator gives, as during a concurrent add. */
    private static <T> AbstractCollection<T> reporting(int size, List<T> elements) {
        return new AbstractCollection<T>() {
            public Iterator<T> iterator() { return elements.iterator(); }
            public int size() { return size; }
        };
    }

    @Test
    public void toArrayCopiesTheElementsIntoANewArray() {
        assertArrayEquals(new Object[] {"a", "b"}, CollectionArraysKt.toArray(Arrays.asList("a", "b")));
        // The collection reports two elements but iterates four, and all four must come out, so
        // the result follows the iterator and not size().
        assertArrayEquals(new Object[] {1, 2, 3, 4}, CollectionArraysKt.toArray(reporting(2, Arrays.asList(1, 2, 3, 4))));
        assertEquals(0, CollectionArraysKt.toArray(Collections.emptyList()).length);
    }

    @Test
    public void toArrayFillsTheGivenArrayAndMarksItsEndWithNull() {
        Object[] given = {"x", "x", "x", "x"};
        assertSame(given, CollectionArraysKt.toArray(Arrays.asList("a", "b"), given));
        // Two elements fit into four slots, so the same array comes back with null at index 2 and
        // index 3 left unchanged.
        assertArrayEquals(new Object[] {"a", "b", null, "x"}, given);

        String[] small = new String[1];
        Object[] grown = CollectionArraysKt.toArray(reporting(2, Arrays.asList("a", "b", "c")), small);
        // A one-slot array is too small for three elements, so a new array comes back, and it
        // keeps the String component type.
        assertArrayEquals(new String[] {"a", "b", "c"}, grown);
        assertEquals(String.class, grown.getClass().getComponentType());

        Object[] untouched = {"x", "x"};
        assertSame(untouched, CollectionArraysKt.toArray(Collections.emptyList(), untouched));
        // An empty collection still writes the terminating null, at index 0.
        assertArrayEquals(new Object[] {null, "x"}, untouched);
    }
}
