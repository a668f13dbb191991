/*
 * Adapter for the public picture grid. Its list lives in an AsyncListDiffer, which compares the
 * old and new lists using PublicPicture's identity and content checks and then dispatches only the
 * changed items. Item count, binding and getPictures all read the differ's currentList, so a
 * position reported by a click indexes the same list the fragment receives. Each holder loads its
 * image with Glide through an ApiPictureItem wrapper and cross-fades it in. Clicks report the
 * holder's layout position to the listener.
 */
package elvelor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.ui.auth.PictureItemBinding
import app.api.ApiPictureItem
import nl.zalrenor.pym.domain.model.PublicPicture

class PublicPictureAdapter(
    private val listener: OnPictureClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The differ is given this adapter so it can dispatch change notifications itself; nothing
     * here calls notifyDataSetChanged.
     */
    private val differ = AsyncListDiffer(this, PictureDiffCallback())

    fun submitPictures(publicPictures: List<PublicPicture>) {
        differ.submitList(publicPictures)
    }

    override fun getItemCount() = differ.currentList.size

    /**
     * Returns the differ's current list; it is replaced on each submitPictures rather than
     * modified in place.
     */
    fun getPictures() = differ.currentList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        return PictureViewHolder(PictureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPicture((holder as PictureViewHolder), position)
    }

    fun bindPicture(holder: PictureViewHolder, position: Int) {
        val publicPicture= getPictures()[position]

        holder.bind(publicPicture)
    }

    inner class PictureViewHolder(binding: PictureItemBinding) : RecyclerView.ViewHolder(binding.root) {

        private val imageView = binding.ivFeedImage

        init {
            // Registered once per holder; layoutPosition is read at click time, so a recycled
            // holder reports its current position.
            imageView.setOnClickListener { listener.onPictureClick(layoutPosition) }
        }

        fun bind(publicPicture: PublicPicture) {
            // The thumbnail(0.1f) call first shows a copy at one tenth of the target size, for
            // example 30x30 for a 300x300 cell, until the full image arrives.
            Glide.with(imageView.context)
                .load(ApiPictureItem(publicPicture))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.1f)
                .into(imageView)
        }
    }

    /**
     * Identity and content comparisons are both delegated to PublicPicture's companion functions.
     */
    class PictureDiffCallback : DiffUtil.ItemCallback<PublicPicture>() {

        override fun areItemsTheSame(oldItem: PublicPicture, newItem: PublicPicture) = itemsMatch(oldItem, newItem)

        override fun areContentsTheSame(oldItem: PublicPicture, newItem: PublicPicture) = contentsMatch(oldItem, newItem)

        fun itemsMatch(oldItem: PublicPicture, newItem: PublicPicture) = PublicPicture.areItemsTheSame(oldItem, newItem)

        fun contentsMatch(oldItem: PublicPicture, newItem: PublicPicture) = PublicPicture.areContentsTheSame(oldItem, newItem)
    }

    interface OnPictureClickListener {
        fun onPictureClick(position: Int)
    }
}
