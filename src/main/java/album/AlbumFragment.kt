package album

/**
 * The own-pictures page of the main screen's first tab is the me-feed grid.
 */
typealias AlbumFragment = nl.zalrenor.pym.presentation.feed.me_feed.FeedMeFragment
