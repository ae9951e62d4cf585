/*
 * Picks a display id, preferring a non-empty series id over the item id.
 */
package app.nextup

import com.dortano.core.common.extensions.isNotNullOrEmpty

fun NextUp.toDisplayText(): String? = when (this) {
    is NextUp.Item -> seriesUuid.takeIf { it.isNotNullOrEmpty() } ?: uuid
    is NextUp.Series -> seriesUuid
}
