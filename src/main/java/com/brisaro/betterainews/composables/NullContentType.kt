package com.brisaro.betterainews.composables

import com.brisaro.betterainews.model.Chapter

/** Content type for chapter list items: every item shares the same (null) type. */
class NullContentType : (Chapter) -> Any? {
    /**
     * One shared type lets the lazy list reuse any item's composition for another.
     */
    override fun invoke(chapter: Chapter): Any? {
        return null
    }
}
