/*
 * Gson targets for the darman list and detail responses, provinces and pharmacies. The darman
 * responses wrap their payload in a nullable data field, and HomeViewModel treats a null list page
 * as a failed load.
 */
package com.privivio.drug.data.dto

// Field names are the server's JSON names.
data class DarmanModel(val data: List<DarmanList>?)

data class DarmanList(val cod: Int, val nam_fa: String?, val nam_en: String?)

data class DarmanDetailModel(val data: DarmanDetail?)

data class DarmanDetail(
    val nam_fa: String?,
    val nam_en: String?,
    val goroh_darmani: GorohDarmani?,
    val goroh_daroei: GorohDaroei?,
    val goroh_farmakologic_cod: Int?,
    val mavaredmasraf: String?,
    val mekanismtasir: String?,
    val hoshdar: String?,
    val sharayetnegahdari: String?,
)

data class GorohDarmani(val nam_fa: String?, val nam_en: String?)

data class GorohDaroei(val nam: String?)

data class Province(val id: String, val name: String)

/**
 * phone and address may be null, and the pharmacy card skips whichever is missing.
 */
data class Pharmacy(val drugName: String, val pharmacyName: String, val phone: String?, val address: String?)
