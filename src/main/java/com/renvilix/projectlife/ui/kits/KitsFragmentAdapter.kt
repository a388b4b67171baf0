/*
 * Shows CardKitSummary entries in a RecyclerView. Each cell loads the kit's cover image through
 * Coil and, in swatch mode, also shows its color swatches. Submitted lists are diffed with
 * DIFF_CALLBACK, where an item's identity is its productid and its content is compared by name
 * only. Tap and long-press handlers are attached once per holder and look up the current item when
 * the event fires.
 */
package com.renvilix.projectlife.ui.kits

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.renvilix.projectlife.databinding.LayoutLibkitcellBinding
import com.renvilix.projectlife.model.CardKitSummary
import com.renvilix.projectlife.ui.ColorSwatchesView

class KitsFragmentAdapter(
    val showSwatchesMode: Boolean = false
) : ListAdapter<CardKitSummary, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Replaceable tap callback; the default does nothing.
     */
    var itemClickListener : (CardKitSummary)-> Unit = { _ -> }
    /**
     * The default long-press callback returns true, which consumes the event.
     */
    var itemLongClickListener : (CardKitSummary)-> Boolean = { _ -> true }

    companion object {
        private val DIFF_CALLBACK : DiffUtil.ItemCallback<CardKitSummary> =
            object : DiffUtil.ItemCallback<CardKitSummary>() {
                override fun areItemsTheSame(oldItem: CardKitSummary, newItem: CardKitSummary): Boolean {
                    return oldItem.productid == newItem.productid
                }

                override fun areContentsTheSame(oldItem: CardKitSummary, newItem: CardKitSummary): Boolean {
                    // A changed field other than name counts as unchanged, so the cell is not
                    // rebound.
                    return oldItem.name == newItem.name
                }
            }
    }

    class KitCardSummaryViewHolder(val binding: LayoutLibkitcellBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutLibkitcellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = KitCardSummaryViewHolder(binding)
        holder.itemView.setOnClickListener {
            // The position is read at click time so a recycled or moved holder reports its current
            // item; NO_POSITION means the holder is not bound.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) itemClickListener(getItem(position))
        }
        holder.itemView.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            // The && short-circuits, so without a position the callback is skipped and false
            // leaves the long press unconsumed.
            position != RecyclerView.NO_POSITION && itemLongClickListener(getItem(position))
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cardkit = getItem(position)
        // The check is needed because the adapter is typed to the generic ViewHolder.
        if (holder is KitCardSummaryViewHolder) {
            holder.binding.run {
                // Configure the cover image
                holder.binding.thumbView.run {
                    // The cover URL is a fixed base plus the kit's artimage, for example artimage
                    // "a.jpg" gives the base followed by a.jpg.
                    val url = "https://images.example/"+cardkit.artimage
                    val imageLoader = Coil.imageLoader(context)
                    val request = ImageRequest.Builder(context)
                        .data(url)
                        .target(this)
                        .crossfade(true)
                        .build()
                    // The load runs asynchronously and writes into this ImageView when it
                    // finishes.
                    imageLoader.enqueue(request)
                }
                // Configure the color swatches
                holder.binding.colorSwatchesView.run {
                    // The mode is fixed at construction, so every cell in this adapter shows
                    // swatches, or none do.
                    if (showSwatchesMode) {
                        visibility = View.VISIBLE
                        setKit(cardkit)
                    } else {
                        // GONE also removes the view's space from the cell layout.
                        visibility = View.GONE
                    }
                }
            }
        }
    }

}
