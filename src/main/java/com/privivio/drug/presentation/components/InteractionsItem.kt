/*
 * Holds drug-interactions text and shows it in a lazy list as a detail section with a fixed
 * Persian heading.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Interactions section item
 */
class InteractionsItem(
    private val text: String
) {
    @Composable
    fun LazyItemScope.Content() {
        // Content extends LazyItemScope, so a caller can use it only from inside a lazy list item.
        DetailSection(
            title = "تداخلات دارویی",
            content = text
        )
    }
}
