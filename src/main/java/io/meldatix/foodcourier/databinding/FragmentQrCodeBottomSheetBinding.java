/*
 * Binds the fragment_qr_code_bottom_sheet layout, whose ConstraintLayout root holds a
 * MaterialButton and a MaterialCardView from the Material Components library and a plain
 * ImageView. The inflate overloads inflate the layout and call bind, which looks up btn_close,
 * iv_qr_code and mcv_qr_code in that order and throws NullPointerException naming the first one
 * absent.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import io.meldatix.foodcourier.R;

public final class FragmentQrCodeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialButton, so a plain Button under btn_close would fail the cast in bind with
   * ClassCastException.
   */
  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final MaterialCardView mcvQrCode;

  private FragmentQrCodeBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull ImageView ivQrCode,
      @NonNull MaterialCardView mcvQrCode) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivQrCode = ivQrCode;
    this.mcvQrCode = mcvQrCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrCodeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrCodeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the ConstraintLayout root, not parent, so bind can cast it;
    // attaching is done below with addView.
    View root = inflater.inflate(R.layout.fragment_qr_code_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrCodeBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = rootView.findViewById(id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.mcv_qr_code;
      MaterialCardView mcvQrCode = rootView.findViewById(id);
      if (mcvQrCode == null) {
        break missingId;
      }

      // Reached after all three lookups succeed; the cast requires a ConstraintLayout root.
      return new FragmentQrCodeBottomSheetBinding((ConstraintLayout) rootView, btnClose, ivQrCode,
          mcvQrCode);
    }
    // getResourceName turns the failed int id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
