/*
 * Reads kit names from the TagImage table by matching tags with SQL LIKE. It returns either an
 * observed Flow of name, sort and count, or a one-shot list of names.
 */
package com.renvilix.projectlife.model.kits

import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface KitsDao {

    /**
     * Rows are grouped per kit name, and count is the number of matching tag rows per kit. LIKE
     * matches the whole tag unless the caller supplies % wildcards.
     */
    @Query("""select kitName, kitSort, count(kitName) From TagImage where tag like :searchText group by kitname order by kitsort""")
    fun getAllKitsBySearchText(searchText: String): Flow<List<TagKitData>>

    @Query("select kitName from TagImage where Tag like :tagName group by kitname order by kitsort")
    suspend fun getKitsByTag(tagName: String): List<String>

    /**
     * Each ColumnInfo name must equal a result column of the query above.
     */
    data class TagKitData(
        @ColumnInfo(name = "kitName") val name: String,
        @ColumnInfo(name = "kitSort") val sort: Long,
        @ColumnInfo(name = "count(kitName)") val count: Long
    )
}
