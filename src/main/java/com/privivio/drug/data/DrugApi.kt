/*
 * Describes the backend for Retrofit: each suspend method issues one GET and Gson turns the body
 * into the declared type. Network and HTTP errors arrive as exceptions, which the view models
 * catch through fetch.
 */
package com.privivio.drug.data

import com.privivio.drug.data.dto.DarmanDetailModel
import com.privivio.drug.data.dto.DarmanModel
import com.privivio.drug.data.dto.Pharmacy
import com.privivio.drug.data.dto.Province
import com.privivio.drug.domain.model.DrugDetail
import com.privivio.drug.domain.model.LabSearchResult
import com.privivio.drug.domain.model.TestGroup
import com.privivio.drug.domain.model.TestItem
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DrugApi {
    /**
     * A null query leaves out the q parameter, so darman(null, 1) asks for the unfiltered first
     * page; pages are counted from 1.
     */
    @GET("darman")
    suspend fun darman(@Query("q") query: String?, @Query("page") page: Int): DarmanModel

    @GET("darman/{cod}")
    suspend fun darmanDetail(@Path("cod") cod: Int): DarmanDetailModel

    @GET("drugs/{cod}")
    suspend fun drugDetail(@Path("cod") cod: Int): DrugDetail

    @GET("provinces")
    suspend fun provinces(): List<Province>

    /**
     * province is a Province.id, and drug is the drug's cod sent as text.
     */
    @GET("pharmacies")
    suspend fun pharmacies(@Query("drug") drug: String, @Query("province") province: String): List<Pharmacy>

    @GET("lab/groups")
    suspend fun testGroups(): List<TestGroup>

    @GET("lab/groups/{id}/items")
    suspend fun testItems(@Path("id") groupId: Int): List<TestItem>

    @GET("lab/search")
    suspend fun labSearch(@Query("q") query: String): LabSearchResult
}
