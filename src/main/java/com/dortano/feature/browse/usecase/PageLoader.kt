/*
 * A single-method loader for a content page that may return success, failure or null.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import common.result.Result

fun interface PageLoader {
    suspend operator fun invoke(page: ContentItem): Result<ContentItem, Throwable>?
}
