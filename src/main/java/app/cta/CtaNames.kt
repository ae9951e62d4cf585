package app.cta

// One call-to-action model stands under two sets of names: callers say CallToAction, Action and
// EpisodeSeasonInfo for the classes declared as Ctas, CallToActionBehaviour and
// CallToActionLabelParameters.

typealias CallToAction = Ctas

typealias Action = CallToActionBehaviour

typealias EpisodeSeasonInfo = CallToActionLabelParameters
