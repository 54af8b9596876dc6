package io.meldatix.foodcourier.util.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.viewbinding.ViewBinding;

/**
 * A bottom sheet whose view is a binding: subclasses inflate it in inflateBinding and set it up in
 * init, once the view is created.
 */
public abstract class BaseBottomSheetDialogFragment<VB extends ViewBinding> extends BottomSheetDialogFragment {

    private VB binding;

    protected abstract VB inflateBinding(@NonNull LayoutInflater inflater);

    protected abstract void init();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    protected VB getBinding() {
        return binding;
    }
}
