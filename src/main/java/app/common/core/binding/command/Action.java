/*
 * No-argument callback that a Command runs when it executes.
 */
package app.common.core.binding.command;

public interface Action {
    void call();
}
