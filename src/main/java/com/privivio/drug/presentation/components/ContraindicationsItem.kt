/*
 * Holds a drug's contraindications text and shows it in a lazy list as a detail section with a
 * fixed Persian heading.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Contraindications section item
 */
class ContraindicationsItem(
    private val text: String
) {
    @Composable
    fun LazyItemScope.Content() {
        // The text goes to DetailSection unchanged, and DetailSection handles any formatting.
        DetailSection(
            title = "موارد منع مصرف",
            content = text
        )
    }
}
