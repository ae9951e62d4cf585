/*
 * Items expose an identity and content for diffing, plus an optional change payload.
 */
package adapter

public interface DelegateAdapterItem {

    public val itemId: Any

    public val content: Any

    public fun diffPayload(other: Any): Payload? = Payload.NoPayload
    public sealed interface Payload {
        public object NoPayload : Payload
    }
}
