/*
 * Shows a drug's dosage forms as one comma-joined line under a titled DetailSection.
 */
package com.privivio.drug.presentation.components

import androidx.compose.runtime.Composable

@Composable
fun DosageFormsSection(forms: List<String>) {
    DetailSection(title = "اشکال دارویی", content = forms.joinToString("، "))
}
