/*
 * Holds warnings text and shows it in a lazy list as a detail section with a fixed Persian
 * heading.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Warnings section item
 */
class WarningsItem(
    private val text: String
) {
    @Composable
    fun LazyItemScope.Content() {
        // The heading is written out here in the code, so changing its wording means editing this
        // file.
        DetailSection(
            title = "هشدارها",
            content = text
        )
    }
}
