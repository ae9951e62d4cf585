/*
 * Stateless singleton Trigger with data-object equality and toString.
 */
package persona

import metrics.appstart.Trigger

data object WhosWatchingScreenRendered : Trigger
