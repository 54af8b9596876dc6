package io.meldatix.foodcourier.ui.orderdetails

import android.graphics.Color
import android.view.LayoutInflater
import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder
import io.meldatix.foodcourier.databinding.FragmentQrCodeBottomSheetBinding
import io.meldatix.foodcourier.util.base.BaseBottomSheetDialogFragment
import io.meldatix.foodcourier.util.extensions.convertDpToPixel

/**
 * The framework recreates the sheet (rotation, restore) with no data: that one closes at once, and
 * the QR button opens a new one.
 */
class QrCodeBottomSheetDialogFragment(private val qrData: String? = null) :
    BaseBottomSheetDialogFragment<FragmentQrCodeBottomSheetBinding>() {

    /**
     * This is the side of the square code in dp. It is converted to pixels for the encoder.
     */
    private val qrCodeHeightAndWidthAsDP = 265f

    override fun init() {
        if (qrData == null) return dismiss()
        drawQrCode()
        // Back press and outside taps do not close the sheet, so only btnClose dismisses it.
        isCancelable = false
        binding.btnClose.setOnClickListener { dismiss() }
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentQrCodeBottomSheetBinding {
        return FragmentQrCodeBottomSheetBinding.inflate(inflater)
    }

    private fun drawQrCode() {
        // The null bundle with Type.TEXT encodes qrData as plain text. The last argument is the
        // side in pixels, e.g. 265 dp at density 2 gives 530 px.
        val qrEncoder = QRGEncoder(
            qrData,
            null,
            QRGContents.Type.TEXT,
            (qrCodeHeightAndWidthAsDP.convertDpToPixel(requireContext())).toInt()
        )

        qrEncoder.setColorBlack(Color.BLACK)
        qrEncoder.setColorWhite(Color.WHITE)

        val bitmap = qrEncoder.bitmap
        binding.ivQrCode.setImageBitmap(bitmap)
    }
}
