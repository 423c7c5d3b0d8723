/*
 * Looks up pharmacies for one drug at a time. The province list loads once at creation, and search
 * moves the state from Loading to Success or Error. The last drug and province are kept so retry
 * can repeat them.
 */
package com.privivio.drug.presentation.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privivio.drug.data.DrugApi
import com.privivio.drug.data.dto.Pharmacy
import com.privivio.drug.data.dto.Province
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

sealed class PharmacyState {
    data object Idle : PharmacyState()
    data object Loading : PharmacyState()
    data class Success(val items: List<Pharmacy>) : PharmacyState()
    data class Error(val message: String) : PharmacyState()
}

class PharmacyViewModel(private val api: DrugApi) : ViewModel() {
    private val _provinces = MutableStateFlow<List<Province>>(emptyList())
    val provinces = _provinces.asStateFlow()
    private val _state = MutableStateFlow<PharmacyState>(PharmacyState.Idle)
    val state = _state.asStateFlow()
    private var lastSearch: Pair<String, String>? = null
    private var searchJob: Job? = null

    init {
        // A failed load leaves the province list empty.
        viewModelScope.launch { _provinces.value = fetch { api.provinces() }.getOrDefault(emptyList()) }
    }

    fun search(drug: String, province: String) {
        lastSearch = drug to province
        // Cancelling the previous search stops an older, slower reply from overwriting this one.
        searchJob?.cancel()
        _state.value = PharmacyState.Loading
        searchJob = viewModelScope.launch {
            _state.value = fetch { api.pharmacies(drug, province) }.fold(
                { PharmacyState.Success(it) },
                { PharmacyState.Error(it.message.toString()) },
            )
        }
    }

    fun retry() {
        // Does nothing before any search or after reset.
        lastSearch?.let { (drug, province) -> search(drug, province) }
    }

    // A sheet opened for another drug starts from Idle.
    fun reset() {
        searchJob?.cancel()
        lastSearch = null
        _state.value = PharmacyState.Idle
    }
}
