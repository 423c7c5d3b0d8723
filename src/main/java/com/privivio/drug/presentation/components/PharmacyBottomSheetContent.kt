/*
 * Builds a scrollable column whose first two rows are a heading and a province dropdown, followed
 * by rows chosen from the current PharmacyState. The dropdown's open flag and selected province id
 * are MutableState owned by the caller, so the selection survives this content being rebuilt. The
 * view model and generic drug id are passed down to the dropdown, and the view model also goes to
 * the result rows and the error row. Reading pharmacyState.value here means a new state rebuilds
 * the rows after the dropdown.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.privivio.drug.presentation.viewModel.PharmacyState
import com.privivio.drug.presentation.viewModel.PharmacyViewModel
import com.vada.caller.ui.theme.dime

// Content of the pharmacy bottom sheet: title, province picker and the search result for the current state.
@Composable
internal fun PharmacyBottomSheetContent(
    viewModel: PharmacyViewModel,
    genericDrugId: String,
    pharmacyState: State<PharmacyState>,
    showProvinceDropdown: MutableState<Boolean>,
    selectedProvinceId: MutableState<String>
) {
    // The theme spacing from dime.xl is placed between every row, so the heading, dropdown and any
    // result or status rows are all evenly separated.
    LazyColumn(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .heightIn(min = 400.dp)
            .padding(all = MaterialTheme.dime.md),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.dime.xl)
    ) {
        item {
            Text(
                text = "داروهای همکار",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
            )
        }

        item {
            ProvinceDropdown(
                showDropdown = showProvinceDropdown,
                selectedProvinceId = selectedProvinceId,
                viewModel = viewModel,
                genericDrugId = genericDrugId
            )
        }

        // Binding the value to state lets the Success and Error branches use their own fields
        // through smart casts; each branch only adds rows to the lazy list.
        when (val state = pharmacyState.value) {
            // Idle adds no rows, so only the heading and dropdown are shown.
            PharmacyState.Idle -> {
                // Nothing to show
            }

            PharmacyState.Loading -> {
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }

            is PharmacyState.Success -> {
                // A successful but empty result shows a centred message instead of rows, so the
                // footer appears only when there is at least one result.
                if (state.items.isEmpty()) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "هیچ دارویی یافت نشد",
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                } else {
                    // No key is supplied, so result rows are identified by their position in
                    // state.items.
                    items(
                        items = state.items
                    ) { item ->
                        PharmacyResultItem(item = item, viewModel = viewModel)
                    }

                    // The footer comes after the last result and receives the whole Success state.
                    item {
                        ResultsFooter(state)
                    }
                }
            }

            is PharmacyState.Error -> {
                // The error row gets both the error state and the view model.
                item {
                    ErrorMessage(state, viewModel)
                }
            }
        }
    }
}
