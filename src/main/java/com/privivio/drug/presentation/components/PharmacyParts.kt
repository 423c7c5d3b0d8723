/*
 * Parts of the pharmacy sheet: a province picker that starts the search, a result card whose phone
 * and address fold out, a count footer, and an error line with retry. The caller passes in
 * MutableStates for whether the menu is open and which province is chosen, so they last as long as
 * the caller keeps them; the search results come from PharmacyViewModel.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.privivio.drug.data.dto.Pharmacy
import com.privivio.drug.presentation.common.CustomBox
import com.privivio.drug.presentation.viewModel.PharmacyState
import com.privivio.drug.presentation.viewModel.PharmacyViewModel
import com.vada.caller.ui.theme.dime

// Picking a province closes the menu and searches for the drug there.
@Composable
fun ProvinceDropdown(
    showDropdown: MutableState<Boolean>,
    selectedProvinceId: MutableState<String>,
    viewModel: PharmacyViewModel,
    genericDrugId: String,
) {
    val provinces by viewModel.provinces.collectAsState()
    Box {
        OutlinedButton(onClick = { showDropdown.value = true }, modifier = Modifier.fillMaxWidth()) {
            // Shows the chosen province's name. While no id is chosen (""), or the provinces have
            // not loaded, or none has that id, the placeholder text shows instead.
            Text(provinces.firstOrNull { it.id == selectedProvinceId.value }?.name ?: "انتخاب استان")
        }
        DropdownMenu(expanded = showDropdown.value, onDismissRequest = { showDropdown.value = false }) {
            // Choosing an item stores its id, closes the menu and searches at once, so there is no
            // separate search step. An empty provinces list, as after a failed load, opens an
            // empty menu.
            provinces.forEach { province ->
                DropdownMenuItem(text = { Text(province.name) }, onClick = {
                    selectedProvinceId.value = province.id
                    showDropdown.value = false
                    viewModel.search(genericDrugId, province.id)
                })
            }
        }
    }
}

@Composable
fun PharmacyResultItem(item: Pharmacy, viewModel: PharmacyViewModel) {
    // Each card keeps its own open flag, which starts closed.
    val showDetails = remember { mutableStateOf(false) }
    CustomBox(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(MaterialTheme.dime.md)) {
            Text(item.pharmacyName, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
            Text(item.drugName, style = MaterialTheme.typography.bodySmall)
            // Phone and address show only while the card is open, and each only when it is not
            // null.
            if (showDetails.value) {
                item.phone?.let { Text(it) }
                item.address?.let { Text(it) }
            }
            TextButton(onClick = { showDetails.value = !showDetails.value }) {
                PharmacyDetailsButtonText(showDetails)
            }
        }
    }
}

@Composable
fun ResultsFooter(state: PharmacyState.Success) {
    // Counts the rows in the Success state; five pharmacies puts 5 before the label.
    Text("${state.items.size} داروخانه یافت شد", style = MaterialTheme.typography.bodySmall)
}

@Composable
fun ErrorMessage(state: PharmacyState.Error, viewModel: PharmacyViewModel) {
    // Retry repeats the last drug and province through PharmacyViewModel.retry.
    RetryContent(message = state.message, onRetry = viewModel::retry)
}
