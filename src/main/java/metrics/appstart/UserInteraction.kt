/*
 * Stateless singleton trigger that marks a user interaction.
 */
package metrics.appstart

data object UserInteraction : Trigger
