/*
 * Lab tab state: the test groups, loaded once at start, the tests of one chosen group, and a text
 * search over both. Each is a StateFlow that goes from a loading value to either data or an error
 * message. Only the search keeps its job, so typing can cancel the previous request.
 */
package com.privivio.drug.presentation.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privivio.drug.data.DrugApi
import com.privivio.drug.domain.model.LabSearchResult
import com.privivio.drug.domain.model.TestGroup
import com.privivio.drug.domain.model.TestItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * The groups arrive as a flow wrapped around the fetched list; the flow is null until the load
 * succeeds.
 */
data class TestGroupsState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val testGroup: Flow<List<TestGroup>>? = null,
)

data class TestItemsState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val testItems: List<TestItem> = emptyList(),
)

data class LabSearchState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val query: String = "",
    val searchResults: LabSearchResult? = null,
)

class LabViewModel(private val api: DrugApi) : ViewModel() {
    private val _testGroups = MutableStateFlow(TestGroupsState())
    val testGroups = _testGroups.asStateFlow()
    private val _testItems = MutableStateFlow(TestItemsState())
    val testItems = _testItems.asStateFlow()
    private val _searchResults = MutableStateFlow(LabSearchState())
    val searchResults = _searchResults.asStateFlow()
    private var searchJob: Job? = null

    init {
        loadTestGroups()
    }

    fun loadTestGroups() {
        // Any earlier groups or error are cleared while loading again.
        _testGroups.value = TestGroupsState(isLoading = true)
        viewModelScope.launch {
            _testGroups.value = fetch { api.testGroups() }.fold(
                { TestGroupsState(testGroup = flowOf(it)) },
                { TestGroupsState(error = it.message.toString()) },
            )
        }
    }

    fun getItemByGroupId(id: Int) {
        // Picking another group clears the previous tests at once, so they do not linger while
        // this group's tests load.
        _testItems.value = TestItemsState(isLoading = true)
        viewModelScope.launch {
            _testItems.value = fetch { api.testItems(id) }.fold(
                { TestItemsState(testItems = it) },
                { TestItemsState(error = it.message.toString()) },
            )
        }
    }

    // Each new query replaces the search still running for the one before it.
    fun updateSearchQuery(query: String) {
        searchJob?.cancel()
        // A blank query resets to an idle, non-loading state and sends no request; otherwise the
        // state shows loading until a result or an error replaces it.
        _searchResults.value = LabSearchState(isLoading = query.isNotBlank(), query = query)
        if (query.isBlank()) return
        searchJob = viewModelScope.launch {
            // Both outcomes keep the query, so the field and its results stay paired.
            _searchResults.value = fetch { api.labSearch(query) }.fold(
                { LabSearchState(query = query, searchResults = it) },
                { LabSearchState(query = query, error = it.message.toString()) },
            )
        }
    }

    fun clearSearch() {
        // Cancelling first stops a running search from writing its result after the reset.
        searchJob?.cancel()
        _searchResults.value = LabSearchState()
    }
}
