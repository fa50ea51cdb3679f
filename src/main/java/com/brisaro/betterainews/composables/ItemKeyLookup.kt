package com.brisaro.betterainews.composables

import com.brisaro.betterainews.model.Chapter

/** Maps a list index to the key of the chapter at that position. */
class ItemKeyLookup(
    private val key: (Chapter) -> Any?,
    private val items: List<Chapter>
) : (Int) -> Any? {
    /**
     * Index must be below items.size, otherwise the list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int) = key(items[index])
}
