/*
 * Shows the label for a contact-details toggle at body-small size, choosing one of two texts from
 * showDetails' current value.
 */
package com.privivio.drug.presentation.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun PharmacyDetailsButtonText(showDetails: MutableState<Boolean>) {
    Text(
        text = if (showDetails.value) "بستن" else "اطلاعات تماس",
        fontSize = MaterialTheme.typography.bodySmall.fontSize
    )
}
