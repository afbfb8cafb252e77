package com.qx.wz.magic;

import java.util.Arrays;
import java.util.Comparator;

public final class ObjectUtil {

    /**
     * Throwing stops instances even through reflection.
     */
    private ObjectUtil() {
        throw new AssertionError("No java.util.Objects instances for you!");
    }

    /**
     * Returns {@code true} if the arguments are equal to each other and {@code false} otherwise.
     * Consequently, if both arguments are {@code null}, {@code true} is returned and if exactly one
     * argument is {@code null}, {@code false} is returned. Otherwise, equality is determined by
     * using the {@link Object#equals} method of the first argument.
     *
     * @param a an object
     * @param b an object to be compared with {@code a} for equality
     * @return {@code true} if the arguments are equal to each other and {@code false} otherwise
     * @see Object#equals(Object)
     */
    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass") // Ignore all warning about equals
    public static boolean equals(Object a, Object b) {
        // The identity test covers both-null and same-instance without calling equals. When only b
        // is null, a.equals(null) decides.
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Returns the hash code of a non-{@code null} argument and 0 for a {@code null} argument.
     *
     * @param o an object
     * @return the hash code of a non-{@code null} argument and 0 for a {@code null} argument
     * @see Object#hashCode
     */
    public static int hashCode(Object o) {
        // Null hashes to 0, so a null field and a field whose hash is 0 give the same value.
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Generates a hash code for a sequence of input values. The hash code is generated as if all the
     * input values were placed into an array, and that array were hashed by calling
     * {@link Arrays#hashCode(Object[])}.
     *
     * <p>This method is useful for implementing {@link Object#hashCode()} on objects containing
     * multiple fields. For example, if an object that has three fields, {@code x}, {@code y}, and
     * {@code z}, one could write:
     *
     * <blockquote><pre>
     * &#064;Override public int hashCode() {
     *     return ObjectUtil.hash(x, y, z);
     * }
     * </pre></blockquote>
     *
     * <b>Warning: When a single object reference is supplied, the returned value does not equal the
     * hash code of that object reference.</b> This value can be computed by calling
     * {@link #hashCode(Object)}.
     *
     * @param values the values to be hashed
     * @return a hash value of the sequence of input values
     * @see Arrays#hashCode(Object[])
     */
    public static int hash(Object... values) {
        // This starts at 1 and adds 31 times the hash each step. A single value with hash 5 gives
        // 31 + 5 = 36, and no arguments give 1.
        return Arrays.hashCode(values);
    }

    /**
     * Returns the result of calling {@code toString} on the first argument if the first argument is
     * not {@code null} and returns the second argument otherwise.
     *
     * @param o          an object
     * @param nullDefault string to return if the first argument is {@code null}
     * @return the result of calling {@code toString} on the first argument if it is not
     * {@code null} and the second argument otherwise.
     * @see #toString(Object)
     */
    public static String toString(Object o, String nullDefault) {
        // nullDefault is returned as given, so the result can itself be null.
        return (o != null) ? o.toString() : nullDefault;
    }

    /**
     * @see String#valueOf(Object)
     */
    public static String toString(Object o) {
        // A null argument yields the text "null", never a null reference.
        return String.valueOf(o);
    }

    /**
     * Returns 0 if the arguments are identical and {@code c.compare(a, b)} otherwise. Consequently,
     * if both arguments are {@code null} 0 is returned.
     *
     * @param <T> the type of the objects being compared
     * @param a   an object
     * @param b   an object to be compared with {@code a}
     * @param c   the {@code Comparator} to compare the first two arguments
     * @return 0 if the arguments are identical and {@code c.compare(a, b)} otherwise.
     * @see Comparable
     * @see Comparator
     */
    public static <T> int compare(T a, T b, Comparator<? super T> c) {
        // c is not called when a and b are identical, including both null. If exactly one is null,
        // c must accept it.
        return (a == b) ? 0 : c.compare(a, b);
    }

    /**
     * Checks that the specified object reference is not {@code null}. This method is designed
     * primarily for doing parameter validation in methods and constructors.
     *
     * @param obj Object
     * @return {@code obj}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> T requireNonNull(T obj) {
        // Returns obj so the check can sit inline in an assignment.
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    /**
     * Checks that the specified object reference is not {@code null}, throwing a customized
     * {@link NullPointerException} if it is.
     *
     * @param obj     Object
     * @param message String
     * @return {@code obj}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    /**
     * Checks that the specified object reference is not {@code null}. This method is designed
     * primarily for doing parameter validation in methods and constructors.
     *
     * @param obj the object reference to check for nullity
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> void checkNonNull(T obj) {
        // Same check as requireNonNull, but with no return value.
        if (obj == null)
            throw new NullPointerException();
    }

    /**
     * Checks that the specified object reference is not {@code null} and throws a customized
     * {@link NullPointerException} if it is. This method is designed primarily for doing parameter
     * validation in methods and constructors with multiple parameters.
     *
     * @param obj     the object reference to check for nullity
     * @param message detail message to be used in the event that a {@code NullPointerException} is
     *                thrown
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> void checkNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
    }

    /**
     * Returns {@code true} if the provided reference is {@code null} otherwise returns {@code false}.
     *
     * @param obj a reference to be checked against {@code null}
     * @return {@code true} if the provided reference is {@code null} otherwise {@code false}
     *
     */
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * Returns {@code true} if the provided reference is non-{@code null} otherwise returns
     * {@code false}.
     *
     * @param obj a reference to be checked against {@code null}
     * @return {@code true} if the provided reference is non-{@code null} otherwise {@code false}
     *
     */
    public static boolean nonNull(Object obj) {
        return obj != null;
    }
}
