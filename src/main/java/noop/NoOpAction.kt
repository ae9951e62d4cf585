/*
 * A content source whose invocation returns immediately without doing any work.
 */
package noop

import content.source.ContentSource

class NoOpAction : ContentSource {

    override suspend fun invoke() {
        /** Do nothing */
    }
}
