package com.privivio.drug.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.privivio.drug.domain.model.DrugDetail

// Lazy list item showing the brand names tab of a drug detail.
internal class DrugDetailBrandNamesItem(
    val drugDetail: DrugDetail
) {
    /**
     * Same call shape as the dosage forms item, so a lazy list can invoke either alike.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        BrandNamesTabContent(drugDetail)
    }
}
