/*
 * Wraps an Action with an optional enabled check; execute runs the action only when an action is
 * set and the check, if present, returns true.
 */
package app.common.core.binding.command;

public class Command<T> {

    public Action action;
    public Supplier<Boolean> enabledCheck;

    public Command(Action action) {
        this.action = action;
    }

    public final boolean canExecute() {
        if (enabledCheck == null) {
            return true;
        }
        return enabledCheck.call();
    }

    public void execute() {
        if (action != null && canExecute()) {
            this.action.call();
        }
    }

}
