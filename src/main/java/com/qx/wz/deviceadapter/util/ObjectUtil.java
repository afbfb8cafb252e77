package com.qx.wz.deviceadapter.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Static helpers with the same contracts as java.util.Objects. The class is final and cannot be
 * instantiated.
 */
public final class ObjectUtil {

    private ObjectUtil() {
        // Throwing here also blocks instantiation through reflection, which the private modifier
        // alone does not.
        throw new AssertionError("No java.util.Objects instances for you!");
    }

    /**
     * Two objects (both of which may be possibly null) are said to be
     * equal if they are the same object or if their {@link Object#equals}
     * methods declare them to be equal.
     * <p>
     * As a special case, <code>null</code> references are considered equal to each other
     * and not equal to any non-<code>null</code> reference.
     * </p>
     *
     * @param a the first object to compare
     * @param b the second object to compare
     * @return {@code true} if the objects are the same; {@code false} otherwise.
     * @see Object#equals(Object)
     */
    public static boolean equals(Object a, Object b) {
        // The identity check comes first, so two nulls or the same instance return true without
        // calling equals.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Returns the hash code of a non-{@code null} object, or 0 for a {@code null} object.
     *
     * @param o an object
     * @return the hash code of a non-{@code null} object, or 0 for a {@code null} object
     * @see Object#hashCode()
     */
    public static int hashCode(Object o) {
        // Null maps to 0, so a null field still contributes a fixed value to a combined hash.
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Generates a hash code for a sequence of input values. The hash
     * code is generated as if all the input values were placed into an
     * array, and that array were hashed by calling
     * {@link Arrays#hashCode(Object[])}.
     *
     * <p>This method is useful for implementing
     * <code>{@link Object#hashCode()}</code> on objects containing multiple
     * fields. For example, if an object that has three fields, <code>x</code>,
     * <code>y</code>, and <code>z</code>, one could write:
     *
     * <blockquote><pre>
     * &#064;Override
     * public int hashCode() {
     * 	return Objects.hash(x, y, z);
     * }
     * </pre></blockquote>
     *
     * <b>Warning: When a single object reference is supplied, the returned
     * value does not equal the hash code of that object reference.</b> This
     * value can be computed by calling {@link #hashCode(Object)}.
     *
     * @param values the values to be hashed
     * @return a hash value of the sequence of input values
     * @see Arrays#hashCode(Object[])
     * @see java.util.List#hashCode
     */
    public static int hash(Object... values) {
        // Example: hash("a") is 31 * 1 + 97 = 128, whereas hashCode("a") is 97. An explicit null
        // array cast to Object[] gives 0.
        return Arrays.hashCode(values);
    }

    /**
     * Returns the result of calling {@code toString} for a non-{@code null}
     * argument and {@code "null"} for a {@code null} argument.
     *
     * @param o an object
     * @return the result of calling {@code toString} for a non-{@code null}
     * argument and {@code "null"} for a {@code null} argument
     * @see Object#toString()
     * @see String#valueOf(Object)
     */
    public static String toString(Object o) {
        // Null becomes the four-character string "null", never a null reference.
        return String.valueOf(o);
    }

    /**
     * Returns the result of calling {@code toString} on the first
     * argument if the first argument is not {@code null} and returns
     * the second argument otherwise.
     *
     * @param o              an object
     * @param nullDefault string to return if the first argument is
     *                       {@code null}
     * @return the result of calling {@code toString} on the first
     * argument if it is not {@code null} and the second argument
     * otherwise.
     * @see java.util.Objects#toString(Object)
     */
    public static String toString(Object o, String nullDefault) {
        // nullDefault is returned as given and may itself be null.
        return (o != null) ? o.toString() : nullDefault;
    }

    /**
     * Returns 0 if the arguments are identical and
     * {@code c.compare(a, b)} otherwise.
     * Consequently, if both arguments are {@code null} 0
     * is returned.
     * <p>
     * <p>Note that if one of the arguments is {@code null}, a {@code
     * NullPointerException} may or may not be thrown depending on
     * what ordering policy, if any, the {@link Comparator Comparator}
     * chooses to have for {@code null} values.
     *
     * @param a the first object to compare
     * @param b the second object to compare
     * @param c the {@code Comparator} to compare the first two arguments
     * @param <T> the type of the objects being compared
     * @return the result of comparison
     */
    public static <T> int compare(T a, T b, Comparator<? super T> c) {
        // When a and b are the same reference, the comparator is never called, so even a
        // comparator that rejects null returns 0 for two nulls.
        return (a == b) ? 0 : c.compare(a, b);
    }

    /**
     * Checks that the specified object reference is not {@code null}. This
     * method is designed primarily for doing parameter validation in methods
     * and constructors, as demonstrated below:
     * <blockquote><pre>
     * public Foo(Bar bar) {
     *     this.bar = Objects.requireNonNull(bar);
     * }
     * </pre></blockquote>
     *
     * @param obj the object reference to check for nullity
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();

        // Returning the argument lets the check be used inline in an assignment.
        return obj;
    }

    /**
     * Checks that the specified object reference is not {@code null} and
     * throws a customized {@link NullPointerException} if it is.
     *
     * @param obj     the object reference to check for nullity
     * @param message detail message to be used in the event that a
     *                {@code NullPointerException} is thrown
     * @param <T>     the type of the reference
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        // The message is only used when obj is null.
        return obj;
    }

    /**
     * Checks that the specified object reference is not {@code null}. This
     * method is designed primarily for doing parameter validation in methods
     * and constructors.
     *
     * @param obj the object reference to check for nullity
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> void checkNonNull(T obj) {
        // Same check as requireNonNull but with no return value, for statements where the result
        // is not needed.
        if (obj == null)
            throw new NullPointerException();
    }

    /**
     * Checks that the specified object reference is not {@code null} and
     * throws a customized {@link NullPointerException} if it is.
     *
     * @param obj     the object reference to check for nullity
     * @param message detail message to be used in the event that a
     *                {@code NullPointerException} is thrown
     * @param <T>     the type of the reference
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> void checkNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
    }

    /**
     * Returns {@code true} if the provided reference is {@code null} otherwise
     * returns {@code false}.
     *
     * @param obj a reference to be checked against {@code null}
     * @return {@code true} if the provided reference is {@code null} otherwise
     * {@code false}
     */
    public static boolean isNull(Object obj) {
        return null == obj;
    }

    /**
     * Returns {@code true} if the provided reference is non-{@code null}
     * otherwise returns {@code false}.
     *
     * @param obj a reference to be checked against {@code null}
     * @return {@code true} if the provided reference is non-{@code null}
     * otherwise {@code false}
     */
    public static boolean nonNull(Object obj) {
        return null != obj;
    }
}
