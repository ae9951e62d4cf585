/*
 * A stateless singleton Trigger; being a data object gives it equality and toString.
 */
package analytics.events

import metrics.appstart.Trigger

data object ZentaBexCtaClick : Trigger
