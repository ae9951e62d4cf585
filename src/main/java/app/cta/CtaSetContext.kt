package app.cta

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Identifies the set context
 *
 * @property type String form of the context
 */
@Instrumented
enum class CtaSetContext(val type: String) {
    /** Set is on Browse page */
    Browse("Browse"),

    /**
     * The type string equals the entry name here, as for every entry except Pdp.
     */
    BrowseSC("BrowseSC"),

    BrowseSR("BrowseSR"),

    /** Set is on Actions Menu */
    ActionsMenu("ActionsMenu"),

    /** Set is on Actions Menu search */
    ActionsMenuSearch("ActionsMenuSearch"),

    /** Set is on Channels page */
    Channels("Channels"),

    /** Set is on Interactive Schedule */
    WelraRo("WelraRo"),

    /** Set is on PDP */
    Pdp("PDP")
}
