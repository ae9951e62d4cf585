/*
 * Two-way classification of content: an advert, or anything else.
 */
package ads.model3

enum class AdContentType {
    Advert,
    Other
}
