/*
 * Generic RecyclerView adapter for data-bound rows. Subclasses supply identity and content checks,
 * the view type, binding creation and per-item binding, and this class wires them into holder
 * creation, binding and list updates. submitList replaces items directly for a first list or a
 * clear, or else after a background DiffUtil pass. generation counts submissions so that only the
 * newest diff is applied. AsyncTask must be executed on the main thread, so submitList belongs
 * there too.
 */
package app.home;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DataBindingAdapter<T, V extends ViewDataBinding> extends RecyclerView.Adapter<BindingViewHolder<V>> {

    /**
     * Null means no list and counts as zero items. While a diff is pending it still holds the old
     * list, which matches what the dispatched updates assume.
     */
    public List<T> items;
    /**
     * Incremented on every submitList call, even null to null, so any earlier in-flight diff is
     * discarded.
     */
    public int generation = 0;


    /**
     * DiffUtil asks areContentsTheSame only for pairs this returns true for.
     */
    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    public abstract boolean areContentsTheSame(T oldItem, T newItem);

    public abstract V createBinding(ViewGroup parent, int type);

    public abstract void bindItem(V binding, T item, int position);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewTypeOf(items.get(position), position);
    }

    public abstract int viewTypeOf(T t, int position);


    @Override
    public final BindingViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindingViewHolder<>(createBinding(parent, viewType));
    }


    @Override
    public final void onBindViewHolder(BindingViewHolder<V> holder, int position) {
        this.bindItem(holder.binding, items.get(position), position);
        // Applies bound values now instead of on the next frame, so the row is measured with this
        // item's data.
        holder.binding.executePendingBindings();
    }

    @SuppressLint("StaticFieldLeak")
    public void submitList(final List<T> newItems) {
        generation++;

        // First list: with nothing to diff against, it is set directly with a full refresh.
        if (items == null) {
            if (newItems == null) {

                return;
            }

            items = newItems;
            notifyDataSetChanged();
        } else if (newItems == null) {
            // The size is captured before nulling, so e.g. 5 items gives notifyItemRangeRemoved(0,
            // 5).
            int count = items.size();
            items = null;
            notifyItemRangeRemoved(0, count);
            return;
        } else {

            final List<T> oldItems = items;
            final int snapshot = generation;
            // The diff is computed off the main thread; stale results are dropped by comparing generations
            new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
                @Override
                public DiffUtil.DiffResult doInBackground(Void... voids) {
                    return DiffUtil.calculateDiff(new DiffUtil.Callback() {

                        @Override
                        public int getOldListSize() {
                            return oldItems.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return newItems.size();
                        }

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            T oldItem = oldItems.get(oldItemPosition);
                            T newItem = newItems.get(newItemPosition);

                            // A null on either side is never the same item, so it shows as a
                            // remove plus an insert.
                            if (oldItem == null || newItem == null) {

                                return false;
                            }

                            return DataBindingAdapter.this.areItemsTheSame(oldItem, newItem);
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            T oldItem = oldItems.get(oldItemPosition);
                            T newItem = newItems.get(newItemPosition);
                            if (oldItem == null || newItem == null) {

                                return false;
                            }
                            return DataBindingAdapter.this.areContentsTheSame(oldItem, newItem);
                        }
                    });
                }

                @Override
                public void onPostExecute(DiffUtil.DiffResult result) {

                    // E.g. the submissions at generations 2 and 3 both diff; when the generation-2
                    // result arrives, generation is 3, so it is dropped.
                    if (snapshot != generation) {
                        return;
                    }
                    // items is swapped before dispatching so that callbacks triggered by the
                    // updates read the new list.
                    items = newItems;
                    result.dispatchUpdatesTo(DataBindingAdapter.this);
                }
            }.execute();

        }
    }
}
