/*
 * Supplies a log message for deleting a stored event by uid, which may print as null.
 */
package app

internal class EventDeletionLog(private val uid: String?) : Function0<String> {
    override fun invoke(): String = "Deleting event from storage with uid $uid"
}
