/*
 * Chainable setters for the vertical episode model. DownloadsEpisodeVerticalModel implements them
 * and returns itself, so calls can be joined in one expression.
 */
package com.dortano.legacy.monolith.downloads.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DownloadsEpisodeVerticalModelBuilder {
    DownloadsEpisodeVerticalModelBuilder subtitle(@Nullable CharSequence charSequence);

    DownloadsEpisodeVerticalModelBuilder downloadAssetInfo(@NonNull DownloadAssetInfo downloadAssetInfo);
}
