/*
 * Shows a list of category names, one TextView row per entry, and reports the position of a tapped
 * row to the listener set with setClickMoreListen. Each holder registers itself as its row's click
 * listener once, when it is created, so binding only swaps the text and a recycled row keeps
 * reporting its current position.
 */
package com.ralleno.enjoy.radiofm.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleno.enjoy.radiofm.R;

import java.util.List;

/**
 * The list of categories; tapping a row asks the listener for that category's stations.
 */
public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.CategoryHolder> {

    private final LayoutInflater mLayoutInflater;
    private final List<String> mCategories;
    /**
     * May stay null, and taps are then ignored; it can be set or replaced after rows exist,
     * because the holder reads it when the tap happens.
     */
    private OnCiclkMoreListen mClickMoreListen;

    public RecommendedAdapter(Context context, List<String> categories) {
        mLayoutInflater = LayoutInflater.from(context);
        mCategories = categories;
    }

    public void setClickMoreListen(OnCiclkMoreListen clickMoreListen) {
        mClickMoreListen = clickMoreListen;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(mLayoutInflater.inflate(R.layout.item_recommend, parent, false));
    }

    /**
     * The item layout's root must be a TextView, because binding casts itemView to one.
     */
    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        ((TextView) holder.itemView).setText(mCategories.get(position));
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CategoryHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickMoreListen != null) {
                // getAdapterPosition gives the row's place at tap time, which after list changes
                // can differ from where it was bound, and is NO_POSITION (-1) while an update is
                // pending.
                mClickMoreListen.click(getAdapterPosition());
            }
        }
    }

    public interface OnCiclkMoreListen {
        void click(int position);
    }
}
