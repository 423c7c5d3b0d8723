/*
 * The drug tab: a search field above either the darman list (blank query) or paged search results,
 * plus three bottom sheets. The short detail sheet follows HomeViewModel.detail, the full-detail
 * sheet is open while fullDetail is non-null, and the pharmacy sheet is open while the local
 * pharmacyCod is set. Apart from pharmacyCod and the pharmacy sheet's menu and province choice,
 * which are remembered here, all state comes from the view models.
 */
package com.privivio.drug.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.privivio.drug.domain.model.DrugDetail
import com.privivio.drug.presentation.common.CustomModalBottomSheet
import com.privivio.drug.presentation.common.CustomTextFilled
import com.privivio.drug.presentation.components.ContraindicationsItem
import com.privivio.drug.presentation.components.DarmanContent
import com.privivio.drug.presentation.components.DosageFormsItem
import com.privivio.drug.presentation.components.DrugDetailSheet
import com.privivio.drug.presentation.components.InteractionsItem
import com.privivio.drug.presentation.components.PharmacyBottomSheetContent
import com.privivio.drug.presentation.components.RecommendationsItem
import com.privivio.drug.presentation.components.SideEffectsItem
import com.privivio.drug.presentation.components.WarningsItem
import com.privivio.drug.presentation.viewModel.HomeViewModel
import com.privivio.drug.presentation.viewModel.PharmacyViewModel
import com.vada.caller.ui.theme.dime
import org.koin.androidx.compose.koinViewModel

// Blank query: the drug list; otherwise the paged search results.
@Composable
fun HomeScreen(model: HomeViewModel = koinViewModel(), pharmacyViewModel: PharmacyViewModel = koinViewModel()) {
    val darman by model.darman.collectAsState()
    val search by model.search.collectAsState()
    val detail by model.detail.collectAsState()
    val fullDetail by model.fullDetail.collectAsState()
    // Non-null means the pharmacy sheet is open for that drug code; only a click in the darman
    // list sets it.
    var pharmacyCod by remember { mutableStateOf<Int?>(null) }

    Column(Modifier.padding(MaterialTheme.dime.md)) {
        // Typing and the Search key both call model.search, so each keystroke cancels the running
        // search and starts again from page 1; the field always shows search.query.
        CustomTextFilled(search.query, model::search, model::search, "جستجوی دارو", shape = true, isUsername = false)
        if (search.query.isBlank()) {
            // reset runs before pharmacyCod changes, so the previous drug's results and any
            // running pharmacy search are gone before the sheet appears.
            DarmanContent(darman, onDarmanClick = {
                pharmacyViewModel.reset()
                pharmacyCod = it
            }, onRetryClick = model::loadDarman)
        } else {
            LazyColumn {
                item(content = SearchResultsItems.header)
                itemsIndexed(search.results) { index, drug ->
                    if (index == search.results.lastIndex) LaunchedEffect(search.query, index) { model.loadNextPage() }
                    // Tapping the row opens the short detail; the button in the row opens the full
                    // detail instead.
                    Row(Modifier.fillMaxWidth().clickable { model.getDrugDetail(drug.cod) }, verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f).padding(vertical = MaterialTheme.dime.sm)) {
                            Text(drug.nam_fa.toString(), style = MaterialTheme.typography.labelLarge)
                            Text(drug.nam_en.toString(), style = MaterialTheme.typography.bodySmall)
                        }
                        TextButton(onClick = { model.getFullDetail(drug.cod) }) { Text("بیشتر") }
                    }
                }
                // Footer: a spinner while a page loads, otherwise the end marker once a short last
                // page has arrived. After a failed page, neither shows.
                if (search.isLoading) item(content = SearchResultsItems.loadingMore)
                else if (search.endReached) item(content = SearchResultsItems.endOfList)
            }
        }
    }

    DrugDetailSheet(model, detail)
    // Dismissing clears fullDetail, which removes the sheet.
    fullDetail?.let { FullDetailSheet(it, model::closeFullDetail) }
    pharmacyCod?.let { cod ->
        val state = pharmacyViewModel.state.collectAsState()
        // Keyed on cod, so opening the sheet for another drug starts with the menu closed and no
        // province chosen.
        val showProvinceDropdown = remember(cod) { mutableStateOf(false) }
        val selectedProvinceId = remember(cod) { mutableStateOf("") }
        CustomModalBottomSheet(onDismissRequest = { pharmacyCod = null }) {
            // The drug code is passed as text, the form pharmacies takes for its drug parameter.
            PharmacyBottomSheetContent(pharmacyViewModel, cod.toString(), state, showProvinceDropdown, selectedProvinceId)
        }
    }
}

@Composable
private fun FullDetailSheet(drugDetail: DrugDetail, onDismiss: () -> Unit) {
    // The tab starts at 0 each time the sheet opens, because closing the sheet drops it from
    // composition.
    var tab by remember { mutableIntStateOf(0) }
    CustomModalBottomSheet(onDismissRequest = onDismiss) {
        LazyColumn(Modifier.padding(horizontal = MaterialTheme.dime.lg)) {
            item {
                TabRow(selectedTabIndex = tab) {
                    listOf("نام‌های تجاری", "اشکال دارو").forEachIndexed { index, title ->
                        Tab(selected = tab == index, onClick = { tab = index }, text = { Text(title) })
                    }
                }
            }
            item {
                // Both builders return an item lambda, which is called here with this
                // LazyItemScope.
                if (tab == 0) DrugDetailBrandNamesItem(drugDetail)(this) else DrugDetailDosageFormsItem(drugDetail)(this)
            }
            item { with(DosageFormsItem(drugDetail)) { Content() } }
            // Each text section is added only when its field is not null.
            drugDetail.contraindications?.let { item { with(ContraindicationsItem(it)) { Content() } } }
            drugDetail.interactions?.let { item { with(InteractionsItem(it)) { Content() } } }
            drugDetail.recommendations?.let { item { with(RecommendationsItem(it)) { Content() } } }
            drugDetail.sideEffects?.let { item { with(SideEffectsItem(it)) { Content() } } }
            drugDetail.warnings?.let { item { with(WarningsItem(it)) { Content() } } }
        }
    }
}

// The search results header.
internal fun searchResultsHeader(): @Composable LazyItemScope.() -> Unit = {
    Text("نتایج جستجو", Modifier.padding(vertical = MaterialTheme.dime.sm), style = MaterialTheme.typography.titleMedium)
}

@Composable
fun BrandNamesTabContent(drugDetail: DrugDetail) = NameList(drugDetail.brandNames)

@Composable
fun DosageFormsTabContent(drugDetail: DrugDetail) = NameList(drugDetail.dosageForms)

@Composable
private fun NameList(names: List<String>) {
    // Puts each name on its own bulleted line; an empty list leaves only the padding.
    Column(Modifier.padding(vertical = MaterialTheme.dime.md)) {
        names.forEach { Text("• $it", style = MaterialTheme.typography.bodyLarge) }
    }
}
