/*
 * Result-returning callback that Command uses to decide whether it may execute.
 */
package app.common.core.binding.command;

public interface Supplier<T> {
    T call();
}
