/*
 * Presents a wrapped adapter's rows after a list of header views and, when enabled, one footer row
 * holding a ProgressBar, mapping each outer position to an inner one by subtracting the header
 * count. Change notices from the wrapped adapter are relayed with the same shift. View types tell
 * headers, footer and inner rows apart, and bind, attach and recycle calls reach the wrapped
 * adapter only for its own rows. Helper methods make headers and footer span a whole grid or
 * staggered-grid line.
 */
package com.zalnoza.custom.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header views above it and, when asked, a bottom row whose spinner shows
 * while the next page loads. Item listeners get the position in the wrapped adapter.
 */
public class RefreshRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongCLick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * The header at position p gets type TYPE_HEADER + p, so each header has its own type and its
     * holder is never handed to another header. Inner view types pass through unchanged, so they
     * must stay outside this range and must not equal TYPE_FOOTER.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter inner;
    private final List<View> headerViews = new ArrayList<View>();
    private boolean showBottomLoading;
    /**
     * Created on the first show and then kept, even after the row is hidden again, so one view
     * serves every footer holder.
     */
    private FrameLayout footerView;
    /**
     * Remembered so that a footer created later starts with the right spinner visibility.
     */
    private boolean loading;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public RefreshRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        // The wrapped adapter is never attached itself: its change notices are passed on here,
        // shifted past the headers.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with 2 headers, an inner change at position 0 for 3 items is posted as
                // outer positions 2 to 4.
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is posted as a full change rather than as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    public void setShowBottomLoading(Context context, boolean show) {
        boolean changed = showBottomLoading != show;
        showBottomLoading = show;
        if (show && footerView == null) {
            footerView = new FrameLayout(context);
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Converts 8dp to pixels for the current screen density.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            footerView.setPadding(0, padding, 0, padding);
            ProgressBar progressBar = new ProgressBar(context);
            footerView.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setLoading(loading);
        }
        // getItemCount already reflects the new flag. When shown, the footer is the last row (2
        // headers and 5 items give 8 rows, so the insert is at 7). When hidden, the count excludes
        // the footer, so its old index equals the count (7).
        if (changed && show) {
            notifyItemInserted(getItemCount() - 1);
        } else if (changed) {
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Shows or hides the bottom spinner (the row itself stays, so no layout change is posted).
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (footerView != null) {
            footerView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * Headers and the bottom row take a whole line of a grid.
     */
    public void spanFullLines(final GridLayoutManager layoutManager) {
        final GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Inner positions ask the grid's previous lookup with the inner index. Header and
                // footer rows take the whole span count, e.g. 3 in a 3-column grid.
                return isInnerPosition(position) ? lookup.getSpanSize(position - headerViews.size())
                        : layoutManager.getSpanCount();
            }
        });
    }

    private boolean isInnerPosition(int position) {
        // Inner rows fill [headers, headers + inner count). The footer, when shown, is the single
        // position after them.
        return position >= headerViews.size() && position < headerViews.size() + inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + inner.getItemCount() + (showBottomLoading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        // A position past the headers that is not inner can only be the footer.
        if (!isInnerPosition(position)) {
            return TYPE_FOOTER;
        }
        return inner.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_FOOTER) {
            view = footerView;
        } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            view = headerViews.get(viewType - TYPE_HEADER);
            // Header views without layout params get full width and content height; views that
            // already have params keep them.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            return inner.onCreateViewHolder(parent, viewType);
        }
        // ViewHolder is abstract, hence the empty subclass; header and footer holders wrap the
        // stored views directly.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed and need no binding.
        if (!isInnerPosition(position)) {
            return;
        }
        inner.onBindViewHolder(holder, position - headerViews.size());
        if (itemClickListener != null) {
            // Set after the inner bind, so it replaces any click listener the wrapped adapter put
            // on itemView.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, so rows inserted
                    // or removed since then are counted. NO_POSITION (-1), or a position that is
                    // not inner, fails the check and the click is ignored.
                    int at = holder.getAdapterPosition();
                    if (isInnerPosition(at)) {
                        itemClickListener.onItemClick(holder, at - headerViews.size());
                    }
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int at = holder.getAdapterPosition();
                    // Returns false, leaving the long click unconsumed, for positions that are no
                    // longer inner.
                    return isInnerPosition(at)
                            && itemLongClickListener.onItemLongCLick(holder, at - headerViews.size());
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        if (type == TYPE_FOOTER || (type >= TYPE_HEADER && type < TYPE_HEADER + headerViews.size())) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // This applies only under a StaggeredGridLayoutManager; plain grids get full lines
            // through spanFullLines instead.
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        } else {
            // Attach and recycle calls reach the wrapped adapter only for its own view types.
            inner.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        if (type != TYPE_FOOTER && !(type >= TYPE_HEADER && type < TYPE_HEADER + headerViews.size())) {
            inner.onViewRecycled(holder);
        }
    }
}
