/*
 * Shows history totals for a range the user picks with two date buttons. init fills the buttons
 * with the deploy date and today, builds the presenter, then wires the buttons. The first request,
 * from the deploy date to now, goes out only once setPresenter hands over a presenter. Later
 * requests come from the apply button or the renew menu item. Each result lands in showResource,
 * which writes counts and sums into the included data block.
 */
package io.meldatix.foodcourier.ui.history.viewpager

import android.view.LayoutInflater
import android.view.MenuItem

import io.meldatix.foodcourier.Constants
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.FragmentFilterDateHistoryBinding
import io.meldatix.foodcourier.models.History
import io.meldatix.foodcourier.models.HistoryType
import io.meldatix.foodcourier.models.User
import io.meldatix.foodcourier.networking.ResourceFactory
import io.meldatix.foodcourier.networking.request.HistoryRequest
import io.meldatix.foodcourier.ui.alerts.date_time.DateTimePickerDialogFragment
import io.meldatix.foodcourier.ui.history.HistoryContract
import io.meldatix.foodcourier.ui.history.HistoryPresenter
import io.meldatix.foodcourier.ui.util.showToast
import io.meldatix.foodcourier.util.DATE_TIME_PATTERN
import io.meldatix.foodcourier.util.DD_MM_YYYY_PATTERN
import io.meldatix.foodcourier.util.REQUEST_DATE_PATTERN
import io.meldatix.foodcourier.util.getDateByPattern
import io.meldatix.foodcourier.util.isAfterDate
import io.meldatix.foodcourier.util.SessionProvider
import io.meldatix.foodcourier.util.base.BaseFragment
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider

import java.util.Date

/**
 * Shows history totals for a range the user picks with two date buttons. The type given here goes
 * unchanged into every request; its default lets the system re-create the page.
 */
class HistoryByDateFragment(private val type: HistoryType = HistoryType.BY_DATE) : BaseFragment<FragmentFilterDateHistoryBinding>(), HistoryContract.View, SessionProvider {

    /**
     * Created on first use and then kept, so the end date on the button and the end date in the
     * first request are the same moment.
     */
    private val date: Date by lazy { Date() }
    /**
     * Null until setPresenter runs; every call goes through ?., so taps before then do nothing.
     */
    private var presenter: HistoryContract.Presenter? = null

    override fun inflateBinding(inflater: LayoutInflater) =
        FragmentFilterDateHistoryBinding.inflate(inflater)
    override fun init() {
        // Fills the buttons first, because the apply listener reads their text back as the range.
        setUpUI()
        setUpPresenter()
        initListener()
        // Lets this page take part in the options menu, so the renew item reaches
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        // Cancels a request still in flight, so its answer never reaches a page that is gone.
        presenter?.unsubscribe()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.renew) {
            presenter?.refreshHistory()
            // Returns true even when no presenter is set yet, so the item counts as handled either
            // way.
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun initListener() {
        binding.apply {
            btnDateFrom.setOnClickListener {
                val dateOfMinimumSupport = Constants.STATISTICS_DEPLOY_DATE
                // A chosen start is kept only when isAfterDate, reading both strings with
                // DATE_TIME_PATTERN, puts it after the deploy date. Otherwise the button keeps its
                // old text, and a toast shows both dates in DD_MM_YYYY_PATTERN.
                DateTimePickerDialogFragment { selectedDate ->
                    if(selectedDate.isAfterDate(comparableDate = dateOfMinimumSupport, datePatterns = DATE_TIME_PATTERN))
                        btnDateFrom.text = selectedDate
                    else
                        requireContext().showToast(getString(R.string.min_date_error_message,
                            selectedDate.getDateByPattern(patternTo = DD_MM_YYYY_PATTERN),
                            dateOfMinimumSupport.getDateByPattern(patternTo = DD_MM_YYYY_PATTERN)))
                }.show(childFragmentManager, DateTimePickerDialogFragment::class.java.canonicalName)
            }
            btnDateTo.setOnClickListener {
                // The end date has no bound of its own here; its order against the start is
                // checked only on apply.
                DateTimePickerDialogFragment {
                    btnDateTo.text = it
                }.show(childFragmentManager, DateTimePickerDialogFragment::class.java.canonicalName)
            }
            btnApplyDate.setOnClickListener {
                // The range comes from the button text, so whatever a picker or setUpUI last wrote
                // is what gets sent.
                val fromDate = binding.btnDateFrom.text.toString()
                val toDate = binding.btnDateTo.text.toString()
                // Only an end that isAfterDate places after the start is sent, with both dates
                // reformatted to REQUEST_DATE_PATTERN. Any other pair only shows a toast, and the
                // totals already on screen stay.
                if(toDate.isAfterDate(fromDate)) presenter?.getHistory(HistoryRequest(
                    dateStart = fromDate.getDateByPattern(patternTo = REQUEST_DATE_PATTERN),
                    dateEnd = toDate.getDateByPattern(patternTo = REQUEST_DATE_PATTERN),
                    type = type))
                else
                    requireContext().showToast(getString(R.string.select_date_error_message))
            }
        }
    }

    private fun initRequest() {
        // Always spans the deploy date up to the moment held in date, whatever the buttons show.
        val request = HistoryRequest(
            dateStart = Constants.STATISTICS_DEPLOY_DATE.getDateByPattern(patternTo = REQUEST_DATE_PATTERN),
            dateEnd = date.getDateByPattern(REQUEST_DATE_PATTERN),
            type = type
        )
        presenter?.getHistory(request)
    }

    private fun setUpPresenter() {
        // The new instance is not kept here; presenter is filled only when setPresenter is called.
        // The fragment goes in twice, since it is both the HistoryContract.View and the
        // SessionProvider.
        HistoryPresenter(ResourceFactory().buildUserResource(),this,this,
            SchedulerProvider.getInstance())
    }

    private fun setUpUI() {
        binding.apply {
            val from = Constants.STATISTICS_DEPLOY_DATE
            val to = date.getDateByPattern()
            // The deploy date goes on the button as stored, while today is formatted with
            // getDateByPattern's default pattern.
            btnDateFrom.text = from
            btnDateTo.text = to
        }
    }

    override fun setPresenter(presenter: HistoryContract.Presenter) {
        this.presenter = presenter
        // Receiving a presenter is what starts the first load.
        initRequest()
    }

    override fun showResource(history: History) {
        binding.inclHistoryData.apply {
            // Cafe and shop sums go straight into value_with_som, while surcharge and total are
            // turned to text for value_with_som_string_param. Violations fill only the count side,
            // and total fills only the sum side.
            dtvvCafe.setLeftValue(history.cafeCount.toString())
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
        // requireContext throws if the page is detached, so the session can only be read while it
        // is attached.
        return User.getStoredSession(requireContext())
    }

    /**
     * Left empty, so no loading state is shown while a request runs.
     */
    override fun setLoadingIndicator(active: Boolean) {}

}
