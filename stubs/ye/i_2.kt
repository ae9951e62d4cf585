// Stand-in for an outside state-machine library known only by its obfuscated name (ye.i_2, no
// registry serves it): a finite state machine built from a small DSL. Own code, only the members
// the PDP trailer's state machine (playercontrol.PlayerControlStateMachine) calls:
// a(init) builds it; in the builder c(initial) sets the first state, a { } holds rules for every
// state, f(matcher) { } the rules of the matching states, e { from, event, to -> } is told of each
// accepted transition and d { state, event -> } of each event no rule takes; in a state block
// e(matcher) { } handles matching events, g { } runs on entering the state and i { } on leaving it;
// in an event handler b() is the current state, f(state) moves to it and d() refuses the event.
// j(event) dispatches an event.
package ye

class i_2<S : Any, E : Any> private constructor(
    initial: S,
    private val anyState: StateRules<S, E>,
    private val states: List<Pair<g_2<S>, StateRules<S, E>>>,
    private val onTransition: List<(S, E, S) -> Unit>,
    private val onInvalid: List<(S, E) -> Unit>,
) {
    private var current: S = initial

    /** Dispatches [event]: the current state's rules first, then those of every state. */
    @Synchronized
    fun j(event: E) {
        val from = current
        val rules = states.filter { it.first.matches(from) }.map { it.second }
        val handler = rules.firstNotNullOfOrNull { r -> r.handlers.firstOrNull { it.first.matches(event) } }
            ?: anyState.handlers.firstOrNull { it.first.matches(event) }
        val to = handler?.let { Transition<S>(from).apply { it.second(this) }.target }
        if (to == null) {
            onInvalid.forEach { it(from, event) }
            return
        }
        rules.forEach { r -> r.onExit.forEach { it() } }
        current = to
        states.filter { it.first.matches(to) }.forEach { (_, r) -> r.onEnter.forEach { it() } }
        onTransition.forEach { it(from, event, to) }
    }

    /** The rules of one state (or of every state). */
    class StateRules<S : Any, E : Any> {
        internal val handlers = mutableListOf<Pair<g_2<E>, Transition<S>.() -> Unit>>()
        internal val onEnter = mutableListOf<() -> Unit>()
        internal val onExit = mutableListOf<() -> Unit>()

        /** Handles the events [matcher] takes. */
        fun e(matcher: g_2<E>, handler: Transition<S>.() -> Unit) {
            handlers += matcher to handler
        }

        /** Runs on entering the state. */
        fun g(action: () -> Unit) {
            onEnter += action
        }

        /** Runs on leaving the state. */
        fun i(action: () -> Unit) {
            onExit += action
        }
    }

    /** An event handler's view: the state it leaves and the one it picks. */
    class Transition<S : Any>(private val from: S) {
        internal var target: S? = null

        /** The current state. */
        fun b(): S = from

        /** Moves to [state]. */
        fun f(state: S) {
            target = state
        }

        /** Refuses the event: the state stays and the event is reported as invalid. */
        fun d() {
            target = null
        }
    }

    class Builder<S : Any, E : Any> {
        private var initial: S? = null
        private val anyState = StateRules<S, E>()
        private val states = mutableListOf<Pair<g_2<S>, StateRules<S, E>>>()
        private val onTransition = mutableListOf<(S, E, S) -> Unit>()
        private val onInvalid = mutableListOf<(S, E) -> Unit>()

        /** Sets the initial state. */
        fun c(state: S) {
            initial = state
        }

        /** Rules that apply in every state. */
        fun a(init: StateRules<S, E>.() -> Unit) {
            anyState.init()
        }

        /** Rules of the states [matcher] takes. */
        fun f(matcher: g_2<S>, init: StateRules<S, E>.() -> Unit) {
            states += matcher to StateRules<S, E>().apply(init)
        }

        /** Told of each accepted transition. */
        fun e(listener: (S, E, S) -> Unit) {
            onTransition += listener
        }

        /** Told of each event that no rule takes, or that a rule refuses. */
        fun d(listener: (S, E) -> Unit) {
            onInvalid += listener
        }

        internal fun build(): i_2<S, E> =
            i_2(checkNotNull(initial) { "No initial state" }, anyState, states, onTransition, onInvalid)
    }

    companion object {
        /** Builds a state machine from [init]. */
        fun <S : Any, E : Any> a(init: Builder<S, E>.() -> Unit): i_2<S, E> = Builder<S, E>().apply(init).build()
    }
}
