/*
 * Drives the navigation drawer list, binding each NavigationItem to a row with a title, an icon
 * and an optional badge, and tracking which row is checked. The checked row is drawn disabled,
 * which is how it appears selected. The checked index is a static field, so it is shared by every
 * adapter instance and reset to -1 by each constructor. Clicks and updateNavigationAsOpened move
 * the check and redraw both the old and the new row.
 */
package io.meldatix.foodcourier.ui.nav_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.meldatix.foodcourier.databinding.ItemNavDrawerBinding;
import io.meldatix.foodcourier.models.NavigationItem;
import io.meldatix.foodcourier.models.NavigationType;

import java.util.List;
import java.util.Objects;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationVH> {

    private List<NavigationItem> items;
    private NavigationItemListener listener;
    /**
     * -1 means no row is checked yet; bind treats that as a request to check the row being bound.
     */
    private static int oldCheckedPosition = -1;

    public NavigationAdapter(NavigationItemListener listener) {
        this.listener = listener;
        oldCheckedPosition = -1;
    }

    /**
     * Replaces the list and redraws all rows. Call it before the list is laid out, since
     * getItemCount and the type lookups read items directly.
     */
    public void setData(List<NavigationItem> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public void setBadgeByType(String badge, NavigationType navigationType) {
        int position = -1;
        // The whole list is scanned, so when a type repeats the last matching item wins.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == navigationType) {
                position = i;
            }
        }
        if (position != -1) {
            items.get(position).setBadge(badge);
            notifyItemChanged(position);
        }
    }

    public void updateNavigationAsOpened(NavigationType navigationType) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == navigationType) {
                position = i;
            }
        }
        // Nothing happens for a type not in the list or for the row that is already checked.
        if (position != -1 && position != oldCheckedPosition) {
            int previousPosition = oldCheckedPosition;
            NavigationAdapter.oldCheckedPosition = position;
            if (previousPosition != -1) {
                // Redrawing the old row lets bind re-enable it now that it is no longer checked.
                notifyItemChanged(previousPosition);
            }
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public NavigationVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationVH(ItemNavDrawerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationVH holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class NavigationVH extends RecyclerView.ViewHolder {

        private ItemNavDrawerBinding binding;

        public NavigationVH(ItemNavDrawerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(NavigationItem navItem) {
            // Rows other than the checked one are re-enabled here, and the checked row is
            // disabled, whatever state the reused view had.
            if (oldCheckedPosition != getAbsoluteAdapterPosition()) {
                binding.mcvMainContainer.setEnabled(true);
                binding.viewIndicator.setEnabled(true);
            } else {
                binding.mcvMainContainer.setEnabled(false);
                binding.viewIndicator.setEnabled(false);
            }
            binding.tvTitle.setText(navItem.getTitle());
            binding.ivIcon.setImageResource(navItem.getIcon());

            // A null badge or the text "0" hides the badge, so a zero count shows nothing.
            if (navItem.getBadge() != null && !Objects.equals(navItem.getBadge(), "0")) {
                binding.llBadge.setVisibility(View.VISIBLE);
                binding.tvBadge.setText(navItem.getBadge());
            } else {
                binding.llBadge.setVisibility(View.GONE);
            }

            // On the first bind after construction, the row being bound is drawn checked and the
            // index is set to 0. That matches the drawn row only when it sits at position 0.
            if (oldCheckedPosition == -1) {
                binding.viewIndicator.setEnabled(false);
                binding.mcvMainContainer.setEnabled(false);
                oldCheckedPosition = 0;
            }

            itemView.setOnClickListener(v -> {
                // Clicks on the already-checked row are ignored.
                if (listener != null && oldCheckedPosition != getAbsoluteAdapterPosition()) {
                    binding.viewIndicator.setEnabled(false);
                    binding.mcvMainContainer.setEnabled(false);

                    // The old row is redrawn as enabled, while this row is disabled directly above
                    // rather than through a rebind; the index is moved only after the old position
                    // has been used.
                    NavigationAdapter.this.notifyItemChanged(oldCheckedPosition);
                    oldCheckedPosition = getAbsoluteAdapterPosition();

                    listener.onNavigationItemClicked(navItem.getType());
                }
            });
        }
    }

    public interface NavigationItemListener {
        void onNavigationItemClicked(NavigationType type);
    }
}
