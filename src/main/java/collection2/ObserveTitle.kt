/*
 * Invokable contract returning a Flow of title strings.
 */
package collection2

import kotlinx.coroutines.flow.Flow

interface ObserveTitle {
    operator fun invoke(): Flow<String>
}
