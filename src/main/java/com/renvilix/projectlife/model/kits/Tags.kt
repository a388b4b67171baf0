package com.renvilix.projectlife.model.kits

import androidx.room.Entity

/**
 * Named TagImage to match the DAO queries. Defaults allow a no-argument constructor.
 */
@Entity(tableName = "TagImage")
data class Tags (
    var kit: String = "",
    var tag: String = ""
)
