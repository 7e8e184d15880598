/*
 * Checks two Kotlin helpers from Java. toArray2 builds its result from what the collection's
 * iterator actually returns rather than from size(), and it fills a caller's array the way
 * Collection.toArray(T[]) does. emptyMap returns one shared instance that behaves like any empty
 * Map.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import util.collections.EmptyMapsKt;
import util.jvm.CollectionToArrayKt;

public class UtilTest {
    /** A collection whose size() differs from what it iterates, as one changed meanwhile. */
    private static AbstractCollection<String> sized(int size, String... items) {
        // The iterator always walks items while size() returns the given number. This lets the
        // test model a collection that shrank (size 3, one item) or grew (size 1, three items)
        // between the two calls.
        return new AbstractCollection<String>() {
            @Override
            public Iterator<String> iterator() {
                return Arrays.asList(items).iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void toArray2CopiesWhateverTheIteratorGives() {
        // An empty list gives the shared EMPTY_ARRAY instance rather than a new array, and a size
        // of 2 with no items gives it too.
        assertSame(CollectionToArrayKt.EMPTY_ARRAY, CollectionToArrayKt.toArray2(List.of()));
        assertArrayEquals(new Object[]{"a", "b"}, CollectionToArrayKt.toArray2(List.of("a", "b")));
        // The result length follows the iterator: size 3 with one item gives one element, and size
        // 1 with three items gives all three.
        assertArrayEquals(new Object[]{"a"}, CollectionToArrayKt.toArray2(sized(3, "a")));
        assertArrayEquals(new Object[]{"a", "b", "c"}, CollectionToArrayKt.toArray2(sized(1, "a", "b", "c")));
        assertSame(CollectionToArrayKt.EMPTY_ARRAY, CollectionToArrayKt.toArray2(sized(2)));

        // When the array has room, toArray2 fills it in place and returns it. The slot just after
        // the last element is set to null, and later slots keep their old values, so index 2 stays
        // "x".
        String[] roomy = {"x", "x", "x"};
        assertSame(roomy, CollectionToArrayKt.toArray2(List.of("a"), roomy));
        assertArrayEquals(new String[]{"a", null, "x"}, roomy);
        // An array that is too small is replaced by a new one of the same runtime component type,
        // so the result is a String[] and not an Object[].
        Object[] grown = CollectionToArrayKt.toArray2(List.of("a", "b"), new String[1]);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new String[]{"a", "b"}, grown);
        String[] empty = {"x"};
        CollectionToArrayKt.toArray2(List.of(), empty);
        assertNull(empty[0]);
        // The AssertionError is not a NullPointerException, so it passes the catch and fails the
        // test when no exception is thrown.
        try {
            CollectionToArrayKt.toArray2(List.of("a"), null);
            throw new AssertionError();
        } catch (NullPointerException expected) {
            // the array is required
        }
    }

    @Test
    public void emptyMapIsEmptyAndEqualToAnyEmptyMap() {
        Map<String, Integer> map = EmptyMapsKt.emptyMap();
        assertTrue(map.isEmpty());
        assertNull(map.get("a"));
        assertEquals(new HashMap<String, Integer>(), map);
        // 0 is the hash code that the Map contract gives any empty map, since it is the sum of the
        // entries' hashes.
        assertEquals(0, map.hashCode());
        assertEquals("{}", map.toString());
        assertSame(map, EmptyMapsKt.emptyMap());
    }
}
