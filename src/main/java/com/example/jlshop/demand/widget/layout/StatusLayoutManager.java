/*
 * The builder gathers layout ids and a listener; build() copies the content, error and loading ids
 * into final fields, and the caller attaches getRootLayout() to its screen. Each show call caches
 * its view by layout id, makes it the only visible child of the root and returns it. showError
 * then writes its message into the first TextView found by a depth-first walk of the error view.
 */
package com.example.jlshop.demand.widget.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds a screen's content view and its status views (loading, error, ...) in one FrameLayout
 * and shows one of them at a time. Each view is inflated from its layout the first time it is
 * shown. A tap on the error view calls OnRetryListener.onRetry(). The builder also takes an
 * empty-data and a net-error layout, which no screen shows so far.
 */
public class StatusLayoutManager {
    private final Context context;
    private final FrameLayout rootLayout;
    private final int contentLayoutId;
    private final int errorLayoutId;
    private final int loadingLayoutId;
    private final OnRetryListener onRetryListener;
    // layout id -> view inflated from it
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * The root starts empty; no status view exists until show first asks for it.
     */
    private StatusLayoutManager(Builder builder) {
        context = builder.context;
        contentLayoutId = builder.contentLayoutId;
        errorLayoutId = builder.errorLayoutId;
        loadingLayoutId = builder.loadingLayoutId;
        onRetryListener = builder.onRetryListener;
        rootLayout = new FrameLayout(context);
        // MATCH_PARENT both ways lets the root fill whatever container it is later added to.
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public void showContent() {
        show(contentLayoutId);
    }

    public void showLoading() {
        show(loadingLayoutId);
    }

    /**
     * Shows the error view with the message in its first TextView.
     */
    public void showError(String msg) {
        TextView textView = findTextView(show(errorLayoutId));
        // A null or empty msg, or an error layout with no TextView, leaves the layout's own text
        // in place.
        if (textView != null && !TextUtils.isEmpty(msg)) {
            textView.setText(msg);
        }
    }

    /**
     * Every id reaching here must name a real layout: one never set on the builder stays 0 and
     * cannot be inflated. The first call for an id inflates with attachToRoot false, so the view
     * gets FrameLayout params yet is added by hand below, only once.
     */
    private View show(int layoutId) {
        View shown = views.get(layoutId);
        if (shown == null) {
            shown = LayoutInflater.from(context).inflate(layoutId, rootLayout, false);
            // Only the error view gets the click, and only when a listener was given; nothing here
            // calls onExit.
            if (layoutId == errorLayoutId && onRetryListener != null) {
                shown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetryListener.onRetry();
                    }
                });
            }
            views.put(layoutId, shown);
            rootLayout.addView(shown);
        }
        // GONE rather than INVISIBLE, so hidden views take no layout space; after the loop exactly
        // one child is visible.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
        return shown;
    }

    /**
     * Pre-order search: the view itself if it is a TextView (a Button counts, since it extends
     * TextView), else the first hit among the children in index order, else null.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Setters return the builder for chaining; every id defaults to 0, and build() accepts any
     * subset without checking.
     */
    public static class Builder {
        private Context context;
        private int contentLayoutId;
        private int emptyDataLayoutId;
        private int errorLayoutId;
        private int loadingLayoutId;
        private int netWorkErrorLayoutId;
        private OnRetryListener onRetryListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(int layoutId) {
            contentLayoutId = layoutId;
            return this;
        }

        public Builder emptyDataView(int layoutId) {
            emptyDataLayoutId = layoutId;
            return this;
        }

        public Builder errorView(int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        public Builder loadingView(int layoutId) {
            loadingLayoutId = layoutId;
            return this;
        }

        public Builder netWorkErrorView(int layoutId) {
            netWorkErrorLayoutId = layoutId;
            return this;
        }

        public Builder onRetryListener(OnRetryListener onRetryListener) {
            this.onRetryListener = onRetryListener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
