/*
 * Declares a generic marker interface over two type parameters, with no members.
 */
package app.generic;

public interface TypeHolder<T1, T2> {
}
