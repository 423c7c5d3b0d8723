/*
 * Fixed spacing steps from 4 to 32 dp, which composables reach through MaterialTheme.dime.
 */
package com.vada.caller.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.unit.dp

// The theme's spacing steps, read as MaterialTheme.dime.xs ... xl.
object Dime {
    val xs = 4.dp
    val sm = 8.dp
    val md = 16.dp
    val lg = 24.dp
    val xl = 32.dp
}

/**
 * Always returns the same Dime object, whatever theme is active.
 */
val MaterialTheme.dime: Dime get() = Dime
