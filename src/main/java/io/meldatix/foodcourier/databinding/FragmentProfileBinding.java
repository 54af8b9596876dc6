/*
 * Binds the fragment_profile layout: a RelativeLayout root with one ImageView and six views of the
 * app's own TextValueView class. The inflate overloads build the tree and pass it to bind, which
 * fetches the seven ids in field order and stops at the first missing one with a
 * NullPointerException naming it. Construction happens only after all seven lookups succeed, so
 * each field of a returned binding refers to a view found under rootView.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ui.util.TextValueView;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView photo;

  /**
   * The six TextValueView fields are typed as that class, so bind's assignment casts each found
   * view; a view with one of these ids but another class throws ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final TextValueView tvvAuto;

  @NonNull
  public final TextValueView tvvDate;

  @NonNull
  public final TextValueView tvvDriverCode;

  @NonNull
  public final TextValueView tvvFullName;

  @NonNull
  public final TextValueView tvvPassport;

  @NonNull
  public final TextValueView tvvPhone;

  private FragmentProfileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView photo,
      @NonNull TextValueView tvvAuto, @NonNull TextValueView tvvDate,
      @NonNull TextValueView tvvDriverCode, @NonNull TextValueView tvvFullName,
      @NonNull TextValueView tvvPassport, @NonNull TextValueView tvvPhone) {
    this.rootView = rootView;
    this.photo = photo;
    this.tvvAuto = tvvAuto;
    this.tvvDate = tvvDate;
    this.tvvDriverCode = tvvDriverCode;
    this.tvvFullName = tvvFullName;
    this.tvvPassport = tvvPassport;
    this.tvvPhone = tvvPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's root rather than parent, which bind needs for its
    // cast; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With tvv_date and tvv_phone both absent, the check of tvv_date fails first and the message
      // names only it.
      id = R.id.photo;
      ImageView photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.tvv_auto;
      TextValueView tvvAuto = rootView.findViewById(id);
      if (tvvAuto == null) {
        break missingId;
      }

      id = R.id.tvv_date;
      TextValueView tvvDate = rootView.findViewById(id);
      if (tvvDate == null) {
        break missingId;
      }

      id = R.id.tvv_driver_code;
      TextValueView tvvDriverCode = rootView.findViewById(id);
      if (tvvDriverCode == null) {
        break missingId;
      }

      id = R.id.tvv_full_name;
      TextValueView tvvFullName = rootView.findViewById(id);
      if (tvvFullName == null) {
        break missingId;
      }

      id = R.id.tvv_passport;
      TextValueView tvvPassport = rootView.findViewById(id);
      if (tvvPassport == null) {
        break missingId;
      }

      id = R.id.tvv_phone;
      TextValueView tvvPhone = rootView.findViewById(id);
      if (tvvPhone == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout for this cast to succeed.
      return new FragmentProfileBinding((RelativeLayout) rootView, photo, tvvAuto, tvvDate, tvvDriverCode, tvvFullName, tvvPassport, tvvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
