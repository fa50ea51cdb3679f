/*
 * Animates a scroll state between its end and its start for a marquee effect, looping inside the
 * calling coroutine.
 */
package com.brisaro.betterainews.composables

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState

// Scrolls to the end and back to the start, repeating until cancelled.
suspend fun marqueeScroll(scrollState: ScrollState) {
    // Each leg takes ten seconds, so one round trip takes twenty.
    val animationDurationInMillis = 10000
    while (true) {
        // maxValue is read again on every pass, so a change in content length applies to the next
        // leg.
        scrollState.animateScrollTo(
            scrollState.maxValue,
            tween(animationDurationInMillis, easing=LinearOutSlowInEasing)
        )
        scrollState.animateScrollTo(
            0,
            tween(animationDurationInMillis, easing=LinearOutSlowInEasing)
        )
    }
}
