package jp.co.talterix.catalog.scene.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessRecyclerScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    // The minimum amount of items to have below your current scroll position before loading more.
    private val visibleThreshold = 0
    private var currentPage = 1
    private var previousTotalItemCount = 0
    /**
     * Starts true so the first scroll only records the current count as the baseline and requests
     * no page.
     */
    private var loading = true
    private var visibleItemCount: Int = -1
    private var totalItemCount: Int = -1
    private var firstVisibleItem: Int = -1

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(view, dx, dy)

        visibleItemCount = view.childCount
        totalItemCount = layoutManager.itemCount
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

        if (totalItemCount <= 1) {
            return
        }

        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the total item count.
        if (loading) {
            if (totalItemCount > previousTotalItemCount) {
                loading = false
                previousTotalItemCount = totalItemCount
            }
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            currentPage++

            onLoadMore(currentPage)
            // Stays true until the item count grows, so a load that adds nothing stops further
            // requests.
            loading = true
        }

    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(page: Int)

}
