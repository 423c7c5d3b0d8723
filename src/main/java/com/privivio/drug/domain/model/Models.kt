/*
 * Response shapes for drugs/{cod} and the lab endpoints. In DrugDetail, each nullable text decides
 * whether the full-detail sheet shows that section at all.
 */
package com.privivio.drug.domain.model

data class DrugDetail(
    val brandNames: List<String>,
    val dosageForms: List<String>,
    val contraindications: String?,
    val interactions: String?,
    val recommendations: String?,
    val sideEffects: String?,
    val warnings: String?,
)

data class TestGroup(val id: Int, val name: String)

/**
 * groupName lets a search hit show its group without another request.
 */
data class TestItem(val id: Int, val groupId: Int, val groupName: String, val name: String)

// What lab/search answers: the groups and the tests whose names hold the query.
data class LabSearchResult(val groups: List<TestGroup>, val items: List<TestItem>)
