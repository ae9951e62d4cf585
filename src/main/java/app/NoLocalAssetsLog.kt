/*
 * Supplies a log message that a triggered action, named by its id, has no local assets.
 */
package app

internal class NoLocalAssetsLog(private val action: EventTriggerStore) : Function0<String> {
    override fun invoke(): String =
        "No local assets found for action id: ${(action as BaseTriggeredAction).id}"
}
