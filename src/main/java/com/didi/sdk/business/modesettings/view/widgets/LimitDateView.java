/*
 * Shows a list of traffic-control rows, each holding a start and an end date, and lets the user
 * pick both through a two-column month/day picker dialog. A tap on a row's box reaches the shared
 * itemClickListener, which shows an info dialog when either time is disabled or opens showPicker
 * in the START state. Confirming goes through onPickerConfirm, which stores the chosen time in
 * seconds and either reopens the picker in the other state or, once both times are set, shows a
 * range dialog that redraws the list when it is closed. A value of -1 means a time is unset. The
 * picker's cancel path hands a reset to the next getView of that row through pendingReset and
 * pendingResetItem.
 */
package com.didi.sdk.business.modesettings.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.modesettings.LimitDate;
import com.didi.sdk.business.modesettings.ModeSettingsOmegaUtil;
import com.didi.sdk.business.modesettings.OmegaTracker;
import com.didi.sdk.business.modesettings.R;
import com.didi.sdk.business.modesettings.model.BoxInfo;
import com.didi.sdk.business.modesettings.model.FiterOrder;
import com.didi.sdk.business.view.BaseRawActivity;
import com.didi.sdk.foundation.tools.DensityUtils;
import com.didi.sdk.tools.utils.SystemProperty;
import com.didi.sdk.tools.widgets.GuidePop;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didi.sdk.view.picker.PickerColumn;
import com.didi.sdk.view.picker.PickerDialog;
import com.didi.sdk.view.picker.PickerItem;

import java.util.ArrayList;
import java.util.List;

public class LimitDateView extends RelativeLayout implements KeyEvent.Callback {
    private ListView listView;
    private Context context;
    /**
     * The row list read directly by ItemAdapter, so changes made to a row's times show only after
     * notifyDataSetChanged; setData must run before the adapter is used.
     */
    private ArrayList<FiterOrder.TrafficControlItemData> items;
    private ItemAdapter adapter;
    /**
     * Delay, in milliseconds, between a tap on the confirm button and the handling of the
     * selection.
     */
    private static final int DELAY_MILLIS = 500;
    /**
     * Set by the picker's cancel path when neither time is set; read and cleared in getView, but
     * only when the row being drawn is pendingResetItem.
     */
    private boolean pendingReset = false;
    /** The row whose picker was cancelled; only that row consumes pendingReset. */
    private FiterOrder.TrafficControlItemData pendingResetItem;

    public LimitDateView(Context context) {
        super(context);
        init(context);
    }

    public LimitDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LimitDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.layout_mode_setting_limit_date, this);
        listView = view.findViewById(R.id.mode_setting_limit_listview);
    }

    /**
     * Stores the given list, attaches a new adapter and sizes the ListView to the row count,
     * because the ListView gets a fixed height rather than one measured from its rows.
     */
    public void setData(ArrayList<FiterOrder.TrafficControlItemData> list) {
        items = list;
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        setListViewHeightBasedOnChildren(items.size());
    }

    /**
     * Builds a new PickerDialog on each call for the given LimitDate, whose state (START or END)
     * selects the button label and which time onPickerConfirm writes.
     */
    private void showPicker(final LimitDate date) {
        PickerDialog<PickerItem> dialog = new PickerDialog<>();
        PickerColumn monthColumn = new PickerColumn<PickerItem>() {
            @Override
            public List<PickerItem> resolveOptions(List<PickerItem> perSelectedItems) {
                // Only the first entry of getYears is used, so the month options always come from
                // that one year.
                String year = ((PickerItem) date.getYears().get(0)).getValue();
                return date.getMonths(year);
            }
        };

        PickerColumn dayColumn = new PickerColumn<PickerItem>() {
            @Override
            public List<PickerItem> resolveOptions(List<PickerItem> perSelectedItems) {
                String year = ((PickerItem) date.getYears().get(0)).getValue();
                // perSelectedItems holds the month column's current choice; its value follows the
                // year value in the single string passed to getDays.
                String month = perSelectedItems.get(0).getValue();
                String ymd = year + month;
                return date.getDays(ymd);
            }
        };
        dialog.setColumns(new PickerColumn[]{monthColumn, dayColumn});

        View headerView = View.inflate(BaseRawActivity.getTopActivity(), R.layout.layout_free_picker_header, null);
        TextView titleView = headerView.findViewById(R.id.titleView);
        titleView.setText(date.getTitle());
        View bottomView = View.inflate(BaseRawActivity.getTopActivity(), R.layout.layout_free_picker_bottom, null);
        TextView confirmBtn = bottomView.findViewById(R.id.confirmBtn);
        // START labels the button as the next step and END as the confirm step; any other state
        // keeps the label from the layout.
        switch (date.getState()) {
            case START:
                confirmBtn.setText(getResources().getString(R.string.date_setting_next));
                break;
            case END:
                confirmBtn.setText(getResources().getString(R.string.date_setting_confirm));
                break;
        }

        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 延时操作，解决弹窗闪一下的问题
                ThreadUtil.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the selection from the dialog only when the delay ends, and then
                        // dismisses it.
                        onPickerConfirm(dialog, date);
                    }
                }, DELAY_MILLIS);
            }
        });
        final View cancelBtn = bottomView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                /* 取消弹窗时，如果开始和结束时间都没有选择，需要重置时间和刷新界面
                   pendingReset 使刷新列表时模拟点击关闭按钮
                 */
                FiterOrder.TrafficControlItemData result = date.getTrafficItem();
                // True only when both values are at or below -1, so a cancel after a start date
                // has been picked leaves that start date as it is; otherwise both are forced to -1
                // and the row is marked for the reset in getView.
                if(!(result.controlStime.value > -1) && !(result.controlEtime.value > -1)){
                    result.controlStime.value = -1;
                    result.controlEtime.value = -1;
                    adapter.notifyDataSetChanged();
                    pendingResetItem = result;
                    pendingReset = true;
                }
            }
        });

        dialog.setHeaderView(headerView);
        dialog.setBottomView(bottomView);
        dialog.setCancelable(true);

        // The dialog is shown on the top activity's fragment manager, and the outside-touch and
        // cancel handling is set in a posted run after this call.
        dialog.show(BaseRawActivity.getTopActivity().getSupportFragmentManager(), "limit_date");

        /*
          取出dialog设置为点外不消失，点击back等消失时，会回调OnCancelListener，
         */
        cancelBtn.post(new Runnable() {
            @Override
            public void run() {
                // If the picker has no Dialog yet when the posted run executes, nothing is changed
                // and back or outside touches keep their default handling.
                Dialog popDialog = dialog.getDialog();
                if (popDialog != null) {
                    popDialog.setCanceledOnTouchOutside(false);
                    popDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // A back press or other cancel goes through the cancel button, so it
                            // gets the same dismiss and reset logic.
                            cancelBtn.performClick();
                        }
                    });
                }
            }
        });
    }

    /**
     * Joins the selected values in column order, month then day, into one string for getTimestamp,
     * which returns milliseconds; times are stored in seconds, so 86,400,000 ms is saved as
     * 86,400.
     */
    private void onPickerConfirm(PickerDialog<PickerItem> dialog, LimitDate date) {
        List<PickerItem> time = dialog.getSelectedItems();
        dialog.dismiss();
        FiterOrder.TrafficControlItemData result = date.getTrafficItem();
        StringBuffer mm_dd = new StringBuffer();
        for (int i = 0; i < time.size(); i++) {
            mm_dd.append(time.get(i).getValue());
        }
        long timeStamp = date.getTimestamp(mm_dd.toString());
        String dateTitle = SystemProperty.formatTime(timeStamp, "MM月dd日");

        // 选择开始时间时清空结束时间
        switch (date.getState()) {
            case START:
                result.controlStime.value = (timeStamp / 1000);
                result.controlStime.title = dateTitle;
                // Choosing a start date clears the end date, so the check below fails and the
                // picker opens again for the end date.
                result.controlEtime.value = -1;
                break;
            case END:
                result.controlEtime.value = (timeStamp / 1000);
                result.controlEtime.title = dateTitle;
                // isUpdate makes getView draw this row with white text and a visible close icon.
                result.controlEtime.isUpdate = true;
                break;
        }

        // 开始和结束时间都已选择
        if (result.controlStime.value > -1 && result.controlEtime.value > -1) {
            showDateRangeDialog(result);
        } else {
            // 切换状态，继续选择另一个时间
            date.toggleState();
            // Reuses the same LimitDate and row, now in the toggled state, with a fresh dialog.
            showPicker(date);
        }
    }

    /**
     * Without boxInfo, nothing is shown and no tracking event is sent. Button type 3 maps to 2 and
     * every other type maps to 1; a button is highlighted only when highlight is 1.
     */
    private void showInfoDialog(FiterOrder.TrafficControlItemData item) {
        BoxInfo boxInfo = item.chooseDateInfo.boxInfo;
        if (boxInfo == null) {
            return;
        }
        DialogServiceProvider.DialogInfo.Builder betaDialogBuilder
                = new DialogServiceProvider.DialogInfo.Builder();
        betaDialogBuilder
                .setTitle(boxInfo.title)
                .setContent(boxInfo.desc);
        BoxInfo.ButtonInfo buttonInfo;
        for (int i = 0; i < boxInfo.buttonList.size(); i++) {
            buttonInfo = boxInfo.buttonList.get(i);
            betaDialogBuilder.addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                    .setText(buttonInfo.text)
                    .setUrl(buttonInfo.link)
                    .setType(buttonInfo.type == 3 ? 2 : 1)
                    .setHighlight(buttonInfo.highlight == 1)// 1:高亮
                    .build());
        }
        OmegaTracker.showDialog(context, betaDialogBuilder.build());
        ModeSettingsOmegaUtil.kf_orderfilter_date_input_invalid_sw();
    }

    /**
     * Without boxInfo, the list is only redrawn so the row shows the new dates. Otherwise the
     * stored seconds are turned back into milliseconds for the dialog text.
     */
    private void showDateRangeDialog(FiterOrder.TrafficControlItemData item) {
        BoxInfo boxInfo = item.chooseDateInfo.boxInfo;
        if (boxInfo == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        long startTime = item.controlStime.value * 1000;
        long endTime = item.controlEtime.value * 1000;
        // Adds controlNum whole days to the end time; for example, controlNum 2 adds 172,800,000
        // ms.
        long afterEndTime = endTime + item.chooseDateInfo.controlNum * (24 * 60 * 60 * 1000L);
        // Counts both ends, so an end exactly 2 days after the start gives 172,800,000 /
        // 86,400,000 + 1 = 3; integer division drops any partial day.
        int days = (int) ((endTime - startTime) / (1000 * 60 * 60 * 24)) + 1;

        // Turns each "%@" in the description into a Java "%s", so String.format fills in start,
        // end and after-end dates in that order; the title's "%@" gets the day count.
        String str = boxInfo.desc.replaceAll("%@", "%s");
        DialogServiceProvider.DialogInfo.Builder builder
                = new DialogServiceProvider.DialogInfo.Builder();
        builder
                .setTitle(boxInfo.title.replace("%@", String.valueOf(days)))
                .setContent(String.format(str,
                        SystemProperty.formatTime(startTime, "MM月dd日"),
                        SystemProperty.formatTime(endTime, "MM月dd日"),
                        SystemProperty.formatTime(afterEndTime, "MM月dd日")));

        BoxInfo.ButtonInfo buttonInfo;
        for (int i = 0; i < boxInfo.buttonList.size(); i++) {
            buttonInfo = boxInfo.buttonList.get(i);
            builder.addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                    .setText(buttonInfo.text)
                    .setUrl(buttonInfo.link)
                    .setType(buttonInfo.type == 3 ? 2 : 1)
                    .setHighlight(buttonInfo.highlight == 1)// 1:高亮
                    .build());
        }

        DialogServiceProvider.DialogInfo dialogInfo = builder.build();
        // Whatever event or button closes the dialog, onDateRangeAction redraws the list.
        OmegaTracker.showDialog(context, dialogInfo, (eventType, buttonIndex, buttonText) -> {
            onDateRangeAction(eventType, buttonIndex, buttonText);
        });
    }

    private void onDateRangeAction(int eventType, int buttonIndex, String buttonText) {
        adapter.notifyDataSetChanged();
    }


    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Recycles rows through ViewHolder, so the default color and the hidden close icon are set
         * again on every bind to clear state left by a previous row.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(context, R.layout.layout_mode_setting_limit_item, null);
                holder = new ViewHolder();
                holder.titleLayout = view.findViewById(R.id.mode_setting_limit_title_layout);
                holder.titleText = view.findViewById(R.id.mode_setting_limit_title_tv);
                holder.titleIcon = view.findViewById(R.id.mode_setting_limit_title_iv);
                holder.contentBox = view.findViewById(R.id.mode_setting_limit_content_tv);
                holder.closeIcon = view.findViewById(R.id.settingBox_close_img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // 重置为默认样式
            holder.contentBox.setTextColor(getResources().getColor(R.color.color_666666));
            holder.closeIcon.setVisibility(GONE);

            final FiterOrder.TrafficControlItemData data = items.get(position);
            holder.titleText.setText(data.title);

            final String remindUrl = data.itemRemindUrl;
            // The help icon is shown only when itemRemindUrl is non-empty, and that string becomes
            // the popup's text.
            if (!TextUtils.isEmpty(remindUrl)) {
                holder.titleIcon.setVisibility(VISIBLE);
                holder.titleIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Resources res = getResources();
                        // The x offset of -getLeft lines the popup up with the row's left edge,
                        // and the arrow offset moves the arrow back over the icon; width and
                        // height follow the content box.
                        new GuidePop.Builder()
                                .setText(remindUrl)
                                .setArrowGravity(Gravity.TOP | Gravity.LEFT)
                                .setArrowOffset(holder.titleIcon.getLeft() - res.getDimensionPixelSize(R.dimen.mode_setting__arrow_padding)
                                        + DensityUtils.dp2px(5.0F))
                                .setMaxWidth(holder.contentBox.getWidth())
                                .setHeight(holder.contentBox.getHeight())
                                .setTextSize(DensityUtils.dp2px(12.0F))
                                .setTextGravity(Gravity.CENTER_VERTICAL)
                                .setPaddingLeft(res.getDimensionPixelOffset(R.dimen._10_dp))
                                .setPaddingRight(res.getDimensionPixelOffset(R.dimen._10_dp))
                                .setOutsideTouchable(true)
                                .setBackgroundRes(R.drawable.shape_mode_settings_guide_pop_bg)
                                .setArrowRes(R.drawable.icon_arrow_up_purple)
                                .build(context)
                                .showAsDropDown(holder.titleIcon, -holder.titleIcon.getLeft(),
                                        res.getDimensionPixelOffset(R.dimen._4_dp));

                    }
                });
            } else {
                holder.titleIcon.setVisibility(GONE);
            }

            // Default titles are shown first and are replaced below only when both times are set.
            String start = data.controlStime.defaultTitle;
            String end = data.controlEtime.defaultTitle;
            String text = start + " - " + end;
            holder.contentBox.setText(text);

            if (data.controlStime != null && data.controlEtime != null) {
                FiterOrder.ControlTime controlStime = data.controlStime;
                FiterOrder.ControlTime controlEtime = data.controlEtime;
                // Both times must be above -1 to show the chosen titles; the white text and the
                // close icon also need isUpdate, which only an END confirm sets.
                if (controlStime.value > -1 && controlEtime.value > -1) {
                    String newText = controlStime.title + " - " + controlEtime.title;
                    holder.contentBox.setText(newText);
                    if (data.controlEtime.isUpdate) {
                        holder.contentBox.setTextColor(getResources().getColor(R.color.white));
                        holder.closeIcon.setVisibility(VISIBLE);
                    }
                    // Attached only in this branch; on click it clears the row at this position
                    // and redraws, which brings back the default titles.
                    holder.contentBox.setCloseClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FiterOrder.TrafficControlItemData data = items.get(position);
                            data.controlStime.value = -1;
                            data.controlEtime.value = -1;
                            holder.contentBox.setTextColor(getResources().getColor(R.color.color_666666));
                            holder.closeIcon.setVisibility(GONE);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            // 取消选择后模拟点击关闭，恢复原样
            if (pendingReset && data == pendingResetItem) {
                // Clicks only closeIcon, the settingBox_close_img view inside this row's
                // SettingBox. The click is made only when this getView attached the close
                // listener to this row, which happens only when both times are set. The flag is
                // cleared when the cancelled row is drawn, so only that one row is affected.
                if (data.controlStime.value > -1 && data.controlEtime.value > -1) {
                    holder.closeIcon.performClick();
                }
                pendingReset = !pendingReset;
                pendingResetItem = null;
            }

            // The tag carries the row data to the shared itemClickListener, which reads it back
            // with getTag.
            holder.contentBox.setTag(data);
            holder.contentBox.setClickListener(itemClickListener);
            return view;
        }
        class ViewHolder {
            View titleLayout;
            ImageView titleIcon;
            TextView titleText;
            SettingBox contentBox;
            ImageView closeIcon;
        }
    }

    /**
     * One listener for all rows. It sends a click tracking event, then either explains why the
     * dates can't be changed or starts picking with the start date.
     */
    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            ModeSettingsOmegaUtil.kf_orderfilter_date_input_ck();
            FiterOrder.TrafficControlItemData data = (FiterOrder.TrafficControlItemData) view.getTag();
            if (data.controlStime.enable == 0 || data.controlEtime.enable == 0) {// 不能选择时间了
                showInfoDialog(data);
            } else {
                LimitDate date = new LimitDate(data, LimitDate.State.START);
                showPicker(date);
            }
        }
    };

    /**
     * Height is childCount rows of 80 dp each plus one divider between each pair of rows; for
     * example, 3 rows at 160 px each with a 2 px divider give 480 + 2 × 2 = 484 px.
     */
    public void setListViewHeightBasedOnChildren(int childCount) {
        if (listView == null) {
            return;
        }
        int totalHeight = 0;
        for(int i = 0;i < childCount; i++){
            totalHeight += DensityUtils.dp2px(80.0F);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (int) (getResources().getDimension(R.dimen.mode_setting_switch_item_divider_height)
                * (childCount - 1));
        listView.setLayoutParams(params);
    }
}
