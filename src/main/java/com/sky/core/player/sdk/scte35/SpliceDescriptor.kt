package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * As defined in standard at `8.1 splice_descriptor()`
 * <p>
 * There is various type of splice descriptors e.g. the dvb service descriptors.
 * Every splice descriptor needs an identifier value.
 * <p>
 * <h4>Type</h4>
 * There are many different formats of splice descriptors. Under point 10 of the standard there is a list
 * of predefined descriptor types like segmentation descriptors e.g. `segmentation_descriptor()`
 * <p>
 * Furthermore there are commonly used non-standard descriptors, like the DVB Service Descriptors:
 * https://en.wikipedia.org/wiki/Service_descriptor
 * <p>
 * <h4>Value of Identifier</h4>
 * The identifier 0x43554549 = 1128481603 = 'CUEI' is reserved by the SCTE and assigned to the standard splice descriptors
 * <p>
 * If the identifier is 0x43554549, the contained payload will be dependent on an appropriate descriptor `message_id` below.
 * Unknown messageIds should be be ignored.
 * <p>
 * Other identifier values allow for private information to be carried in the `private_bytes` field.
 * Unknown identifiers should be ignored.
 */
@Instrumented
interface SpliceDescriptor {
    /**
     * The identifier decides how the payload is read: the 'CUEI' value selects the standard
     * descriptors, and any other value carries private bytes.
     */
    val spliceDescriptorTag: Byte

    /**
     * Byte is signed, so a length above 127 reads back as negative unless it is masked with 0xFF.
     */
    val descriptorLength: Byte

    /**
     * The four identifier bytes are held as one Int, for example 'CUEI' as 0x43554549.
     */
    val identifier: Int
}
