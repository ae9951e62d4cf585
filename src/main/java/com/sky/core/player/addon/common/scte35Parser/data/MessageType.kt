package com.sky.core.player.addon.common.scte35Parser.data

/**
 * The type of splice command.
 *
 * @property id The identifier used to reference this [MessageType].
 */
enum class MessageType(private val id: Byte) {
    /**
     * Splice Null command.
     */
    SPLICE_NULL(0x00),

    /**
     * Splice Schedule command.
     */
    SPLICE_SCHEDULE(0x04),

    /**
     * Splice Insert command.
     */
    SPLICE_INSERT(0x05),

    /**
     * Time Signal command.
     */
    TIME_SIGNAL(0x06),

    /**
     * Bandwidth Reservation command.
     */
    BANDWIDTH_RESERVATION(0x07),

    /**
     * Private command.
     */
    PRIVATE_COMMAND(0xFF.toByte());

    /**
     * Lookup is a linear scan over all entries; an id matching no entry gives null rather than an
     * exception.
     */
    companion object {
        /**
         * Returns the [MessageType] that corresponds to the specified [id], or null if no type exists
         * with this id.
         */
        fun valueOfId(id: Byte): MessageType? = values().find { id == it.id }
    }
}
