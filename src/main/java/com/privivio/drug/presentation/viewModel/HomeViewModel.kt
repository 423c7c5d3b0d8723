/*
 * Holds the drug tab's state: the first darman page, a paged search and the two detail views, each
 * in its own StateFlow that HomeScreen collects. Only the search keeps a job, so a new query can
 * cancel the page load still running for the old one.
 */
package com.privivio.drug.presentation.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privivio.drug.data.DrugApi
import com.privivio.drug.data.dto.DarmanDetailModel
import com.privivio.drug.data.dto.DarmanList
import com.privivio.drug.data.dto.DarmanModel
import com.privivio.drug.domain.model.DrugDetail
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * null means no detail has been asked for; otherwise it holds the success or failure of the last
 * request.
 */
data class DrugDetailState(val drugDetail: Result<DarmanDetailModel>? = null)

data class DrugSearchState(
    val query: String = "",
    val results: List<DarmanList> = emptyList(),
    val page: Int = 0,
    val isLoading: Boolean = false,
    val endReached: Boolean = false,
)

class HomeViewModel(private val api: DrugApi) : ViewModel() {
    private val _darman = MutableStateFlow<Result<DarmanModel>?>(null)
    val darman = _darman.asStateFlow()
    private val _search = MutableStateFlow(DrugSearchState())
    val search = _search.asStateFlow()
    private val _detail = MutableStateFlow(DrugDetailState())
    val detail = _detail.asStateFlow()
    private val _fullDetail = MutableStateFlow<DrugDetail?>(null)
    val fullDetail = _fullDetail.asStateFlow()
    private var searchJob: Job? = null

    init {
        // The darman list starts loading as soon as the view model is created.
        loadDarman()
    }

    fun loadDarman() {
        viewModelScope.launch { _darman.value = fetch { api.darman(null, 1) } }
    }

    // A new query starts again at page 1.
    fun search(query: String) {
        searchJob?.cancel()
        // Sets the query and puts everything else back to defaults (page 0, empty list); a blank
        // query stops here, and the screen then shows the darman list.
        _search.value = DrugSearchState(query)
        if (query.isNotBlank()) loadNextPage()
    }

    // A page shorter than PAGE_SIZE is the last; a failed page leaves the list as it was.
    fun loadNextPage() {
        // before is read before isLoading is set, so writing back before or a copy of it also
        // clears isLoading. For example, at page 2 with 20 rows, if page 3 returns 7 rows the
        // state becomes 27 rows at page 3, with endReached set because 7 < 10.
        val before = _search.value
        if (before.isLoading || before.endReached) return
        _search.value = before.copy(isLoading = true)
        searchJob = viewModelScope.launch {
            val page = fetch { api.darman(before.query, before.page + 1) }.getOrNull()?.data
            _search.value = if (page == null) before else before.copy(
                results = before.results + page,
                page = before.page + 1,
                endReached = page.size < PAGE_SIZE,
            )
        }
    }

    fun getDrugDetail(cod: Int) {
        // The Result is kept whole, so readers of detail get a failure as well as data.
        viewModelScope.launch { _detail.value = DrugDetailState(fetch { api.darmanDetail(cod) }) }
    }

    fun closeDetail() {
        _detail.value = DrugDetailState()
    }

    fun getFullDetail(cod: Int) {
        // A failed call leaves fullDetail null, so no sheet opens.
        viewModelScope.launch { _fullDetail.value = fetch { api.drugDetail(cod) }.getOrNull() }
    }

    fun closeFullDetail() {
        _fullDetail.value = null
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
