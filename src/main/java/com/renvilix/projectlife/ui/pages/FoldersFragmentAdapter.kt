/*
 * Shows PagesFolder items as grid cells, each with an optional name label and a thumbnail loaded
 * through Coil. Click handlers are attached once per holder when it is created, and they look up
 * the current item from bindingAdapterPosition at click time, so recycled holders always report
 * the item they now show. The diff callback matches folders by name and page ids. It then reports
 * their contents as changed, so every matched item is rebound on each submitList.
 */
package com.renvilix.projectlife.ui.pages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.renvilix.projectlife.PLApp
import com.renvilix.projectlife.databinding.LayoutLibfoldercellBinding
import com.renvilix.projectlife.model.PagesFolder

class FoldersFragmentAdapter : ListAdapter<PagesFolder, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    var itemClickListener: (PagesFolder) -> Unit = {}

    /**
     * The handler below returns true whatever this lambda returns, so its Boolean result does not
     * decide whether the long click is consumed.
     */
    var itemLongClickListener: (PagesFolder) -> Boolean = { true }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutLibfoldercellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FolderPageGridItemViewHolder(binding).apply {

            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                // The position is NO_POSITION while the holder is being removed or a layout is
                // pending, and getItem(-1) would throw.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(position)
                itemClickListener(item)
            }

            binding.root.setOnLongClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                val item = getItem(position)
                itemLongClickListener(item)
                true
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is FolderPageGridItemViewHolder -> {
                // VISIBLE is set again explicitly because a recycled holder may have been hidden
                // by an earlier item with no name; GONE frees the label's space.
                if (!item.name.isNullOrEmpty()) {
                    holder.binding.folderName.visibility = View.VISIBLE
                    holder.binding.folderName.text = item.name
                } else {
                    holder.binding.folderName.visibility = View.GONE
                }

                holder.binding.folderName.typeface = PLApp.getProjectFont()
                holder.binding.folderThumbView.load(item.getFolderThumb())
            }
        }
    }

    class FolderPageGridItemViewHolder(val binding: LayoutLibfoldercellBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PagesFolder>() {
            override fun areItemsTheSame(oldItem: PagesFolder, newItem: PagesFolder) = (oldItem.name == newItem.name
                    && oldItem.pageids == newItem.pageids)

            // Always false, so every pair that areItemsTheSame matches is dispatched as a change
            // and rebound.
            override fun areContentsTheSame(oldItem: PagesFolder, newItem: PagesFolder) = false
            }
    }
}
