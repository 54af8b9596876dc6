/*
 * Wraps the reason-form dialog layout, which has eight required child views. Among them are a text
 * input field, its surrounding input layout, a scrolling container and a close icon. Callers get a
 * binding from either inflate overload or from bind on a view tree they already hold. bind checks
 * every ID and either returns a fully populated instance or throws. No field is ever null
 * afterwards, so callers need no null checks on the public views.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.meldatix.foodcourier.R;

public final class DialogFragmentReasonFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * The field is named after its ID, content, and stands apart from the cl_ and et_ prefixes of
   * the other fields.
   */
  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final TextInputEditText etForm;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextInputLayout tilForm;

  @NonNull
  public final TextView tvFormLabel;

  @NonNull
  public final TextView tvReason;

  private DialogFragmentReasonFormBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnOk, @NonNull ConstraintLayout clContent,
      @NonNull NestedScrollView content, @NonNull TextInputEditText etForm,
      @NonNull ImageView ivClose, @NonNull TextInputLayout tilForm,
      @NonNull TextView tvFormLabel, @NonNull TextView tvReason) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.clContent = clContent;
    this.content = content;
    this.etForm = etForm;
    this.ivClose = ivClose;
    this.tilForm = tilForm;
    this.tvFormLabel = tvFormLabel;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentReasonFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so layout parameters from the root of the layout are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentReasonFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so attaching happens only through the explicit addView below;
    // with attachToParent true and a null parent, that call throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fragment_reason_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even after attaching, because it searches the inflated root, not the parent.
    return bind(root);
  }

  @NonNull
  public static DialogFragmentReasonFormBinding bind(@NonNull View rootView) {
    // Looks up each required view; stops at the first one that is missing.
    int id;
    // id is updated before each lookup so that, after a break, it holds exactly the ID that was
    // not found; with eight lookups, the first absent one in this order is the one reported.
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.et_form;
      TextInputEditText etForm = rootView.findViewById(id);
      if (etForm == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.til_form;
      TextInputLayout tilForm = rootView.findViewById(id);
      if (tilForm == null) {
        break missingId;
      }

      id = R.id.tv_form_label;
      TextView tvFormLabel = rootView.findViewById(id);
      if (tvFormLabel == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = rootView.findViewById(id);
      if (tvReason == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException after every
      // child lookup has already passed.
      return new DialogFragmentReasonFormBinding((LinearLayout) rootView, btnOk, clContent, content,
          etForm, ivClose, tilForm, tvFormLabel, tvReason);
    }
    // The resource name is resolved only on this failure path, so a successful bind makes no extra
    // resource queries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
