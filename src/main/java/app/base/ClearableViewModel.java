/*
 * Base type that offers an empty onCleared hook for subclasses to override.
 */
package app.base;

public class ClearableViewModel {

    public void onCleared() {

    }
}
