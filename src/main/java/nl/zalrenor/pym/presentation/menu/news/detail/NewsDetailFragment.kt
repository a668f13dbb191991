/*
 * Displays one NewsItem that arrives as a Parcelable fragment argument. onCreateView binds the
 * text and image views. Each onStart passes the item to a presenter built from the app's scheduler
 * provider and news repository. The presenter fills the screen back through the show* methods.
 */
package nl.zalrenor.pym.presentation.menu.news.detail

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import me.moop.roomforthought.R
import nl.zalrenor.pym.AppComponent
import nl.zalrenor.pym.domain.model.NewsItem
import nl.zalrenor.pym.presentation.base.BaseFragment

class NewsDetailFragment: BaseFragment<NewsDetailView, NewsDetailPresenter>(), NewsDetailView {

    private var createdAtView: TextView? = null
    private var updatedAtView: TextView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var headerImage: ImageView? = null

    override fun showCreatedAt(createdAt: String) {
        // The date string is inserted into a localized template, not shown raw.
        createdAtView?.text = getString(R.string.news_detail_created_at, createdAt)
    }

    override fun showUpdatedAt(updatedAt: String) {
        updatedAtView?.text = getString(R.string.news_detail_update_at, updatedAt)
    }

    override fun showTitle(title: String) {
        titleView?.text = title
    }

    override fun showContent(text: String) {
        contentView?.text = text
    }

    override fun showImage(image: String) {
        // Glide loads the string as the image source. headerImage!! throws if this is called
        // before onCreateView has bound the view.
        Glide.with(this.requireContext()).load(image).into(headerImage!!);

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_news_detail, container, false)
        createdAtView = view.findViewById(R.id.tv_news_detail_create_date)
        updatedAtView = view.findViewById(R.id.tv_news_detail_update_date)
        titleView = view.findViewById(R.id.tv_news_detail_title)
        contentView = view.findViewById(R.id.tv_news_detail_text)
        headerImage = view.findViewById(R.id.iv_news_detail_header)
        return view
    }

    override fun onStart() {
        super.onStart()

        // The key must match the one in newInstance. If the argument is missing, the cast of null
        // to NewsItem throws.
        presenter?.loadNewsItem(arguments?.getParcelable<Parcelable>("extra_picture_picture_view_model") as NewsItem)
    }

    override fun createPresenter(): NewsDetailPresenter {
        // requireActivity throws unless the fragment is attached, so the presenter can only be
        // created while attached.
        return NewsDetailPresenterImpl(AppComponent.provideSchedulerProvider(), AppComponent.provideNewsRepository(requireActivity()))
    }

    companion object {
        /**
         * Storing the item in arguments lets the fragment manager restore it when it recreates the
         * fragment.
         */
        fun newInstance(newsItem: NewsItem): Fragment {
            val fragment = NewsDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("extra_picture_picture_view_model", newsItem)
            fragment.arguments = bundle
            return fragment
        }
    }
}
