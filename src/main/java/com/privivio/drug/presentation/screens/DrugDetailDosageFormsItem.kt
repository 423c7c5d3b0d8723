package com.privivio.drug.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.privivio.drug.domain.model.DrugDetail

// Lazy list item showing the dosage forms tab of a drug detail.
internal class DrugDetailDosageFormsItem(
    val drugDetail: DrugDetail
) {
    /**
     * Operator invoke lets callers write item(scope); being Composable, it can only run inside a
     * composition.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        DosageFormsTabContent(drugDetail)
    }
}
