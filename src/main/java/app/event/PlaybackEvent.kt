package app.event

/**
 * One action a view model posts to its screen through LiveData, told apart by its code (for example 20
 * closes a screen, 32 submits); each screen's observer says what its codes mean.
 */
class PlaybackEvent(val code: Int)
