/*
 * Draws a container clipped to the theme's large shape and filled with the surfaceContainer color,
 * with child placed inside.
 */
package com.privivio.drug.presentation.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

@Composable
fun CustomBox(
    modifier: Modifier = Modifier,
    child: @Composable () -> Unit,
) {
    // Clipping before the background makes the fill follow the rounded shape.
    Box(
        modifier = modifier.clip(MaterialTheme.shapes.large)
            .background(MaterialTheme.colorScheme.surfaceContainer)
    ) {
        child()
    }
}
