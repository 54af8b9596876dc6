/*
 * Binds the rejected-order dialog layout to three typed views: a button and two text views.
 * inflate creates the layout and passes its root to bind. bind either returns a complete binding
 * or throws, naming the first required ID it could not find. The view references are final and set
 * only by the private constructor.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import io.meldatix.foodcourier.R;

public final class DialogFragmentRejectedOrderBinding implements ViewBinding {
  /**
   * getRoot exposes this view; it is typed LinearLayout because bind casts the incoming root to
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogFragmentRejectedOrderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnOk, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentRejectedOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRejectedOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; adding the view to the parent is left to
    // the check below.
    View root = inflater.inflate(R.layout.dialog_fragment_rejected_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentRejectedOrderBinding bind(@NonNull View rootView) {
    // Looks up each required view; stops at the first one that is missing.
    int id;
    // With three lookups, a layout that lacks both tv_content and tv_title reports only
    // tv_content, because the block breaks at the first null.
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFragmentRejectedOrderBinding((LinearLayout) rootView, btnOk, tvContent,
          tvTitle);
    }
    // Reached only through a break; id then holds the failing ID, and its resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
