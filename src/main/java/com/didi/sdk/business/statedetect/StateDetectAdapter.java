package com.didi.sdk.business.statedetect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.business.api.ActionHandler;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.statedetect.model.StateDetectResult;
import com.didi.sdk.foundation.tools.DensityUtils;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didi.sdk.tools.utils.TextUtil;

import java.util.List;

public class StateDetectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<StateDetectResult.StateSubItem> items;

    /**
     * One state per list position, sized from the list given to the constructor.
     */
    private int[] stepStates;

    /**
     * Count of nextStep calls so far, starting at 0: the index of the step that nextStep will mark
     * ongoing next.
     */
    private int currentStep;

    /**
     * Read only while binding, so it affects rows bound after expandDetails is called.
     */
    private boolean expanded;

    private static final int rowSpacing = 16;

    private static final int itemTopMargin = DensityUtils.dp2px(2);

    private static final int iconSize = DensityUtils.dp2px(3);

    private static final int textStartMargin = DensityUtils.dp2px(6);

    private static final int indexMargin = DensityUtils.dp2px(10);

    private static final int stateTodo = 0;

    private static final int stateOngoing = 1;

    private static final int stateDone = 2;

    class StatusItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        TextView flagView;

        ImageView iconView;

        LinearLayout detailContainer;

        TextView settingView;

        public StatusItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.status_item_name);
            flagView = itemView.findViewById(R.id.status_item_flag);
            iconView = itemView.findViewById(R.id.status_item_icon);
            detailContainer = itemView.findViewById(R.id.status_item_detail);
            settingView = itemView.findViewById(R.id.status_item_setting);
        }
    }

    public StateDetectAdapter(Context context, List<StateDetectResult.StateSubItem> items) {
        this.context = context;
        expanded = false;
        inflater = LayoutInflater.from(context);
        this.items = items;
        stepStates = new int[getItemCount()];
        stepStates[0] = stateOngoing;
    }

    public void setItems(List<StateDetectResult.StateSubItem> items) {
        this.items = items;
    }

    public void expandDetails() {
        expanded = true;
    }

    /**
     * Holders are recycled, so the flag, icon, button, click listener and detail rows are reset
     * first. If they were not, a row could keep another row's icon or listener. A position outside
     * stepStates keeps only this reset state.
     */
    private void bindItemStatus(RecyclerView.ViewHolder holder, final int position) {
        StatusItemHolder itemHolder = (StatusItemHolder) holder;
        itemHolder.flagView.setVisibility(View.VISIBLE);
        itemHolder.iconView.setVisibility(View.GONE);
        itemHolder.settingView.setVisibility(View.GONE);
        itemHolder.settingView.setOnClickListener(null);
        itemHolder.detailContainer.setVisibility(View.GONE);
        itemHolder.detailContainer.removeAllViews();
        if (stepStates == null || (position < 0 || position >= stepStates.length)) {
            return;
        }
        final int itemStatus = stepStates[position];
        if (stateTodo == itemStatus) {
            itemHolder.nameView.setTextColor(context.getResources().getColor(
                    R.color.color_7D7D80));
            itemHolder.nameView.getPaint().setFakeBoldText(false);
            itemHolder.flagView.setText(R.string.state_detect_todo);
        } else if (stateOngoing == itemStatus) {
            itemHolder.nameView.setTextColor(context.getResources().getColor(
                    R.color.color_323233));
            itemHolder.nameView.getPaint().setFakeBoldText(true);
            itemHolder.flagView.setText(R.string.state_detect_ongoing);
        } else if (stateDone == itemStatus) {
            itemHolder.nameView.setTextColor(context.getResources().getColor(
                    R.color.color_323233));
            itemHolder.nameView.getPaint().setFakeBoldText(true);
            // An item status of -1 means the step finished without a result, so the text flag
            // stays visible. Any other status swaps the flag for an icon.
            if (items.get(position).mStatus == -1) {
                itemHolder.flagView.setText(R.string.state_no_detect);

            } else {
                itemHolder.flagView.setText(R.string.state_detect_ok);
                itemHolder.flagView.setVisibility(View.GONE);
                itemHolder.iconView.setVisibility(View.VISIBLE);
                // Status 0 counts as normal; any other value counts as an exception and is the
                // only case that can show details.
                if (items.get(position).mStatus == 0) {
                    itemHolder.iconView.setImageResource(R.drawable.detect_normal);
                } else {
                    itemHolder.iconView.setImageResource(R.drawable.detect_exception);
                    // Details are drawn only after expandDetails and only when the list is
                    // non-empty. Entries that are null or have empty content are skipped, so a
                    // container can be shown with no rows.
                    if (expanded && items.get(position).mDetails != null &&
                            items.get(position).mDetails.size() > 0) {
                        itemHolder.detailContainer.setVisibility(View.VISIBLE);
                        for (StateDetectResult.StateDetail detail : items.get(position).mDetails) {
                            if (detail != null && !TextUtil.isEmpty(detail.mContent)) {
                                // Each detail becomes a horizontal row: a small index marker,
                                // pushed down by indexMargin to line up with the text, followed by
                                // red text.
                                LinearLayout rowLayout = new LinearLayout(context);
                                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                rowParams.setMargins(0, itemTopMargin, 0, 0);
                                View indexIcon = new View(context);
                                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                                iconParams.setMargins(0, indexMargin, 0, 0);
                                indexIcon.setBackgroundResource(R.drawable.icon_state_detect_result_index);
                                TextView detailText = new TextView(context);
                                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                textParams.setMargins(textStartMargin, 0, 0, 0);
                                detailText.setTextColor(context.getResources().getColor(R.color.color_C73122));
                                detailText.setTextSize(16f);
                                detailText.setText(detail.mContent);
                                rowLayout.addView(indexIcon, iconParams);
                                rowLayout.addView(detailText, textParams);
                                itemHolder.detailContainer.addView(rowLayout, rowParams);
                            }
                        }
                        TextView settingView = itemHolder.settingView;
                        // The button appears only when the item has action info with non-empty
                        // button text. That guarantees mActionInfo is non-null when handleAction
                        // runs.
                        if (items.get(position).mActionInfo == null ||
                                TextUtil.isEmpty(items.get(position).mActionInfo.buttonText)) {
                            settingView.setVisibility(View.GONE);

                        } else {
                            settingView.setVisibility(View.VISIBLE);
                            settingView.setText(items.get(position).mActionInfo.buttonText);
                            settingView.setOnClickListener(v -> {
                                handleAction(position, v);
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatch on urlType: 0 opens actionUrl as a web page when it is non-empty, 1 opens settings,
     * 2 hands off to ActionHandler. Any other value does nothing.
     */
    private void handleAction(int position, View v) {
        switch (items.get(position).mActionInfo.urlType) {
            case 0:
                if (!TextUtil.isEmpty(items.get(position).mActionInfo.actionUrl)) {
                    OrderSubmitter.getInstance().openWebPage(context, items.get(position).mActionInfo.actionUrl, "");
                }
                break;
            case 1:
                ActivityUtils.openSettings(context, null);
                break;
            case 2:
                ActionHandler.getInstance().handle();
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.activity_state_detect_ing_status_item, parent, false);
        StatusItemHolder holder = new StatusItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StateDetectResult.StateSubItem info = items.get(position);
        StatusItemHolder itemHolder = (StatusItemHolder) holder;
        itemHolder.nameView.setText(info.mName);
        bindItemStatus(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 List<Object> payloads) {
        // nextStep always sends a payload, so its updates take the else branch and rebind only the
        // status without resetting the name. An empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindItemStatus(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Marks the step before currentStep as done and currentStep itself as ongoing, then returns
     * the incremented count. Trace with 3 items: the first call sets step 0 ongoing and returns 1.
     * The second sets 0 done and 1 ongoing and returns 2. The fourth sets only step 2 done and
     * returns 4. Later calls change nothing but still increment the count.
     */
    public int nextStep() {
        if (currentStep > 0 && currentStep <= stepStates.length) {
            stepStates[currentStep - 1] = stateDone;
            notifyItemChanged(currentStep - 1, "update pre");
        }
        if (currentStep >= 0 && currentStep < stepStates.length) {
            stepStates[currentStep] = stateOngoing;
            notifyItemChanged(currentStep, "update next");
        }
        return ++currentStep;
    }
}
