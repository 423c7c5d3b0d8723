/*
 * Renders the lab screen: a search field, a disabled search button, a body that switches between
 * search results, a retry view, the group list or an empty message, plus a loading overlay and a
 * detail sheet. Its data comes from three view model flows collected as Compose state, while
 * remembered local values hold the typed text and the group the sheet is showing. Clicking a group
 * or item stores the selected group, asks the view model for that group's items, then opens the
 * sheet, which reads the items state. Clearing a search empties the text, clears the model's
 * search and reloads the groups.
 */
package com.privivio.drug.presentation.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.privivio.drug.domain.model.TestGroup
import com.privivio.drug.domain.model.TestItem
import com.privivio.drug.presentation.common.CustomModalDialog
import com.privivio.drug.presentation.common.CustomTextFilled
import com.privivio.drug.presentation.common.PrimaryButton
import com.privivio.drug.presentation.components.RetryContent
import com.privivio.drug.presentation.components.SearchResultsContent
import com.privivio.drug.presentation.components.TestDetailSheet
import com.privivio.drug.presentation.components.TestGroupItemContent
import com.privivio.drug.presentation.viewModel.LabViewModel
import com.vada.caller.ui.theme.dime

import kotlinx.coroutines.flow.Flow

import org.koin.androidx.compose.koinViewModel

@Composable
fun LabScreen(
    modifier: Modifier = Modifier,
    model: LabViewModel = koinViewModel()
) {
    // These flows are collected with no initial value, so each must already hold a current value,
    // and any change recomposes the whole screen.
    val testGroupState by model.testGroups.collectAsState()
    val testItemsState by model.testItems.collectAsState()
    val searchState by model.searchResults.collectAsState()

    // محاسبه از Stateها - نه MutableState
    val isLoading = testGroupState.isLoading || testItemsState.isLoading || searchState.isLoading
    // The groups error wins over the search error; an error loading items is not counted here and
    // only reaches the sheet through the items state.
    val error = testGroupState.error ?: searchState.error
    // This value is itself a Flow, so it is collected a second time inside TestGroupsList.
    val testGroups = testGroupState.testGroup

    // State for dialog
    var selectedGroup by remember { mutableStateOf<TestGroup?>(null) }
    var selectedItem by remember { mutableStateOf<TestItem?>(null) }
    // Dismissing the sheet clears only this flag, so the last selected group stays set until
    // another click replaces it.
    var showDialog by remember { mutableStateOf(false) }

    // The body switches on the model's query, not on this local text, so the two must stay in step
    // through the calls below.
    var searchQuery by remember { mutableStateOf("") }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = MaterialTheme.dime.md)
            .padding(top = MaterialTheme.dime.md)
    ) {
        // Every keystroke updates both the local text and the model query; pressing search repeats
        // that update only when the text is not blank.
        CustomTextFilled(
            value = searchQuery,
            onValueChange = { newQuery ->
                searchQuery = newQuery
                model.updateSearchQuery(newQuery)
            },
            onSearch = { query ->
                if (query.isNotBlank()) {
                    model.updateSearchQuery(query)
                }
            },
            placeholder = "جستجو در گروه‌ها و آیتم‌های آزمایشگاهی",
            shape = false,
            isUsername = true
        )

        Spacer(modifier = Modifier.height(MaterialTheme.dime.xs))

        // دکمه جستجوی عمومی
        PrimaryButton(
            text = "جستجو",
            onClick = { },
            enabled = false,
            height = 40
        )

        Spacer(modifier = Modifier.height(MaterialTheme.dime.xs))

        // Branch order decides what is shown: a non-blank model query hides any groups error, and
        // an error hides loaded groups.
        when {
            // اگر جستجو فعال است، نتایج جستجو را نمایش بده
            searchState.query.isNotBlank() -> {
                // For an item click, a group is built from the item's groupId and groupName so the
                // sheet always has a group to show.
                SearchResultsContent(
                    searchResults = searchState.searchResults,
                    isLoading = searchState.isLoading,
                    error = searchState.error,
                    onGroupClick = { group ->
                        selectedGroup = group
                        model.getItemByGroupId(group.id)
                        showDialog = true
                    },
                    onItemClick = { item ->
                        selectedItem = item
                        selectedGroup = TestGroup(item.groupId, item.groupName)
                        model.getItemByGroupId(item.groupId)
                        showDialog = true
                    },
                    onClearSearch = {
                        searchQuery = ""
                        model.clearSearch()
                        model.loadTestGroups()
                    }
                )
            }

            // اگر خطا وجود دارد، نمایش خطا + دکمه تلاش مجدد
            error != null -> {
                // Reached only when the model query is blank, so retry reloads the groups rather
                // than repeating a search.
                RetryContent(
                    modifier = modifier,
                    message = error,
                    onRetry = { model.loadTestGroups() }
                )
            }

            // اگر داده‌ها وجود دارند، نمایش داده‌ها
            testGroups != null -> {
                // Chosen only when there is no error and the groups flow exists; an empty emitted
                // list is handled inside TestGroupsList.
                TestGroupsList(
                    testGroupsFlow = testGroups,
                    viewModel = model,
                    onGroupClick = { group ->
                        selectedGroup = group
                        model.getItemByGroupId(group.id)
                        showDialog = true
                    }
                )
            }

            // در غیر اینصورت، نمایش پیام عدم وجود داده
            else -> {
                // Reached when there is no query, no error and no groups flow yet.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("هیچ داده‌ای موجود نیست")
                }
            }
        }
    }

    // نمایش لودینگ
    if (isLoading) {
        // The overlay covers every loading state, including item loads for the sheet, and its
        // empty dismiss handler leaves it closable only by loading finishing.
        CustomModalDialog(onDismiss = {}) { Loading() }
    }

    // نمایش دیالوگ جزئیات
    if (showDialog && selectedGroup != null) {
        // The items state shown here is whatever the getItemByGroupId call made before opening the
        // sheet produced; the non-null assertion relies on the check in the condition.
        TestDetailSheet(
            itemsState = testItemsState,
            group = selectedGroup!!,
            onDismiss = { showDialog = false }
        )
    }
}

@Composable
fun TestGroupsList(
    testGroupsFlow: Flow<List<TestGroup>>,
    viewModel: LabViewModel,
    onGroupClick: (TestGroup) -> Unit
) {
    // Starts as an empty list until the flow emits, so the empty message shows until then.
    val testGroups by testGroupsFlow.collectAsState(initial = emptyList())

    if (testGroups.isEmpty()) {
        Empty()
    } else {
        // Only composed once at least one group has been emitted.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = MaterialTheme.dime.md)
        ) {
            // Each row passes its own group to the click handler, so the screen knows which
            // group's items to load.
            items(
                items = testGroups
            ) { group ->
                TestGroupItemContent(
                    group = group,
                    onClick = { onGroupClick(group) }
                )
            }
        }
    }
}
