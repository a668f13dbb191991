/*
 * Renders news items in a RecyclerView. setItems replaces the whole list and redraws it. Each
 * bound row shows a title and text, and a tap on a row passes that row's item to the listener
 * given at construction.
 */
package nl.zalrenor.pym.presentation.menu.news.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.moop.roomforthought.R
import nl.zalrenor.pym.domain.model.NewsItem

/**
 * The news list: a title and the text of each item; a tap hands the item to the listener.
 */
class NewsAdapter(private val listener: OnNewsItemClickListener) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    /**
     * setItems fills this list, so later changes to the caller's list do not reach the adapter.
     */
    private val items = ArrayList<NewsItem>()

    fun setItems(newsItems: List<NewsItem>) {
        items.clear()
        items.addAll(newsItems)
        // Every row is rebound because no finer change is reported; an empty list leaves zero
        // rows.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false))

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.text.text = item.text
        // The lambda captures the item bound now, so a recycled holder reports the item it was
        // last bound to.
        holder.itemView.setOnClickListener { listener.onNewsItemClick(item) }
    }

    class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_news_item_title)
        val text: TextView = view.findViewById(R.id.tv_news_item_text)
    }

    interface OnNewsItemClickListener {
        fun onNewsItemClick(newsItem: NewsItem)
    }
}
