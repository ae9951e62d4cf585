package app.trace

open class Trace2 {
    /**
     * AtomicCounter checks for this instance by identity so it avoids building event strings.
     */
    object NoOpTrace : Trace2()

    open fun record(event: Any) {
        // no impl by default
    }
}
