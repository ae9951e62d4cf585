/*
 * Chainable setters for the horizontal episode model. DownloadsEpisodeHorizontalModel implements
 * them and returns itself, so calls can be strung together.
 */
package com.dortano.legacy.monolith.downloads.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DownloadsEpisodeHorizontalModelBuilder {
    DownloadsEpisodeHorizontalModelBuilder subtitle(@Nullable CharSequence charSequence);

    DownloadsEpisodeHorizontalModelBuilder downloadAssetInfo(@NonNull DownloadAssetInfo downloadAssetInfo);
}
