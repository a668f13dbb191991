package nl.zalrenor.pym.presentation.feed.we_feed.model

/** One album of the we feed: the live app's album list item. */
typealias FeedWeAlbumViewModel = nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
