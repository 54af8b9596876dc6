/*
 * Shows a label, a date, a time and a time value as one compound view that attribute values and
 * setters configure. Construction inflates the layout into this view, finds the four children,
 * forces vertical stacking and then reads the styled attributes once. After that, the public
 * setters change texts and colors at runtime. Colors read from attributes fall back to a resource
 * color.
 */
package io.meldatix.foodcourier.ui.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import io.meldatix.foodcourier.R

/**
 * Inflation from XML goes through the two-argument overload, so defStyleAttr is 0 and
 * OrderDetailLabel is the default style. That style supplies any attribute value the XML leaves
 * out.
 */
class DateTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.OrderDetailLabel
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * inflate with attachToRoot true returns the parent it was given, so root is this view itself.
     * That is why the cast below cannot fail.
     */
    private val root: View
    private val tvLabel: TextView
    private val tvDate: TextView
    private val tvTime: TextView
    private val tvTimeValue: TextView

    init {
        root = LayoutInflater.from(context).inflate(R.layout.date_time_view, this, true)
        tvLabel = root.findViewById(R.id.tv_label)
        tvDate = root.findViewById(R.id.dateTv)
        tvTime = root.findViewById(R.id.timeTv)
        tvTimeValue = root.findViewById(R.id.tv_time_value)
        (root as LinearLayout).orientation = VERTICAL
        // Must run after the four lookups, because setUpAttrs writes straight into those children.
        initializeAttrs(attrs, defStyleAttr, defStyleRes)
    }

    private fun initializeAttrs(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // A view built in code without an AttributeSet skips all styling, the default style
        // included. Its children keep whatever the layout file gives them.
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DateTimeView,
            defStyleAttr, defStyleRes
        )
        setUpAttrs(typedArray)
        // The TypedArray is returned to the pool here and must not be read afterwards.
        typedArray.recycle()
    }

    private fun setUpAttrs(typedArray: TypedArray) {
        // Flags default to true, so a missing attribute leaves the view shown.
        tvDate.visibility = if (typedArray.getBoolean(R.styleable.DateTimeView_dtv_date_visible, true))
            View.VISIBLE else View.GONE
        tvTime.visibility = if (typedArray.getBoolean(R.styleable.DateTimeView_dtv_time_visible, true))
            View.VISIBLE else View.GONE
        tvTimeValue.visibility = if (typedArray.getBoolean(R.styleable.DateTimeView_dtv_time_value_visible, true))
            View.VISIBLE else View.GONE
        // A missing label attribute yields null, which the TextView shows as empty text.
        tvLabel.text = typedArray.getString(R.styleable.DateTimeView_dtv_label)
        // One color is shared by date and time text and by their drawable tints, so all four stay
        // matched.
        tvDate.setTextColor(typedArray.getColor(R.styleable.DateTimeView_dtv_color,
            resources.getColor(R.color.mint_green
            )
        ))
        tvTime.setTextColor(typedArray.getColor(R.styleable.DateTimeView_dtv_color,
            resources.getColor(R.color.mint_green)))
        tvDate.compoundDrawableTintList = ColorStateList.valueOf(
            typedArray.getColor(R.styleable.DateTimeView_dtv_color,
                resources.getColor(R.color.mint_green)
        ))
        tvTime.compoundDrawableTintList = ColorStateList.valueOf(
            typedArray.getColor(R.styleable.DateTimeView_dtv_color,
                resources.getColor(R.color.mint_green)
        ))
    }

    fun setDate(text: String) {
        tvDate.text = text
    }

    fun setTime(text: String) {
        tvTime.text = text
    }

    fun setTimeValue(text: String) {
        tvTimeValue.text = text
    }

    /**
     * Called with no argument, it applies radical_red. Only the label changes.
     */
    fun setLabelColor(@ColorRes color: Int = R.color.radical_red) {
        tvLabel.setTextColor(resources.getColor(color))
    }

    /**
     * Does at runtime what the dtv_color attribute does at construction. It takes a color resource
     * id, not a color int, and resolves it for each of the four targets.
     */
    fun setDateTimeColor(@ColorRes color: Int) {
        tvDate.setTextColor(resources.getColor(color))
        tvTime.setTextColor(resources.getColor(color))
        tvDate.compoundDrawableTintList = ColorStateList.valueOf(
            resources.getColor(color))
        tvTime.compoundDrawableTintList = ColorStateList.valueOf(
            resources.getColor(color))
    }
}
