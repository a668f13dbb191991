/*
 * Hosts the news screens in a single container, switching between an overview list and a detail
 * view. showOverview is the NewsView callback, and it replaces whatever the container holds
 * without recording a back-stack entry, so the overview becomes the base. Selecting an item adds a
 * detail fragment on top and records that on the back stack. As a result, back and up return to
 * the overview before leaving the activity.
 */
package nl.zalrenor.pym.presentation.menu.news

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import me.moop.roomforthought.R
import nl.zalrenor.pym.domain.model.NewsItem
import nl.zalrenor.pym.presentation.base.BaseActivity
import nl.zalrenor.pym.presentation.menu.news.detail.NewsDetailFragment
import nl.zalrenor.pym.presentation.menu.news.overview.NewsOverviewFragment

class NewsActivity:BaseActivity<NewsView, NewsPresenter>(), NewsView, NewsOverviewFragment.OnNewsItemSelectedListener{

    private fun pushFragment(fragment: Fragment, tag: String) {
        commitFragment(true, false, fragment, tag)
    }

    private fun replaceFragment(fragment: Fragment, tag: String) {
        commitFragment(false, true, fragment, tag)
    }

    /**
     * replace removes the container's current fragments, while add stacks on top of them. The
     * entry is pushed with a null name, so only its position identifies it.
     */
    private fun commitFragment(addToBackStack: Boolean, replace: Boolean, fragment: Fragment, tag: String) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        if (replace) {
            ft.replace(R.id.fl_news_container, fragment, tag)
        } else {
            ft.add(R.id.fl_news_container, fragment, tag)
        }
        if (addToBackStack) {
            ft.addToBackStack(null)
        }
        ft.commit()
    }

    override fun createPresenter(): NewsPresenter? {
        return NewsPresenterImpl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        setActionBarTitle(getString(R.string.news_title))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // With one detail pushed the count is 1, and onBackPressed pops it. With 0 entries,
            // onBackPressed leaves the activity. With exactly 2 entries, one is popped
            // synchronously.
            if (supportFragmentManager.backStackEntryCount == 2) {
                supportFragmentManager.popBackStackImmediate()
            } else {
                onBackPressed()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only after creation, and does nothing if createPresenter
        // gave null.
        presenter?.start()
    }

    override fun showOverview() {
        replaceFragment(NewsOverviewFragment.newInstance(), "NewsOverviewFragment")
    }

    override fun onNewsItemSelected(newsItem: NewsItem) {
        val targetFragment = NewsDetailFragment.newInstance(newsItem)
        pushFragment(targetFragment, "NewsDetailFragment")
    }
}
