/*
 * Single injected wrapper that passes kit lookups straight to KitsDao, returning the observed
 * search Flow or a suspended tag query.
 */
package com.renvilix.projectlife.model.kits

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

@Singleton
class KitsRepo @Inject constructor(private val kitsDao: KitsDao) {
    fun getKitsBySearchText(searchText: String): Flow<List<KitsDao.TagKitData>> = kitsDao.getAllKitsBySearchText(searchText)
    suspend fun getKitsByTag(tagName: String) = kitsDao.getKitsByTag(tagName)
}
