package com.brisaro.betterainews.composables

import com.brisaro.betterainews.model.Chapter

/** Maps a list index to the content type of the chapter at that position. */
class ItemContentTypeLookup(
    private val contentType: (Chapter) -> Any?,
    private val items: List<Chapter>
) : (Int) -> Any? {
    /**
     * Same bounds rule as the key lookup: index must be within items.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
