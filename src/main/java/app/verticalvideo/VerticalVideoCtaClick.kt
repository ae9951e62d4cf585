/*
 * Declares one shared Trigger instance that carries no data and is equal wherever used.
 */
package app.verticalvideo

import metrics.appstart.Trigger

data object VerticalVideoCtaClick : Trigger
