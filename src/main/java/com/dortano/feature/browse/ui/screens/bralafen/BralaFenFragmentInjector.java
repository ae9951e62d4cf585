package com.dortano.feature.browse.ui.screens.bralafen;

/**
 * Component interface that injects BralaFenDialog; BralaFenFragmentBase calls it.
 */
public interface BralaFenFragmentInjector {
    public abstract void inject(BralaFenDialog dialog);
}
