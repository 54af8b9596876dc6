/*
 * Lets the user pick a date no later than the moment the dialog opens and a 24-hour time, then
 * passes both to the callback as one string in the form dd.MM.yyyy HH:mm. init sets up the
 * pickers, seeds the date and time fields from the current clock, then wires the listeners. The
 * picker listeners overwrite those fields, and the OK button only reads them. The fields must
 * therefore be seeded before the first tap.
 */
package io.meldatix.foodcourier.ui.alerts.date_time

import android.view.LayoutInflater
import io.meldatix.foodcourier.databinding.DialogFragmentDateTimeBinding
import io.meldatix.foodcourier.util.base.BaseDialogFragment
import java.util.Calendar

/**
 * The framework recreates the dialog (rotation, restore) with no callback: that one closes at
 * once, and the date button opens a new one.
 */
class DateTimePickerDialogFragment(private val onSelectDateTime: ((String) -> Unit)? = null) :
    BaseDialogFragment<DialogFragmentDateTimeBinding>() {

    /**
     * Held as (day, month 1-12, year), the order the OK button reads it in.
     */
    private lateinit var date: Triple<Int, Int, Int>
    private lateinit var time: Pair<Int, Int>

    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentDateTimeBinding =
        DialogFragmentDateTimeBinding.inflate(inflater)

    override fun init() {
        if (onSelectDateTime == null) return dismiss()
        setUpUi()
        setUpDefaultDateTimes()
        initListeners()
    }

    private fun initListeners() = binding.run {
        datePicker.setOnDateChangedListener { _, year, monthOfYear, dayOfMonth ->
            date = Triple(dayOfMonth, monthOfYear + 1, year)
        }

        timePicker.setOnTimeChangedListener { _, hour, minute ->
            time = Pair(hour, minute)
        }

        btnOk.setOnClickListener {
            val (dayAsString, monthAsString, year) =
                Triple(
                    getDateTimeAsString(date.first),
                    getDateTimeAsString(date.second),
                    date.third
                )
            val (hourAsString, minuteAsString) =
                Pair(
                    getDateTimeAsString(time.first),
                    getDateTimeAsString(time.second)
                )
            onSelectDateTime!!("$dayAsString.$monthAsString.$year $hourAsString:$minuteAsString")
            dismiss()
        }
    }

    private fun setUpUi() = binding.run {
        timePicker.setIs24HourView(true)
        // The upper bound is taken once, when init runs, and is not refreshed later.
        datePicker.maxDate = Calendar.getInstance().timeInMillis
    }

    private fun setUpDefaultDateTimes() = with(Calendar.getInstance()) {
        // Calendar months run 0-11, so 1 is added to match the picker listener; for example, index
        // 2 becomes 3 and is written "03".
        date = Triple(get(Calendar.DAY_OF_MONTH), get(Calendar.MONTH) + 1, get(Calendar.YEAR))
        // Qualified because, inside with(Calendar), a bare time would resolve to the Calendar's
        // own time property.
        this@DateTimePickerDialogFragment.time = Pair(get(Calendar.HOUR_OF_DAY), get(Calendar.MINUTE))
    }

    /**
     * Pads to two digits, so 7 becomes "07" and 12 stays "12".
     */
    private fun getDateTimeAsString(value: Int) = if (value < 10) "0$value" else value.toString()
}
