/*
 * Lists the four kinds of item a product details page can show.
 */
package com.selnelix.domain.pdp

import annotations.Keep
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
@Keep
enum class PdpType {
    Programme,
    Series,
    Sle,
    Epg;
}
