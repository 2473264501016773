/*
 * A shared Action that does nothing. The register command uses it as its handler, so register
 * clicks have no effect.
 */
package com.obrorio.wwez.viewmodel;

import app.common.core.binding.command.Action;

public final class NoOpRegisterAction implements Action {
    public static final NoOpRegisterAction INSTANCE = new NoOpRegisterAction();

    @Override
    public final void call() {
    }
}
