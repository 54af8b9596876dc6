/*
 * Shows a cost row made of a label, a middle text and a value inside a ConstraintLayout.
 * Construction inflates the layout into this view, finds the three text views and applies styled
 * attributes once. The attributes set visibility, text appearance, text and color, in that order.
 * Later calls to the setters replace texts or colors. setValue can also hide and show the whole
 * view, depending on whether the value is empty.
 */
package io.meldatix.foodcourier.ui.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.util.extensions.hide
import io.meldatix.foodcourier.util.extensions.visible

/**
 * From XML, the two-argument overload applies, so OrderDetailLabel is the default style for any
 * attribute the XML omits.
 */
class OrderCostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.OrderDetailLabel
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * inflate with attachToRoot true returns this view. Hiding root in setValue therefore hides
     * the whole OrderCostView.
     */
    private val root: View
    private val tvLabel: TextView
    private val tvValue: TextView
    private val tvMiddleText: TextView

    init {
        root = LayoutInflater.from(context).inflate(R.layout.order_cost_view, this, true)
        tvLabel = root.findViewById(R.id.tv_label)
        tvValue = root.findViewById(R.id.tv_value)
        tvMiddleText = root.findViewById(R.id.tv_middle_text)
        initializeAttrs(attrs, defStyleAttr, defStyleRes)
    }

    private fun initializeAttrs(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Without an AttributeSet, no visibility, appearance, text or color is applied, and the
        // layout's values stand.
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.OrderCostView,
            defStyleAttr, defStyleRes
        )
        setUpAttrs(typedArray)
        typedArray.recycle()
    }

    private fun setUpAttrs(typedArray: TypedArray) {
        tvLabel.visibility = if (typedArray.getBoolean(R.styleable.OrderCostView_ocv_label_visible, true))
            View.VISIBLE else View.GONE
        tvMiddleText.visibility = if (typedArray.getBoolean(R.styleable.OrderCostView_ocv_middle_visible, true))
            View.VISIBLE else View.GONE
        tvValue.visibility = if (typedArray.getBoolean(R.styleable.OrderCostView_ocv_value_visible, true))
            View.VISIBLE else View.GONE
        // Below API 23 only the deprecated Context overload of setTextAppearance exists. Both
        // branches apply the same three styles with the same fallbacks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tvLabel.setTextAppearance(
                context,
                typedArray.getResourceId(
                    R.styleable.OrderCostView_ocv_label_text_appearance,
                    R.style.TextAppearance_MaterialComponents_Caption_Namba
                )
            )
            tvMiddleText.setTextAppearance(
                context,
                typedArray.getResourceId(
                    R.styleable.OrderCostView_ocv_middle_text_appearance,
                    R.style.TextAppearance_MaterialComponents_Subtitle2_Namba
                )
            )
            tvValue.setTextAppearance(
                context,
                typedArray.getResourceId(
                    R.styleable.OrderCostView_ocv_value_text_appearance,
                    R.style.TextAppearance_MaterialComponents_Subtitle2_Namba
                )
            )
        } else {
            tvLabel.setTextAppearance(
                typedArray.getResourceId(
                    R.styleable.OrderCostView_ocv_label_text_appearance,
                    R.style.TextAppearance_MaterialComponents_Caption_Namba
                )
            )
            tvMiddleText.setTextAppearance(
                typedArray.getResourceId(
                    R.styleable.OrderCostView_ocv_middle_text_appearance,
                    R.style.TextAppearance_MaterialComponents_Subtitle2_Namba
                )
            )
            tvValue.setTextAppearance(
                typedArray.getResourceId(
                    R.styleable.OrderCostView_ocv_value_text_appearance,
                    R.style.TextAppearance_MaterialComponents_Subtitle2_Namba
                )
            )
        }
        // Texts are set after the appearances, and colors after that. An appearance can carry its
        // own text color, so the explicit colors below must come later to take effect.
        tvLabel.text = typedArray.getString(R.styleable.OrderCostView_ocv_label)
        tvValue.text = typedArray.getString(R.styleable.OrderCostView_ocv_value)
        tvMiddleText.text = typedArray.getString(R.styleable.OrderCostView_ocv_middle)
        // Fallbacks are white_alpha_50 for the label and plain white for the middle text and the
        // value, unless the matching ocv_*_color attribute is set.
        tvLabel.setTextColor(typedArray.getColor(R.styleable.OrderCostView_ocv_label_color,
            resources.getColor(R.color.white_alpha_50
            )))
        tvMiddleText.setTextColor(typedArray.getColor(R.styleable.OrderCostView_ocv_middle_color,
            Color.WHITE
        ))
        tvValue.setTextColor(typedArray.getColor(R.styleable.OrderCostView_ocv_value_color,
            Color.WHITE
        ))
    }

    fun setLabel(labelText: String?) {
        tvLabel.text = labelText
    }

    /**
     * @param isHideRootIfValueEmpty - if true and valueText nullOrEmpty root will hide
     */
    fun setValue(valueText: String?, isHideRootIfValueEmpty: Boolean = false) {
        // Hides only when the flag is set and the value is null or empty. Then the previous value
        // text is kept. With the flag off, null or empty is written as is. With the flag set, a
        // later non-empty value shows the view again.
        if (isHideRootIfValueEmpty && valueText.isNullOrEmpty()) root.hide()
        else {
            // Re-shows the view in case an earlier call with the flag set hid it. With the flag
            // off, a hidden view stays hidden even when a non-empty value arrives.
            if (isHideRootIfValueEmpty) root.visible()
            tvValue.text = valueText
        }
    }

    fun setMiddleText(middleText: String?) {
        tvMiddleText.text = middleText
    }

    /**
     * With no argument, it applies radical_red. The attribute default for the label is
     * white_alpha_50, so the two defaults differ.
     */
    fun setLabelColor(@ColorRes color: Int = R.color.radical_red) {
        tvLabel.setTextColor(resources.getColor(color))
    }

    /**
     * Takes a color resource id. A later setTextAppearance elsewhere would not be applied by this
     * class, so this color holds until replaced.
     */
    fun setValueColor(@ColorRes color: Int) {
        tvValue.setTextColor(resources.getColor(color))
    }

}
