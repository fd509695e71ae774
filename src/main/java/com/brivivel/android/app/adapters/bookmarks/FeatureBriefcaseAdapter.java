/*
 * Shows one row per feature group with an icon, a name and a count, and tracks one selected row by
 * both its index and its feature id. setItemGroups replaces the list and finds the selected
 * feature again by id, falling back to the first group. A tap reports the group to the listener,
 * then moves the selection and notifies only the old and new rows. The selected counter is tinted
 * with a color read from HoustonProvider at construction and again on each full data-set change,
 * so injection must finish before that first read.
 */
package com.brivivel.android.app.adapters.bookmarks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.IdGenerator;
import com.brivivel.android.app.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class FeatureBriefcaseAdapter extends RecyclerView.Adapter<FeatureBriefcaseAdapter.FeatureViewHolder> {

    /**
     * Filled by the inject call in the constructor and null until then.
     */
    @Inject
    HoustonProvider houstonProvider;
    /**
     * Turns feature ids into the long ids that stable ids require.
     */
    private IdGenerator<String> mIdGenerator = new IdGenerator<>();
    private LayoutInflater inflater;
    private Context ctx;
    private List<FeatureBriefcaseGroup> items = Collections.emptyList();
    private Action1<FeatureBriefcaseGroup> listener;

    /**
     * selectedPos and selectedFeature describe the same row and are always written together.
     */
    private int selectedPos;
    private String selectedFeature;
    private int color;

    /**
     * Order matters here: inject must run before update() dereferences houstonProvider, and stable
     * ids let RecyclerView match rows across notifyDataSetChanged.
     */
    public FeatureBriefcaseAdapter(BaseAppActivity act) {
        ctx = act;
        inflater = LayoutInflater.from(ctx);
        act.getAppStageComponent().inject(this);
        setHasStableIds(true);
        update();
        // onChanged fires on notifyDataSetChanged, as called by setItemGroups and
        // setBookmarksClickListener, but not on notifyItemChanged, so moving the selection keeps
        // the cached color.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update();
            }
        });
    }

    // The first of the saved application colors tints the selected counter.
    private void update() {
        // toBlocking().first() blocks the calling thread until the observable emits, and throws if
        // it completes without emitting.
        color = houstonProvider.getSavedApplicationColors().toBlocking().first().first;
    }

    /**
     * Keeps the previous selection when its feature is still present. For example, a selected
     * feature moving from old index 3 to index 1 gives selectedPos 1. On the first call
     * selectedFeature is null and equals(null) is false for every group, so index 0 is chosen;
     * that fallback reads items.get(0), so groups must not be empty then.
     */
    public void setItemGroups(List<FeatureBriefcaseGroup> groups) {
        items = groups;
        boolean found = false;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).featureId.equals(selectedFeature)) {
                selectedPos = i;
                found = true;
                break;
            }
        }
        if (!found) {
            selectedPos = 0;
            selectedFeature = items.get(0).featureId;
        }
        notifyDataSetChanged();
    }

    public void setBookmarksClickListener(Action1<FeatureBriefcaseGroup> cl) {
        listener = cl;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is keyed on featureId rather than on position, so a group can keep its id when
        // the list is reordered.
        return mIdGenerator.getId(getItem(position).featureId);
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_item_feature_briefcases, parent, false);
        return new FeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FeatureViewHolder holder, final int pos) {
        final FeatureBriefcaseGroup featureBriefcaseGroup = getItem(pos);
        // The "all" group has no feature icon to look up, so it uses the generic list icon.
        if (!"all".equals(featureBriefcaseGroup.featureId)) {
            holder.featureIcon.setImageResource(FeaturesUtils.getIconResource(ctx, featureBriefcaseGroup.featureIcon));
        } else {
            holder.featureIcon.setImageResource(R.drawable.ic_list);
        }
        holder.featureName.setText(featureBriefcaseGroup.featureName);

        // DrawableCompat.wrap gives a drawable that setTint works on across API levels, and the
        // wrapped drawable is stored back in the holder.
        holder.countBackground = android.support.v4.graphics.drawable.DrawableCompat.wrap(holder.countBackground);
        holder.briefcasesCount.setBackgroundDrawable(holder.countBackground);
        holder.briefcasesCount.setText(Integer.toString(featureBriefcaseGroup.count));
        holder.briefcasesCount.setChecked(pos == selectedPos);

        // Both branches set the row background, icon color and font, so a recycled row does not
        // keep the look of its previous position.
        if (pos == selectedPos) {
            android.support.v4.graphics.drawable.DrawableCompat.setTint(holder.countBackground, color);
            holder.itemView.setBackgroundResource(R.drawable.guide_list_item_bg_selected);
            Utils.setImageViewOverrideColor(holder.featureIcon, Color.parseColor("#4d4d4d"));
            Utils.textFontFamily(holder.featureName, featureBriefcaseGroup.featureName, "sans-serif-medium");
        } else {
            holder.itemView.setBackgroundResource(R.drawable.guide_list_item_bg);
            Utils.setImageViewOverrideColor(holder.featureIcon, Color.parseColor("#808080"));
            Utils.textFontFamily(holder.featureName, featureBriefcaseGroup.featureName, "sans-serif");
        }

        if (listener != null) {
            // The listener runs first and sees the group before the selection moves; pos is the
            // position captured when the row was bound.
            holder.itemView.setOnClickListener(v -> {
                listener.call(featureBriefcaseGroup);
                setSelectedFeature(featureBriefcaseGroup.featureId, pos);
            });
        }

    }

    /**
     * Requires setItemGroups to have run, since the initial list is empty.
     */
    public FeatureBriefcaseGroup getSelectedFeatureGroup() {
        return getItem(selectedPos);
    }

    /**
     * Does nothing when key is already selected; otherwise it scans every row and selects each
     * match, so the last match wins. key must not be null.
     */
    public void setSelectedFeature(String key) {
        if (!key.equals(selectedFeature)) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).featureId.equals(key)) {
                    setSelectedFeature(key, i);
                }
            }
        }
    }

    /**
     * The previous row is notified only when the index differs, so it redraws as unselected. If
     * only the key changes at the same index, just that row rebinds.
     */
    private void setSelectedFeature(String key, int pos) {
        if (!key.equals(selectedFeature) || pos != selectedPos) {
            if (pos != selectedPos) {
                notifyItemChanged(selectedPos);
            }
            selectedPos = pos;
            selectedFeature = key;
            notifyItemChanged(pos);
        }
    }

    public FeatureBriefcaseGroup getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FeatureViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.feature_icon)
        ImageView featureIcon;

        @BindView(R.id.feature_name)
        TextView featureName;

        @BindView(R.id.briefcases_count)
        CheckedTextView briefcasesCount;

        @BindDrawable(R.drawable.count_background)
        Drawable countBackground;

        public FeatureViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
