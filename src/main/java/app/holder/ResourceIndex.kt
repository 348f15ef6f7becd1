package app.holder

/**
 * Where a downloaded resource belongs: the card's index and the resource's index in that card's
 * resource list.
 */
class ResourceIndex(val cardIndex: Int, val resourceIndex: Int)
