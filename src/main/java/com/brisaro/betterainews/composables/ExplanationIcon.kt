/*
 * Draws the filled info icon, tinted with the caller's color, for marking an explanation.
 */
package com.brisaro.betterainews.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun ExplanationIcon(textColor: Color) {
    Icon(
        imageVector = Icons.Default.Info,
        contentDescription = "Explanation",
        tint = textColor
    )
}
