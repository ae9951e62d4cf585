package favourites

/** The favourites use case that the legacy channels' view model is given; it calls none of its members. */
interface FavouritesUseCase
