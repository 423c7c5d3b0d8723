/*
 * Shows a drug's dosage forms inside a lazy list by passing the whole list from DrugDetail to
 * DosageFormsSection.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.privivio.drug.domain.model.DrugDetail

/**
 * Dosage forms section item
 */
class DosageFormsItem(
    private val drugDetail: DrugDetail
) {
    @Composable
    fun LazyItemScope.Content() {
        // Unlike the text-only items, this one keeps the full DrugDetail but reads only
        // dosageForms from it.
        DosageFormsSection(forms = drugDetail.dosageForms)
    }
}
