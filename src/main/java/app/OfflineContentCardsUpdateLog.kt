/*
 * Log text for an offline Content Cards update; the user id is read from its reference at invoke
 * time.
 */
package app

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class OfflineContentCardsUpdateLog(private val userIdRef: Ref.ObjectRef<String>) : Function0<String> {
    override fun invoke() = "Updating offline Content Cards for user with id: ${userIdRef.element}"
}
