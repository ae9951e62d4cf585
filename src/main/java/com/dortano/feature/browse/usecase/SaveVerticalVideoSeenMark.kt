/*
 * Contract for recording that a page's tile was seen at a given time.
 */
package com.dortano.feature.browse.usecase

import java.time.Instant

public interface SaveVerticalVideoSeenMark {
    public suspend operator fun invoke(pageId: String, tileId: String, timestamp: Instant)
}
