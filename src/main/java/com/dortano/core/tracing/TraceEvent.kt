/*
 * Defines the closed set of traceable events, grouped into one sealed subclass per area; each
 * subclass fixes the category and leaves only the name to its data objects. An event's describe()
 * joins the category label and the name, as in "Startup: BeforeUi". Tracer passes that string as
 * the async section name when it starts and stops a trace. Because the hierarchy is sealed, a when
 * over TraceEvent or one of its subclasses can be exhaustive without an else branch.
 */
package com.dortano.core.tracing

sealed interface TraceEvent {

    /**
     * Name of the event
     */
    val name: String

    /**
     * Category of the event
     */
    val category: TraceCategory

    /**
     * Create human readable description of the event
     */
    fun describe(): String = "${category.label}: $name"

    /**
     * Trace category, with its display label and order
     */
    enum class TraceCategory(val label: String, private val order: Int) {
        Startup("Startup", 1),
        Browse("Browse", 2),
        /**
         * describe() uses the label, not the constant name, so this category prints as "PDP" and
         * Kpis prints as "KPIs".
         */
        Pdp("PDP", 3),
        Player("Player", 4),
        Kpis("KPIs", 5)
    }

    /**
     * Shares the Pdp category with PdpLoadEvent, so events from the two groups are told apart only
     * by name; a name used in both would give the same description.
     */
    sealed class PdpMiniEvent : TraceEvent {
        override val category: TraceCategory = TraceCategory.Pdp
        /**
         * Delegates to the interface default, so the object below is described as "PDP:
         * TotalLoadingDorveNia".
         */
        override fun describe(): String = super.describe()

        data object LoadingDorveNia : PdpMiniEvent() {
            override val name: String = "TotalLoadingDorveNia"
            private val order: Int = 1
        }
    }

    sealed class BrowseEvent : TraceEvent {
        override val category: TraceCategory = TraceCategory.Browse
        override fun describe(): String = super.describe()

        /**
         * Shares its name with PdpLoadEvent.Opening, but the category prefix keeps the
         * descriptions distinct: "Browse: Opening" and "PDP: Opening". This matters because Tracer
         * pairs a begin with its end by that string and the cookie.
         */
        data object Opening : BrowseEvent() {
            override val name: String = "Opening"
            private val order: Int = 1
        }

        data object LoadingRequest : BrowseEvent() {
            override val name: String = "LoadingRequest"
            private val order: Int = 2
        }

        data object RenderingRequest : BrowseEvent() {
            override val name: String = "RenderingRequest"
            private val order: Int = 3
        }
    }

    /**
     * Each startup object gets the "Startup" prefix, for example "Startup: BootstrapExecution".
     */
    sealed class StartupEvent : TraceEvent {
        override val category: TraceCategory = TraceCategory.Startup
        override fun describe(): String = super.describe()

        data object BeforeUi : StartupEvent() {
            override val name: String = "BeforeUi"
            private val order: Int = 1
        }

        data object BeforeBootstrap : StartupEvent() {
            override val name: String = "BeforeBootstrap"
            private val order: Int = 2
        }

        data object BootstrapExecution : StartupEvent() {
            override val name: String = "BootstrapExecution"
            private val order: Int = 3
        }

        data object PostAuthentication : StartupEvent() {
            override val name: String = "PostAuthentication"
            private val order: Int = 4
        }
    }

    sealed class PlayerEvent : TraceEvent {
        override val category: TraceCategory = TraceCategory.Player
        override fun describe(): String = super.describe()

        /**
         * Described as "Player: VST", since describe() prints the name exactly as given here.
         */
        data object Vst : PlayerEvent() {
            override val name: String = "VST"
            private val order: Int = 1
        }
    }

    sealed class PdpLoadEvent : TraceEvent {
        override val category: TraceCategory = TraceCategory.Pdp
        override fun describe(): String = super.describe()

        data object BeforeOpening : PdpLoadEvent() {
            override val name: String = "BeforeOpening"
            private val order: Int = 1
        }

        data object Opening : PdpLoadEvent() {
            override val name: String = "Opening"
            private val order: Int = 2
        }

        data object FetchDomainAsset : PdpLoadEvent() {
            override val name: String = "FetchDomainAsset"
            private val order: Int = 3
        }

        data object MappingAsset : PdpLoadEvent() {
            override val name: String = "MappingAsset"
            private val order: Int = 4
        }

        data object FetchUiAsset : PdpLoadEvent() {
            override val name: String = "FetchUiAsset"
            private val order: Int = 5
        }

        data object FetchWatchNow : PdpLoadEvent() {
            override val name: String = "FetchWatchNow"
            private val order: Int = 6
        }

        data object FetchCollections : PdpLoadEvent() {
            override val name: String = "FetchCollections"
            private val order: Int = 7
        }
    }

    /**
     * Events in this group are described with the "KPIs" label, for example "KPIs: OpenPdp".
     */
    sealed class KpisEvent : TraceEvent {
        override val category: TraceCategory = TraceCategory.Kpis
        override fun describe(): String = super.describe()

        data object FullAppStart : KpisEvent() {
            override val name: String = "FullAppStart"
            private val order: Int = 1
        }

        data object OpenPdp : KpisEvent() {
            override val name: String = "OpenPdp"
            private val order: Int = 2
        }
    }
}
