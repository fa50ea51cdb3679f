/*
 * Shows an explanation string as padded body-medium text in the given color.
 */
package com.brisaro.betterainews.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ExplanationText(explanation: String?, explanationTextColor: Color) {
    Text(
        text = explanation ?: "",
        modifier = Modifier.padding(16.dp),
        color = explanationTextColor,
        style = MaterialTheme.typography.bodyMedium
    )
}
