package favourites

/**
 * The favourites use case the legacy channels' view model is given. [FavouritesUseCase] declares no
 * members (no caller reads one), so this one holds none.
 */
class FavouritesUseCaseImpl : FavouritesUseCase
