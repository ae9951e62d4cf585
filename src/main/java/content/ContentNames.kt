package content

// The sections DTOs name the catalogue enums by their wire names; the enums live in app.catalog2.

typealias ContentType = app.catalog2.ContentType2

typealias OfferStage = app.catalog2.OfferStage

typealias PlaybackMethod = app.catalog2.PlaybackMethod

typealias HttpMethods = app.catalog2.HttpMethodModel

typealias BroadcastStage = app.catalog2.BroadcastState

typealias MediaType = app.catalog.model.Availability.MediaType2
