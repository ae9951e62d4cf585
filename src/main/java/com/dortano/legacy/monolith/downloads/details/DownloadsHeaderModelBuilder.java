/*
 * Chainable setters for the downloads header. DownloadsHeaderModel implements them, returning
 * itself so title and subtitle calls chain.
 */
package com.dortano.legacy.monolith.downloads.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DownloadsHeaderModelBuilder {
    DownloadsHeaderModelBuilder subtitle(@Nullable CharSequence charSequence);

    DownloadsHeaderModelBuilder title(@NonNull String title);
}
