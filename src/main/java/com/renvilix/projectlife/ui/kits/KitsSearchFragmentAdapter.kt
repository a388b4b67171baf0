/*
 * Shows a mixed list of kit and tag search results, picking a layout for each row from the item's
 * sort value. getItemViewType returns a layout resource id, onCreateViewHolder inflates the
 * matching binding and attaches a click handler, and onBindViewHolder fills the row by holder
 * type. Callers assign the listener properties, and the handlers read them only when a click
 * happens, so reassigning them after rows exist still takes effect.
 */
package com.renvilix.projectlife.ui.kits

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.renvilix.projectlife.PLApp
import com.renvilix.projectlife.R
import com.renvilix.projectlife.databinding.CardKitSearchListItemBinding
import com.renvilix.projectlife.databinding.CardTagSearchListItemBinding
import com.renvilix.projectlife.model.PageBuilder
import com.renvilix.projectlife.model.ProjectPage
import com.renvilix.projectlife.model.kits.KitsDao

class KitsSearchFragmentAdapter :
    ListAdapter<KitsDao.TagKitData, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<KitsDao.TagKitData> =
            object : DiffUtil.ItemCallback<KitsDao.TagKitData>() {

                override fun areItemsTheSame(
                    oldItem: KitsDao.TagKitData,
                    newItem: KitsDao.TagKitData
                ) = false

                override fun areContentsTheSame(
                    oldItem: KitsDao.TagKitData,
                    newItem: KitsDao.TagKitData
                ) = oldItem.count == newItem.count
            }
    }

    /**
     * Called with the clicked kit row's item name; by default it does nothing.
     */
    var cardKitItemClickListener: (kitName: String) -> Unit = {}
    var tagClickListener: (tagName: String) -> Unit = {}
    var itemLongClickListener: (productPage: ProjectPage) -> Boolean = { true }

    /**
     * Layout resource ids serve as view types so onCreateViewHolder can switch on them directly; a
     * sort of 0 gives a kit card, 1 gives a tag card, and any other value throws
     * IllegalStateException.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position).sort) {
            0L -> R.layout.card_kit_search_list_item
            1L -> R.layout.card_tag_search_list_item
            else -> error("Invalid ViewType for position [$position]")
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.card_kit_search_list_item -> {
                val binding = CardKitSearchListItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                KitListItemViewHolder(binding).apply {
                    itemView.setOnClickListener {
                        // The position is looked up at click time rather than captured at
                        // creation, since recycled holders move between rows; NO_POSITION means
                        // the row is being removed or is not yet laid out, so the click is
                        // dropped.
                        val position = bindingAdapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            cardKitItemClickListener.invoke(getItem(position).name)
                        }
                    }
                }
            }
            R.layout.card_tag_search_list_item -> {
                val binding = CardTagSearchListItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                TagListItemViewHolder(binding).apply {
                    itemView.setOnClickListener {
                        val position = bindingAdapterPosition
                        if (position != RecyclerView.NO_POSITION) tagClickListener.invoke(getItem(position).name)
                    }
                }
            }
            else -> error("Invalid ViewType [$viewType]")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if (holder is KitListItemViewHolder) {
            // The image address is built from the item name, so a name of alpha loads alpha.png
            // from that host.
            val src = "https://images.example/${item.name}.png"
            holder.binding.cardKitListItemImageView.load(src)

            // With no summary the text is reset to empty, which keeps a recycled holder from
            // showing a previous kit's name; the typeface is set only when there is a name to
            // show.
            if (PageBuilder.getInstance().getCardKitSummaryForName(item.name) != null) {
                holder.binding.cardKitListItemText.text =
                    PageBuilder.getInstance().getCardKitSummaryForName(item.name).dispname
                holder.binding.cardKitListItemText.typeface = PLApp.getProjectFont()
            } else {
                holder.binding.cardKitListItemText.text = ""
            }
        } else if (holder is TagListItemViewHolder) {
            // For example, a tag named red with a count of 3 reads red (3).
            holder.binding.cardKitListItemText.text = "${item.name} (${item.count})"
            holder.binding.cardKitListItemText.typeface = PLApp.getProjectFont()
        }
    }

    class KitListItemViewHolder(val binding: CardKitSearchListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class TagListItemViewHolder(val binding: CardTagSearchListItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
