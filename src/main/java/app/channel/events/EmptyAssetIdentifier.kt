/*
 * A serializable AssetId that wraps a string; its SerialName sets the type name used when it is
 * serialized polymorphically.
 */
package app.channel.events

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("com.galratec.core.asset.model.AssetId.NodeId.LinearChannelEvent")
data class EmptyAssetIdentifier(
    val value: String,
) : AssetId {

    /**
     * The label printed here differs from the class name.
     */
    override fun toString() = "LinearChannelEvent(value=$value)"
}
