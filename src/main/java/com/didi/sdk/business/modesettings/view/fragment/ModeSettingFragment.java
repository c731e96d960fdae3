/*
 * Lets the driver edit the listening-mode settings on a private copy of ModeSettingStore's
 * response, then send them. showSettings rebuilds the whole page from the store at view creation
 * and through the refresh runnable registered with OmegaTracker. The grab-mode radio buttons,
 * destination levels and date ranges all come from that copy. DestPresenter is given this page as
 * its IDestView, and updateDest and clearDestination write the destination into the copy. save
 * writes the checked button back into the copy and sends it, and the page closes only on success.
 */
package com.didi.sdk.business.modesettings.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.MapServiceProvider;
import com.didi.sdk.business.modesettings.dest.DestLevelAdapter;
import com.didi.sdk.business.modesettings.dest.DestPresenter;
import com.didi.sdk.business.modesettings.dest.IDestView;
import com.didi.sdk.foundation.map.SugPoiSearchManager;

import com.didi.sdk.business.modesettings.ModeSettingStore;
import com.didi.sdk.business.modesettings.ModeSettingsHelper;
import com.didi.sdk.business.modesettings.OmegaTracker;
import com.didi.sdk.business.modesettings.R;
import com.didi.sdk.business.modesettings.model.Item;
import com.didi.sdk.business.modesettings.model.FiterOrder;
import com.didi.sdk.business.modesettings.model.ListenModeResponse;
import com.didi.sdk.business.modesettings.model.RealItems;
import com.didi.sdk.business.modesettings.view.widgets.LimitDateView;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The listening-mode settings: the grab modes the server offers, the one selected, the
 * destination; saving sends the driver's choice to the server.
 */
public class ModeSettingFragment extends Fragment implements IDestView {

    /** The address-search page's request (DestPresenter's). */
    private static final int DEST_REQUEST = 1001;

    /**
     * Kept in a field so addPage and removePage get the same object; a fresh this::showSettings at
     * each call would be a different instance.
     */
    private final Runnable refresh = this::showSettings;

    private RadioGroup modes;
    private TextView dest;
    private LimitDateView limitDates;

    private RecyclerView destLevels;
    private DestPresenter destPresenter;

    /** The settings the driver edits on the page: a copy of the stored ones. */
    private ListenModeResponse settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mode_setting, container, false);
        modes = view.findViewById(R.id.mode_setting_modes);
        dest = view.findViewById(R.id.mode_setting_dest);
        limitDates = view.findViewById(R.id.mode_setting_limit_date);
        destLevels = view.findViewById(R.id.mode_setting_dest_levels);
        destLevels.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created before showSettings runs, because showSettings hands it the copy.
        destPresenter = new DestPresenter(requireContext(), this);
        // The search page's result comes back to onActivityResult with DEST_REQUEST; the search
        // starts at the current location with DestPresenter's distance filter.
        dest.setOnClickListener(v -> SugPoiSearchManager.searchPoi(this, getString(R.string.mode_setting_dest_search),
                DEST_REQUEST, LocationManager.getInstance().getLatLng(), null, false, new DestPresenter.Companion.DistanceFilter()));
        view.findViewById(R.id.mode_setting_save).setOnClickListener(v -> save());
        showSettings();
        // Registered for the view's life and removed in onDestroyView, since showSettings touches
        // views that are gone after that.
        OmegaTracker.addPage(refresh);
        return view;
    }

    @Override
    public void onDestroyView() {
        OmegaTracker.removePage(refresh);
        super.onDestroyView();
    }

    private void showSettings() {
        // Clears the previous buttons, so a refresh doesn't append a second set.
        modes.removeAllViews();
        Gson gson = new Gson();
        // A Gson round trip gives a deep copy, so edits made before save never touch the stored
        // response. A null stored response gives null here, and every helper below then returns
        // null.
        settings = gson.fromJson(gson.toJson(ModeSettingStore.getInstance().getResponse()), ListenModeResponse.class);
        Item grabMode = grabMode(settings);
        if (grabMode != null && grabMode.itemDatas != null) {
            // One button per item, in itemDatas order; save relies on this to match button i to
            // item i.
            for (Item.ItemData data : grabMode.itemDatas) {
                RadioButton button = new RadioButton(getContext());
                button.setText(data.title);
                modes.addView(button);
                button.setChecked(data.selected == 1);
            }
        }
        // The text comes from the store's name, not from the copy.
        dest.setText(ModeSettingStore.getInstance().getDestName());
        // As a side effect, destBox may add empty realDest objects to the copy.
        RealItems.DestSetBoxData destBox = destBox(settings);
        // A null adapter empties the level list when there is no isDirect data.
        destLevels.setAdapter(destBox == null || destBox.isDirect == null ? null
                : new DestLevelAdapter(requireContext(), destBox.isDirect));
        destPresenter.listenModeResponse(settings);
        ArrayList<FiterOrder.TrafficControlItemData> ranges = trafficControl(settings);
        // Only a null list hides the view; an empty list shows it with no ranges.
        limitDates.setVisibility(ranges == null ? View.GONE : View.VISIBLE);
        if (ranges != null) {
            limitDates.setData(ranges);
        }
    }

    /**
     * Sends the stored settings with the driver's choice (grab mode, date ranges); the stored ones
     * change only when the server takes them.
     */
    private void save() {
        Item grabMode = grabMode(settings);
        // Without grab-mode items nothing is sent, not even a changed destination.
        if (grabMode == null || grabMode.itemDatas == null) {
            return;
        }
        // Stops at the shorter count: 3 buttons and 2 items update 2 items.
        for (int i = 0; i < modes.getChildCount() && i < grabMode.itemDatas.size(); i++) {
            // Every item is rewritten, so the checked one gets 1 and the rest 0, or all 0 if none
            // is checked.
            grabMode.itemDatas.get(i).selected = ((RadioButton) modes.getChildAt(i)).isChecked() ? 1 : 0;
        }
        ModeSettingsHelper.saveListenMode(settings, new ModeSettingsHelper.SaveCallback() {
            @Override
            public void onSuccess(ListenModeResponse response) {
                close();
            }

            @Override
            public void onFailure(ListenModeResponse response) {
                // the page stays with the driver's choice for another try
            }
        });
    }

    private void close() {
        // In a dialog, the dialog is dismissed; allowing state loss lets it close even if the
        // callback arrives after state was saved. Elsewhere the activity finishes, and with
        // neither nothing happens.
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismissAllowingStateLoss();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; picking out DEST_REQUEST is left to DestPresenter.
        destPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /** The place picked on the address-search page is the destination the page sends. */
    @Override
    public void updateDest(MapServiceProvider.Poi poi) {
        RealItems.DestSetBoxData destBox = destBox(settings);
        // A null poi, or a copy without realOrder items, leaves both the copy and the text
        // unchanged.
        if (poi == null || destBox == null) {
            return;
        }
        // Coordinates go out as text, e.g. latitude 39.5 becomes "39.5"; the address line is
        // always empty.
        RealItems.Address address = new RealItems.Address();
        address.destName = poi.name;
        address.destAddress = "";
        address.destLat = String.valueOf(poi.latitude);
        address.destLng = String.valueOf(poi.longitude);
        if (destBox.addrInfo == null) {
            destBox.addrInfo = new RealItems.AddrInfo();
        }
        destBox.addrInfo.value = address;
        dest.setText(poi.name);
    }

    @Override
    public void clearDestination() {
        RealItems.DestSetBoxData destBox = destBox(settings);
        if (destBox != null) {
            destBox.addrInfo = null;
        }
        // The text is cleared even when the copy has no destination box.
        dest.setText("");
    }

    private static RealItems.DestSetBoxData destBox(ListenModeResponse settings) {
        // Returns null only when the path down to items is missing. Below that, missing levels are
        // created in the copy, so the caller always gets an object to write into.
        if (settings == null || settings.data == null || settings.data.realOrder == null
                || settings.data.realOrder.items == null) {
            return null;
        }
        RealItems items = settings.data.realOrder.items;
        if (items.realDest == null) {
            items.realDest = new RealItems.RealDest();
        }
        if (items.realDest.destSetBoxData == null) {
            items.realDest.destSetBoxData = new RealItems.DestSetBoxData();
        }
        return items.realDest.destSetBoxData;
    }

    private static ArrayList<FiterOrder.TrafficControlItemData> trafficControl(ListenModeResponse settings) {
        if (settings == null || settings.data == null || settings.data.fiterOrder == null
                || settings.data.fiterOrder.settingItems == null
                || settings.data.fiterOrder.settingItems.trafficControl == null) {
            return null;
        }
        // itemData itself may still be null, which hides the date view.
        return settings.data.fiterOrder.settingItems.trafficControl.itemData;
    }

    private static Item grabMode(ListenModeResponse settings) {
        if (settings == null || settings.data == null || settings.data.realOrder == null
                || settings.data.realOrder.items == null) {
            return null;
        }
        return settings.data.realOrder.items.grabMode;
    }
}
