/*
 * One TagImage row linking a tag to a kit and its sort order.
 */
package com.renvilix.projectlife.model.kits

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "TagImage")
data class Tags (
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var kitName: String = "",
    var kitSort: Long = 0,
    var tag: String = ""
)
