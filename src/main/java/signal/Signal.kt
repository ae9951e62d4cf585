package signal

/** A signal the player reports (e.g. a SCTE-35 cue); the id tells one signal from another. */
interface Signal {
    val id: String
}
