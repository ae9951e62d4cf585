package resource

/**
 * A resource that may appear in a recommendations relationship.
 */
interface RecommendationDto
