/*
 * Contract with one method, which injectFragment uses to inject MainFragment.
 */
package com.dortano.feature.mainnavigation.ui.main;

public interface MainInjector {
    void injectMainFragment(MainFragment mainFragment);
}
