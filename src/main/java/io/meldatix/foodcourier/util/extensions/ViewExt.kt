package io.meldatix.foodcourier.util.extensions

import android.content.Context
import android.content.res.Resources
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import io.meldatix.foodcourier.util.LocationHelper

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Keeps the view's place in the layout, unlike gone().
 */
fun View.hide() {
    visibility = View.INVISIBLE
}

/**
 * dp to px with the screen density, e.g. 15 at density 2 gives 30.
 */
fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

fun Float.convertDpToPixel(context: Context): Float = this * context.resources.displayMetrics.density

fun hasLocationPermission(fragment: Fragment): Boolean =
    LocationHelper.isLocationGranted(fragment.requireContext())

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Multi-line input whose keyboard shows Done; Done runs onDone and then drops the focus.
 */
fun EditText.multilineDone(onDone: () -> Unit) {
    imeOptions = EditorInfo.IME_ACTION_DONE
    setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId != EditorInfo.IME_ACTION_DONE) return@setOnEditorActionListener false
        onDone()
        clearFocus()
        true
    }
}

fun TextView.setHtml(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
