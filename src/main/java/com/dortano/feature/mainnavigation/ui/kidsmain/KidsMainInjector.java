/*
 * Single-method contract that injectFragment casts the component to.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain;

public interface KidsMainInjector {
    void injectKidsMainFragment(KidsMainFragment kidsMainFragment);
}
