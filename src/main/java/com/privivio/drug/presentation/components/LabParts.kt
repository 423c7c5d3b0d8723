/*
 * Building blocks for the lab tab: clickable rows for test groups and search hits, a bottom sheet
 * listing one group's tests, and the search results list. Every row goes through LabRow, so groups
 * and tests look alike, and only tests carry a subtitle, which is their group name.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.privivio.drug.domain.model.LabSearchResult
import com.privivio.drug.domain.model.TestGroup
import com.privivio.drug.domain.model.TestItem
import com.privivio.drug.presentation.common.CustomBox
import com.privivio.drug.presentation.common.CustomModalBottomSheet
import com.privivio.drug.presentation.common.LoadingMoreIndicator
import com.privivio.drug.presentation.viewModel.TestItemsState
import com.vada.caller.ui.theme.dime

@Composable
fun TestGroupItemContent(group: TestGroup, onClick: () -> Unit) {
    LabRow(group.name, null, onClick)
}

@Composable
private fun LabRow(title: String, subtitle: String?, onClick: () -> Unit) {
    // clickable comes after the bottom padding, so the gap between rows does not react to taps.
    CustomBox(Modifier.fillMaxWidth().padding(bottom = MaterialTheme.dime.sm).clickable(onClick = onClick)) {
        Column(Modifier.padding(MaterialTheme.dime.lg)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            // A null subtitle leaves a single line, as it does for groups.
            subtitle?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/**
 * The sheet always shows the group name, then an error line if the load failed, then one text per
 * test; an empty list leaves just the title. itemsState comes from LabViewModel.testItems, which
 * getItemByGroupId fills.
 */
@Composable
fun TestDetailSheet(itemsState: TestItemsState, group: TestGroup, onDismiss: () -> Unit) {
    CustomModalBottomSheet(onDismissRequest = onDismiss) {
        LazyColumn(Modifier.fillMaxWidth().padding(MaterialTheme.dime.lg)) {
            item {
                Text(group.name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            }
            itemsState.error?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
            items(itemsState.testItems) {
                Text(it.name, Modifier.padding(vertical = MaterialTheme.dime.sm), style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

// Matching groups, then matching tests with their group's name under them.
@Composable
fun SearchResultsContent(
    searchResults: LabSearchResult?,
    isLoading: Boolean,
    error: String?,
    onGroupClick: (TestGroup) -> Unit,
    onItemClick: (TestItem) -> Unit,
    onClearSearch: () -> Unit,
) {
    // The order is fixed: clear button, spinner while loading, error, then results. Until a search
    // succeeds, searchResults is null, so neither the result rows nor the no-match text appear.
    LazyColumn(Modifier.fillMaxSize()) {
        item { TextButton(onClick = onClearSearch) { Text("پاک کردن جستجو") } }
        if (isLoading) item { LoadingMoreIndicator() }
        error?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
        searchResults?.let { results ->
            if (results.groups.isEmpty() && results.items.isEmpty()) item { Text("نتیجه‌ای یافت نشد") }
            items(results.groups) { TestGroupItemContent(it) { onGroupClick(it) } }
            // Each test row has its groupName underneath.
            items(results.items) { LabRow(it.name, it.groupName) { onItemClick(it) } }
        }
    }
}
