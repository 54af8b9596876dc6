/*
 * Stacks a label above a value as one vertical compound view. Construction inflates the layout
 * into this view, finds both text views and applies styled attributes for visibility, text and
 * color. Setters then change texts, colors or the value's text appearance at runtime.
 */
package io.meldatix.foodcourier.ui.util

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import io.meldatix.foodcourier.R

/**
 * XML inflation uses the two-argument overload, so OrderTitle is the default style for attributes
 * the XML leaves out.
 */
class TextValueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.OrderTitle
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val root: View
    private val tvLabel: TextView
    private val tvValue: TextView

    init {
        root = LayoutInflater.from(context).inflate(R.layout.text_value_view, this, true)
        tvLabel = root.findViewById(R.id.tv_label)
        tvValue = root.findViewById(R.id.tv_value)
        (root as LinearLayout).orientation = VERTICAL
        initializeAttrs(attrs, defStyleAttr, defStyleRes)
    }

    private fun initializeAttrs(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Views built in code without attributes skip all of setUpAttrs and keep the layout's
        // values.
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.TextValueView,
            defStyleAttr, defStyleRes
        )
        setUpAttrs(typedArray)
        typedArray.recycle()
    }

    private fun setUpAttrs(typedArray: TypedArray) {
        tvLabel.visibility = if (typedArray.getBoolean(R.styleable.TextValueView_tvv_label_visible, true))
            View.VISIBLE else View.GONE
        tvValue.visibility = if (typedArray.getBoolean(R.styleable.TextValueView_tvv_value_visible, true))
            View.VISIBLE else View.GONE
        tvLabel.text = typedArray.getString(R.styleable.TextValueView_tvv_label)
        tvValue.text = typedArray.getString(R.styleable.TextValueView_tvv_value)
        // The label falls back to white_alpha_50 and the value to robins_egg_blue when no color
        // attribute is given.
        tvLabel.setTextColor(typedArray.getColor(R.styleable.TextValueView_tvv_label_color,
            resources.getColor(R.color.white_alpha_50
        )))
        tvValue.setTextColor(typedArray.getColor(R.styleable.TextValueView_tvv_value_color,
            resources.getColor(R.color.robins_egg_blue
            )))
    }

    fun setLabel(labelText: String?) {
        tvLabel.text = labelText
    }

    fun setValue(valueText: String?) {
        tvValue.text = valueText
    }

    fun setLabelColor(@ColorRes color: Int = R.color.radical_red) {
        tvLabel.setTextColor(resources.getColor(color))
    }

    fun setValueColor(@ColorRes color: Int) {
        tvValue.setTextColor(resources.getColor(color))
    }

    /**
     * An appearance that defines a text color replaces the current value color. Call setValueColor
     * after this call if a specific color must remain. Below API 23 it uses the Context overload.
     */
    fun setValueTextAppearance(textAppearance: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tvValue.setTextAppearance(context, textAppearance)
        } else {
            tvValue.setTextAppearance(textAppearance)
        }
    }
}
