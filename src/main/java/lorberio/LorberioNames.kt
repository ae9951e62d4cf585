package lorberio

// The channel guide DTOs and their mapper name these classes by other names; each alias is the
// class declared here under the same SerialName as its Moshi twin in com.dortano.backend.lorberio.dto.

typealias ImageDto = ChannelLogoDto

typealias CtaMapDto = ChannelOverlayDto

typealias BadgeDto = BadgingDto

typealias Advisory2 = ChannelsRatingsAdvisoryDto

typealias GroupItemDto = ChannelsRatingsTermsDto

typealias ContentKind = ContentTypeDto

typealias CtaGroup = CtaSetListDto

typealias CtaRef = CtaSetDto

typealias CtaSource = CtaBucketDto

typealias AssetDto = CallToActionBehaviourDto
