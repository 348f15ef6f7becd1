package app.adapters

/** The feed pager adapter and its page under the names the description, tag and progress helpers use. */
typealias FeedVideoController = ContentListAdapter
typealias ContentViewHolder = ContentListAdapter.ContentViewHolder
