/*
 * Shows history totals for a fixed range: today only for HistoryType.CURRENT, and from the deploy
 * date to today for any other type. The type is read from the arguments. init builds the
 * presenter, and its arrival through setPresenter sends the only request. setUpUI writes a label
 * with the same range. Renew reruns the load through the presenter, and results and errors are
 * shown as in HistoryByDateFragment.
 */
package io.meldatix.foodcourier.ui.history.viewpager

import android.view.LayoutInflater
import android.view.MenuItem
import androidx.core.os.bundleOf

import io.meldatix.foodcourier.Constants
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.FragmentCurrentAllHistoryBinding
import io.meldatix.foodcourier.models.History
import io.meldatix.foodcourier.models.HistoryType
import io.meldatix.foodcourier.models.User
import io.meldatix.foodcourier.networking.ResourceFactory
import io.meldatix.foodcourier.networking.request.HistoryRequest
import io.meldatix.foodcourier.ui.history.HistoryContract
import io.meldatix.foodcourier.ui.history.HistoryPresenter
import io.meldatix.foodcourier.ui.util.showToast
import io.meldatix.foodcourier.util.REQUEST_DATE_PATTERN
import io.meldatix.foodcourier.util.getDateByPattern
import io.meldatix.foodcourier.util.SessionProvider
import io.meldatix.foodcourier.util.base.BaseFragment
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider

import java.util.Date

/**
 * The empty constructor lets the system re-create the page, with the type restored from its saved
 * arguments.
 */
class HistoryCurrentOrAllFragment(): BaseFragment<FragmentCurrentAllHistoryBinding>(), HistoryContract.View, SessionProvider {

    // The type travels in the arguments, so a page that the system re-creates keeps it.
    constructor(type: HistoryType) : this() {
        arguments = bundleOf("type" to type)
    }

    /**
     * Read on first use. requireArguments throws if the page was made with the empty constructor
     * and no arguments were set, and the cast fails if "type" holds something else.
     */
    private val type: HistoryType by lazy { requireArguments().getSerializable("type") as HistoryType }

    /**
     * One moment shared by the label and the request, so both show the same end date.
     */
    private val date: Date by lazy { Date() }
    private var presenter: HistoryContract.Presenter? = null

    override fun inflateBinding(inflater: LayoutInflater) =
        FragmentCurrentAllHistoryBinding.inflate(inflater)

    override fun init() {
        setUpPresenter()
        setUpUI()
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        // Cancels a request still in flight, so its answer never reaches a page that is gone.
        presenter?.unsubscribe()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.renew) {
            // Returns true even without a presenter, so the item counts as handled.
            presenter?.refreshHistory()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun initRequest() {
        // Example: for CURRENT, start and end are both today's date in REQUEST_DATE_PATTERN; for
        // ALL, start is the deploy date and end is today.
        val request = HistoryRequest(
            dateStart = if(type == HistoryType.CURRENT) date.getDateByPattern(REQUEST_DATE_PATTERN)
                        else Constants.STATISTICS_DEPLOY_DATE.getDateByPattern(patternTo = REQUEST_DATE_PATTERN),
            dateEnd = date.getDateByPattern(REQUEST_DATE_PATTERN),
            type = type
        )
        presenter?.getHistory(request)
    }

    private fun setUpPresenter() {
        // Not stored; presenter arrives through setPresenter, which also sends the request. The
        // fragment is passed both as the View and as the SessionProvider.
        HistoryPresenter(ResourceFactory().buildUserResource(),this,this,
            SchedulerProvider.getInstance())
    }

    private fun setUpUI() {
        binding.apply {
            val dateToString = date.getDateByPattern()
            // Mirrors the request's start; the deploy date is shown as stored, while today uses
            // the default pattern.
            val from = if(type == HistoryType.CURRENT) dateToString
                else Constants.STATISTICS_DEPLOY_DATE
            tvDate.text = getString(R.string.date_from_to, from, dateToString)
        }
    }

    override fun setPresenter(presenter: HistoryContract.Presenter) {
        this.presenter = presenter
        // Getting a presenter triggers the single load.
        initRequest()
    }

    override fun showResource(history: History) {
        binding.inclHistoryData.apply {
            dtvvCafe.setLeftValue(history.cafeCount.toString())
            // Cafe and shop sums are passed as they are, while surcharge and total are turned to
            // text first. Violations show only a count, and total only a sum.
            dtvvCafe.setRightValue(getString(R.string.value_with_som, history.cafeSum))
            dtvvShop.setLeftValue(history.shopCount.toString())
            dtvvShop.setRightValue(getString(R.string.value_with_som, history.shopSum))
            dtvvSurcharge.setLeftValue(history.surchargeCount.toString())
            dtvvSurcharge.setRightValue(getString(R.string.value_with_som_string_param, history.surchargeSum.toString()))
            dtvvViolations.setLeftValue(history.violationCount.toString())
            dtvvTotal.setRightValue(getString(R.string.value_with_som_string_param, history.total.toString()))
        }
    }

    override fun showLoadingResourceError(message: String?) {
        // A null message falls back to the generic loading error.
        requireContext().showToast(message ?: getString(R.string.loading_error))
    }

    override fun getSession(): String {
        // Needs the page attached, or requireContext throws.
        return User.getStoredSession(requireContext())
    }

    /**
     * Left empty, so no loading state is shown.
     */
    override fun setLoadingIndicator(active: Boolean) {}
}
