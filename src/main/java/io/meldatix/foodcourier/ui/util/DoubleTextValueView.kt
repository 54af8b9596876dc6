/*
 * Lays out two label and value pairs as one compound view, a left pair and a right pair.
 * Construction inflates the layout into this view, finds the four text views, sets vertical
 * orientation and applies styled attributes once. The attributes set visibility, text and colors.
 * Later setters replace texts or colors, and each color setter applies to both sides at once.
 */
package io.meldatix.foodcourier.ui.util

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import io.meldatix.foodcourier.R

/**
 * defStyleRes defaults to 0, so no style resource fills in attributes. Anything missing from the
 * XML and the theme falls back to the code defaults in setUpAttrs.
 */
class DoubleTextValueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Same object as this, because the inflate call attaches to and returns the given parent.
     */
    private val root: View
    private val tvLeftLabel: TextView
    private val tvLeftValue: TextView
    private val tvRightLabel: TextView
    private val tvRightValue: TextView

    init {
        root = LayoutInflater.from(context).inflate(R.layout.double_text_value_view, this, true)
        tvLeftLabel = root.findViewById(R.id.tv_left_label)
        tvLeftValue = root.findViewById(R.id.tv_left_value)
        tvRightLabel = root.findViewById(R.id.tv_right_label)
        tvRightValue = root.findViewById(R.id.tv_right_value)
        (root as LinearLayout).orientation = VERTICAL
        initializeAttrs(attrs, defStyleAttr, defStyleRes)
    }

    private fun initializeAttrs(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Views created in code with no AttributeSet get none of the visibility, text or color
        // setup. They keep the layout's own values.
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DoubleTextValueView,
            defStyleAttr, defStyleRes
        )
        setUpAttrs(typedArray)
        typedArray.recycle()
    }

    private fun setUpAttrs(typedArray: TypedArray) {
        // Flags default to true, so any pair part not configured stays visible.
        tvLeftLabel.visibility = if (typedArray.getBoolean(R.styleable.DoubleTextValueView_dtvv_left_label_visible, true))
            View.VISIBLE else View.GONE
        tvLeftValue.visibility = if (typedArray.getBoolean(R.styleable.DoubleTextValueView_dtvv_left_value_visible, true))
            View.VISIBLE else View.GONE
        tvRightLabel.visibility = if (typedArray.getBoolean(R.styleable.DoubleTextValueView_dtvv_right_label_visible, true))
            View.VISIBLE else View.GONE
        tvRightValue.visibility = if (typedArray.getBoolean(R.styleable.DoubleTextValueView_dtvv_right_value_visible, true))
            View.VISIBLE else View.GONE
        // getString returns null for an absent attribute, so an unset text shows empty rather than
        // keeping any text from the layout.
        tvLeftLabel.text = typedArray.getString(R.styleable.DoubleTextValueView_dtvv_left_label)
        tvLeftValue.text = typedArray.getString(R.styleable.DoubleTextValueView_dtvv_left_value)
        tvRightLabel.text = typedArray.getString(R.styleable.DoubleTextValueView_dtvv_right_label)
        tvRightValue.text = typedArray.getString(R.styleable.DoubleTextValueView_dtvv_right_value)
        // One color is shared by both labels and one by both values. Left and right sides can't
        // be styled apart through attributes.
        tvLeftLabel.setTextColor(typedArray.getColor(R.styleable.DoubleTextValueView_dtvv_label_color,
            resources.getColor(R.color.boulder
            )))
        // Values default to white and labels to boulder. For example, setting only
        // dtvv_label_color still leaves both values white.
        tvLeftValue.setTextColor(typedArray.getColor(R.styleable.DoubleTextValueView_dtvv_value_color,
            resources.getColor(R.color.white
            )))
        tvRightLabel.setTextColor(typedArray.getColor(R.styleable.DoubleTextValueView_dtvv_label_color,
            resources.getColor(R.color.boulder)))
        tvRightValue.setTextColor(typedArray.getColor(R.styleable.DoubleTextValueView_dtvv_value_color,
            resources.getColor(R.color.white)))
    }

    /**
     * Null is accepted and clears the text. Visibility is not touched, so a part hidden by
     * attribute stays hidden.
     */
    fun setLeftLabel(leftLabel: String?) {
        tvLeftLabel.text = leftLabel
    }

    fun setRightLabel(rightLabel: String?) {
        tvRightLabel.text = rightLabel
    }

    fun setLeftValue(valueText: String?) {
        tvLeftValue.text = valueText
    }

    fun setRightValue(valueText: String?) {
        tvRightValue.text = valueText
    }

    /**
     * Recolors both labels together. With no argument, it restores the same boulder default used
     * at construction.
     */
    fun setLabelColor(@ColorRes color: Int = R.color.boulder) {
        tvLeftLabel.setTextColor(resources.getColor(color))
        tvRightLabel.setTextColor(resources.getColor(color))
    }

    /**
     * Recolors both values together. With no argument, it restores white, matching the attribute
     * fallback.
     */
    fun setValueColor(@ColorRes color: Int = R.color.white) {
        tvLeftValue.setTextColor(resources.getColor(color))
        tvRightValue.setTextColor(resources.getColor(color))
    }
}
