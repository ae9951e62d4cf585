package com.dortano.feature.browse.ui.screens.bralafen;

/**
 * Component interface that injects BralaFenDialogFragment; BralaFenFragmentBase calls it.
 */
public interface BralaFenFragmentInjector {
    public abstract void inject(BralaFenDialogFragment dialog);
}
