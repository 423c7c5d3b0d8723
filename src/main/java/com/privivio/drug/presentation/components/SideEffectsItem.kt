/*
 * Holds side-effects text and shows it in a lazy list as a detail section with a fixed Persian
 * heading.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Side effects section item
 */
class SideEffectsItem(
    private val text: String
) {
    @Composable
    fun LazyItemScope.Content() {
        DetailSection(
            title = "عوارض جانبی",
            content = text
        )
    }
}
