/*
 * Holds drug-recommendation text and shows it in a lazy list as a detail section with a fixed
 * Persian heading.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Recommendations section item
 */
class RecommendationsItem(
    private val text: String
) {
    @Composable
    fun LazyItemScope.Content() {
        // The heading contains U+200C, a zero-width non-joiner, which keeps the Persian plural
        // suffix unjoined without a visible space.
        DetailSection(
            title = "توصیه\u200cهای دارویی",
            content = text
        )
    }
}
