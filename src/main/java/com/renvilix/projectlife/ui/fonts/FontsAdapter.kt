/*
 * Shows fonts in a RecyclerView, with each row holding a display name and a sample in that font.
 * Items come in through ListAdapter submissions, and DiffUtil matches them by font name. Row taps
 * pass the raw font name, not the display name, to the replaceable click callback.
 */
package com.renvilix.projectlife.ui.fonts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renvilix.projectlife.databinding.ListItemFontsBinding
import com.renvilix.projectlife.model.PageBuilder

class FontsAdapter : ListAdapter<FontListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * The default does nothing. The Boolean the callback returns is ignored by the click handler
     * below.
     */
    var itemClickListener: (String) -> Boolean = { true }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) :
            RecyclerView.ViewHolder {
        val viewHolder = FontViewHolder(
            ListItemFontsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        // The listener is attached once per holder, not on every bind, so it looks up the current
        // item at click time instead of capturing one.
        viewHolder.itemView.setOnClickListener {
            // The position can be NO_POSITION while the holder is being removed or updates are
            // pending, so such clicks are dropped.
            val position = viewHolder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) itemClickListener(getItem(position).fontName)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The label is derived from the stored name through PageBuilder, while the typeface comes
        // straight from the item.
        val fontName = PageBuilder.getDisplayFontNameForFontName(item.fontName)
        if (holder is FontViewHolder) {
            holder.binding.fontName.text = fontName
            holder.binding.fontTileView.typeface = item.typeface
        }
    }

    class FontViewHolder(val binding: ListItemFontsBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {

        /**
         * Identity and content both compare font names only, so a resubmitted item with the same
         * name but a different typeface is treated as unchanged and not rebound.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FontListItem>() {
            override fun areItemsTheSame(oldItem: FontListItem, newItem: FontListItem): Boolean {
                return oldItem.fontName == newItem.fontName
            }

            override fun areContentsTheSame(
                oldItem: FontListItem,
                newItem: FontListItem
            ): Boolean {
                return oldItem.fontName == newItem.fontName
            }
        }

    }

}
