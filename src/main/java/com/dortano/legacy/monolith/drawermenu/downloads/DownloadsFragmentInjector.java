/*
 * Interface with one method that injects a DownloadDrawerMenuFragment; DownloadsFragmentBase calls
 * it once.
 */
package com.dortano.legacy.monolith.drawermenu.downloads;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DownloadsFragmentInjector {
    void inject(DownloadDrawerMenuFragment fragment);
}
