/*
 * Shows the memo list with MemoAdapter, a progress indicator and a snackbar for load errors. The
 * presenter hands itself in through setPresenter and is driven by the lifecycle, subscribing in
 * onResume and unsubscribing in onPause. The toolbar's renew action subscribes again to reload.
 */
package io.meldatix.foodcourier.ui.memo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import com.google.android.material.snackbar.Snackbar
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.FragmentMemoBinding
import io.meldatix.foodcourier.models.Memo
import io.meldatix.foodcourier.ui.SimpleDividerItemDecoration
import io.meldatix.foodcourier.util.base.BaseFragment
import io.meldatix.foodcourier.util.extensions.gone

class MemoFragment : BaseFragment<FragmentMemoBinding>(), MemoContract.View {

    companion object {

        @JvmStatic
        @Synchronized
        fun newInstance() = MemoFragment()
    }

    /**
     * Null until the presenter registers itself; every call on it is null-safe, so lifecycle
     * callbacks before that do nothing.
     */
    private var presenter: MemoContract.Presenter? = null

    /**
     * Created once on first use, so the same adapter instance receives each new list from
     * showResource.
     */
    private val adapter by lazy { MemoAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onOptionsItemSelected receives the renew action.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        presenter?.subscribe()
    }

    override fun onPause() {
        super.onPause()
        presenter?.unsubscribe()
    }

    override fun setPresenter(presenter: MemoContract.Presenter) {
        this.presenter = presenter
    }

    override fun showResource(memos: List<Memo>) {
        adapter.setData(memos)
    }

    override fun setLoadingIndicator(active: Boolean) = with(binding) {
        // The empty view is hidden whether loading starts or ends.
        inclMessage.emptyView.gone()
        inclProgressBar.progressView.visibility = if (active) View.VISIBLE else View.GONE
    }

    override fun showLoadingResourceError(message: String) = with(binding) {
        inclProgressBar.progressView.gone()
        Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun inflateBinding(inflater: LayoutInflater) = FragmentMemoBinding.inflate(inflater)

    override fun init() {
        initRV()
    }

    private fun initRV() = with(binding) {
        rvMemos.adapter = adapter
        rvMemos.addItemDecoration(SimpleDividerItemDecoration(requireContext(), false))
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.renew -> {
            presenter?.subscribe()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
