/*
 * Shows the member's orders as rows, filled from the view model's order history live data.
 */
package app.orderhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.list.OrderHistoryAdapter
import app.catalog.ui.BaseScreenFragment
import jp.co.talterix.catalog.R

/**
 * The order history page: the member's orders as rows.
 */
class OrderHistoryFragment : BaseScreenFragment() {

    private val viewModel: OrderHistoryViewModel by viewModels()
    private val adapter = OrderHistoryAdapter()

    override fun getScreenName(): String = "OrderHistoryFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must itself be the RecyclerView, or this cast throws.
        val list = inflater.inflate(R.layout.fragment_order_history, container, false) as RecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with clearSubscriptions in onDestroyView, since a fragment on the back stack can
        // create its view several times.
        viewModel.subscribeToEvents()
        // viewLifecycleOwner ends the observer together with the view rather than the fragment, so
        // a recreated view does not add a second observer.
        viewModel.getOrderHistory().observe(viewLifecycleOwner) { adapter.orders = it }
        viewModel.fetchOrderHistory(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearSubscriptions()
    }
}
