/*
 * Shows news items in a scrolling list and passes a tapped item on to the hosting activity.
 * createPresenter builds the presenter from app-wide scheduler and repository providers, and
 * showNewsItems, showEmptyState and showLoadError are the view callbacks it can call. Those
 * callbacks reach the adapter and empty view through safe calls, so they do nothing until
 * onCreateView has set those fields. A tap goes from the adapter to onNewsItemClick and then to
 * the host listener that onAttach requires.
 */
package nl.zalrenor.pym.presentation.menu.news.overview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import me.moop.roomforthought.R
import nl.zalrenor.pym.AppComponent
import nl.zalrenor.pym.domain.model.NewsItem
import nl.zalrenor.pym.presentation.base.BaseFragment

class NewsOverviewFragment : BaseFragment<NewsOverviewView, NewsOverviewPresenter>(), NewsOverviewView, NewsAdapter.OnNewsItemClickListener {
	/**
	 * Taken from the host context in onAttach, and null before that.
	 */
	private var listener: OnNewsItemSelectedListener? = null
	private var adapter: NewsAdapter? = null
	private var emptyView: TextView? = null


	override fun showEmptyState() {
		emptyView?.visibility = View.VISIBLE
	}

	/**
	 * Hands the whole list to the adapter in one call. If the view has not been created yet, the
	 * adapter is null and the list is dropped.
	 */
	override fun showNewsItems(newsItems: List<NewsItem>) {
		adapter?.run {
			setItems(newsItems)
		}
	}

	override fun showLoadError() {
		// A failed load also shows the empty view, so the list area never looks blank. The
		// snackbar is anchored to the activity's content view rather than to this fragment's
		// layout.
		emptyView?.visibility = View.VISIBLE
		Snackbar.make(requireActivity().findViewById(android.R.id.content),
			R.string.news_could_not_load_news_error_message, Snackbar.LENGTH_LONG)
			.show()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Fails at once when the host does not implement the listener, so taps are never silently
		// lost.
		if (context is OnNewsItemSelectedListener) {
			listener = context
		} else {
			throw RuntimeException("$context must implement OnFragmentInteractionListener")
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_news_overview, container, false).apply {
			emptyView = findViewById<View>(R.id.tv_news_items_not_available) as TextView
			// The fragment itself is the adapter's click listener, which routes row taps to
			// onNewsItemClick.
			adapter = NewsAdapter(this@NewsOverviewFragment)
			(findViewById<View>(R.id.rcv_news_items) as RecyclerView).also {
				it.layoutManager = LinearLayoutManager(activity)
				it.adapter = adapter
			}
		}
	}

	override fun createPresenter(): NewsOverviewPresenter {
		// requireActivity throws if this runs while the fragment is not attached.
		return NewsOverviewPresenterImpl(AppComponent.provideSchedulerProvider(), AppComponent.provideNewsRepository(requireActivity()))
	}

	override fun onNewsItemClick(newsItem: NewsItem) {
		listener?.onNewsItemSelected(newsItem)
	}

	interface OnNewsItemSelectedListener {
		fun onNewsItemSelected(newsItem: NewsItem)
	}

	companion object {
		fun newInstance(): Fragment {
			return NewsOverviewFragment()
		}
	}
}
