/*
 * Starts Koin once per process and registers one DrugApi plus the three view models, each built
 * with that same DrugApi through get(). Composables ask Koin for these view models, so this module
 * has to be loaded before any screen is shown.
 */
package com.privivio.drug

import android.app.Application
import com.privivio.drug.data.DrugApi
import com.privivio.drug.presentation.viewModel.HomeViewModel
import com.privivio.drug.presentation.viewModel.LabViewModel
import com.privivio.drug.presentation.viewModel.PharmacyViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(module {
                single {
                    // The base URL comes from the api_url string resource, and Gson maps the JSON
                    // bodies onto the dto and model classes by field name.
                    Retrofit.Builder().baseUrl(getString(R.string.api_url))
                        .addConverterFactory(GsonConverterFactory.create()).build().create(DrugApi::class.java)
                }
                viewModel { LabViewModel(get()) }
                viewModel { HomeViewModel(get()) }
                viewModel { PharmacyViewModel(get()) }
            })
        }
    }
}
