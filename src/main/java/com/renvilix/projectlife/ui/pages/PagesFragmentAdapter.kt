/*
 * Shows project pages in a RecyclerView grid, taking rows as a list submitted to ListAdapter and
 * letting DiffUtil work out which rows moved or changed. Each row carries a page and the active
 * sort type. Binding fills the name, a date label chosen by that sort type, the project font and a
 * thumbnail that Coil loads asynchronously. Click and long-click callbacks are assignable
 * properties that are read at tap time, so they can be replaced after holders exist.
 */
package com.renvilix.projectlife.ui.pages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.renvilix.projectlife.PLApp
import com.renvilix.projectlife.databinding.ProjectPageGridItemBinding
import com.renvilix.projectlife.model.ProjectPage
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class PagesFragmentAdapter():  ListAdapter<PagesFragmentViewModel.ProjectPageData, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object: DiffUtil.ItemCallback<PagesFragmentViewModel.ProjectPageData>() {
            // Two rows count as the same page only when both creation and event dates are equal.
            // The name is not part of identity, so renaming a page keeps its row and only triggers
            // a content check.
            override fun areItemsTheSame(oldItem: PagesFragmentViewModel.ProjectPageData, newItem: PagesFragmentViewModel.ProjectPageData): Boolean {
                return (
                        // both creation date and event date must match
                        ((oldItem.page.creationDate == newItem.page.creationDate) &&
                        (oldItem.page.eventDate == newItem.page.eventDate))
                       )
            }
            // This is checked only for rows already judged the same. pagesSortType is compared so
            // that switching the sort order rebinds every row and its date label changes, even
            // when the page itself is unchanged.
            override fun areContentsTheSame(oldItem: PagesFragmentViewModel.ProjectPageData, newItem: PagesFragmentViewModel.ProjectPageData): Boolean {
                return (
                        (oldItem.page.name == newItem.page.name) &&
                        (oldItem.page.modDate == newItem.page.modDate) &&
                        (newItem.pagesSortType == oldItem.pagesSortType)
                       )
            }
        }
    }

    var itemClickListener: (projectPage: ProjectPage) -> Unit = {}
    var itemLongClickListener: (projectPage: ProjectPage) -> Boolean = { true }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ProjectPageGridItemBinding.inflate(inflater, parent, false)
        val holder = ProjectPageGridItemViewHolder(binding)
        // Listeners are attached once per holder rather than on every bind, so the page is looked
        // up from the holder's current position at tap time instead of being captured when the row
        // is bound.
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // NO_POSITION means the holder no longer maps to an adapter item, so such taps are
            // ignored instead of calling getItem with -1.
            if (position != RecyclerView.NO_POSITION) itemClickListener(getItem(position).page)
        }
        holder.itemView.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            // A holder without a position short-circuits to false, which reports the long press as
            // unhandled; otherwise the listener's own result decides.
            position != RecyclerView.NO_POSITION && itemLongClickListener(getItem(position).page)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pageData = getItem(position)
        val projectPage = pageData.page
        val sortType = pageData.pagesSortType

        when (holder) {
            is ProjectPageGridItemViewHolder -> {
                // name
                if (!projectPage.name.isNullOrEmpty()) {
                    holder.binding.projectPageName.visibility = View.VISIBLE
                    holder.binding.projectPageName.text = projectPage.name
                } else {
                    holder.binding.projectPageName.visibility = View.GONE
                }

                // date
                holder.binding.projectPageEditDate.text = when (sortType) {
                    PagesSortType.LAST_MODIFIED -> {
                        "Edited: " + (projectPage.modDate?.toInstant()
                            ?.atZone(ZoneId.systemDefault())?.toLocalDateTime()
                            ?.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) ?: "")
                    }
                    PagesSortType.CREATION_DATE -> {
                        "Created: " + (projectPage.creationDate?.toInstant()
                            ?.atZone(ZoneId.systemDefault())?.toLocalDateTime()
                            ?.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) ?: "")
                    }
                    // Event dates get no prefix, so a null eventDate leaves the label empty.
                    PagesSortType.EVENT_DATE -> {
                        (projectPage.eventDate?.toInstant()
                            ?.atZone(ZoneId.systemDefault())?.toLocalDateTime()
                            ?.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) ?: "")
                    }
                    PagesSortType.PAGE_NAME -> ""
                }
                holder.binding.projectPageEditDate.typeface = PLApp.getProjectFont()
                holder.binding.projectPageName.typeface = PLApp.getProjectFont()

                // image
                val imageUri = projectPage.getThumb()
                // Inside apply, this is the value returned by getThumb() and becomes the request's
                // data. enqueue returns at once, and the thumbnail view is set when Coil finishes
                // loading.
                imageUri.apply {
                    val imageView = holder.binding.projectPageThumb
                    val loader = Coil.imageLoader(imageView.context)
                    val req = ImageRequest.Builder(imageView.context)
                        .data(this)
                        .target(imageView)
                        .build()
                    loader.enqueue(req)
                }

            }
        }

    }

    class ProjectPageGridItemViewHolder(val binding: ProjectPageGridItemBinding): RecyclerView.ViewHolder(binding.root)
}
