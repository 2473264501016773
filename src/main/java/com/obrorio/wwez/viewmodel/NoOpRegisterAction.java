package com.obrorio.wwez.viewmodel;

import app.common.core.binding.command.a;

/**
 * A stateless action whose call does nothing. The single INSTANCE is shared by every user.
 */
public final class NoOpRegisterAction implements a {
    public static final NoOpRegisterAction INSTANCE = new NoOpRegisterAction();

    @Override
    public final void call() {
    }
}
