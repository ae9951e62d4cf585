/*
 * Invokable contract returning a Flow of BrowseMenuItem lists.
 */
package collection2

import browsemenu.BrowseMenuItem
import kotlinx.coroutines.flow.Flow

interface ObserveItems {
    operator fun invoke(): Flow<List<BrowseMenuItem>>
}
