package network

// The request-marker annotations live in network.annotation; these names let the API interfaces
// that import them from network use the same annotations.
internal typealias Authenticated = network.annotation.Authenticated
internal typealias BootstrapTrace = network.annotation.BootstrapTrace
internal typealias CacheAnnotation = network.annotation.CacheAnnotation
internal typealias DeviceHeader = network.annotation.DeviceHeader
internal typealias ResponseAnnotation = network.annotation.ResponseAnnotation
internal typealias EndpointMarker = network.annotation.EndpointMarker
internal typealias RetryAfterMarker = network.annotation.RetryAfterMarker
internal typealias ExtraHeader = network.annotation.ExtraHeader
internal typealias SearchMarker = network.annotation.SearchMarker
