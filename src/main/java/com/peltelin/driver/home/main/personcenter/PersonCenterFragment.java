/*
 * Loads the driver's profile and tool list from the app's server when the view is created, then
 * fills the page from it. One POST request is sent per view. Its callback binds the data on
 * success or shows an error text, and onDestroyView cancels it. Binding reaches the views through
 * getView, so it does nothing once the view is gone, and it rebuilds the tool rows from scratch on
 * each call.
 */
package com.peltelin.driver.home.main.personcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.foundation.net.core.NetRequestType;
import com.didi.sdk.tools.widgets.NetImageView;
import com.peltelin.driver.R;
import com.peltelin.driver.SchemeManager;
import com.peltelin.driver.home.main.personcenter.model.pojo.DInfoNewInfo;

/**
 * The personal centre as a page within another (home's side page); the page names it as the
 * personal centre's page (DriverActivity). It asks the app's server for the driver's profile
 * and tools (DInfoNewInfo): the head and name (a tap opens the profile's web page) and a row
 * per tool (a tap opens its link by its type: a web page under the tool's title, or a deep link).
 */
public class PersonCenterFragment extends Fragment {

    /**
     * The handle that sendRequest returns, kept only so onDestroyView can cancel the request; each
     * new view replaces it.
     */
    private Object request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_person_center, container, false);
        // Sent before the view is returned, so the reply can come later. That is why bind and
        // onFailure look views up through getView rather than holding root.
        request = NetClient.getInstance().sendRequest(new NetRequest.Builder().setPath("dInfoNew/index")
                .setRequestType(NetRequestType.POST).build(), new NetCallback<DInfoNewInfo>() {
            @Override
            public void onSuccess(String url, DInfoNewInfo info) {
                // A reply with a nonzero errno, or no reply object, goes down the failure path, so
                // its errmsg is shown like a network error.
                if (info != null && info.errno == 0) {
                    bind(info.data);
                } else {
                    onFailure(url, info);
                }
            }

            @Override
            public void onFailure(String url, BaseNetResponse response) {
                // Without a view the page is gone, and the error is dropped.
                if (getView() != null) {
                    TextView error = getView().findViewById(R.id.person_center_error);
                    // The server's message when it gave a non-empty one, else the generic network
                    // error text.
                    error.setText(response != null && !TextUtils.isEmpty(response.errmsg)
                            ? response.errmsg : getString(R.string.home_net_error));
                    error.setVisibility(View.VISIBLE);
                }
            }
        });
        return root;
    }

    private void bind(DInfoNewInfo.DriverInfoData data) {
        View root = getView();
        // Nothing is bound without a view or without data.
        if (root == null || data == null) {
            return;
        }
        if (data.mDriverInfo != null) {
            final DInfoNewInfo.DriverProfile profile = data.mDriverInfo;
            ((NetImageView) root.findViewById(R.id.person_center_head)).setImageUrl(profile.mHeaderUrl);
            TextView name = root.findViewById(R.id.person_center_name);
            name.setText(profile.mName);
            // requireActivity is resolved when the name is tapped, not at bind time.
            name.setOnClickListener(v -> OrderSubmitter.getInstance().openWebPage(requireActivity(), profile.mModifyDriverInfoUrl));
        }
        LinearLayout tools = root.findViewById(R.id.person_center_tools);
        // Cleared first, so a second bind replaces the rows instead of appending to them; a null
        // tool list leaves the area empty.
        tools.removeAllViews();
        if (data.mTools == null) {
            return;
        }
        for (final DInfoNewInfo.DriverTool tool : data.mTools) {
            View row = getLayoutInflater().inflate(R.layout.item_person_center_tool, tools, false);
            ((NetImageView) row.findViewById(R.id.person_center_tool_icon)).setImageUrl(tool.mToolIconUrl);
            ((TextView) row.findViewById(R.id.person_center_tool_name)).setText(tool.mToolName);
            // Example: a tool with type "2" opens with page type 2, while a missing or non-numeric
            // type falls back to 0.
            row.setOnClickListener(v -> SchemeManager.getInstance().openScheme(requireActivity(),
                    pageType(tool.mToolType), tool.mToolUrl, tool.mToolH5Name));
            tools.addView(row);
        }
    }

    /** The tool's type is SchemeManager's page type: 0 (or none) a web page under its title, else a link. */
    private static int pageType(String type) {
        // Integer.parseInt throws NumberFormatException for null as well as for text such as "h5",
        // so both end up as 0.
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the request that was sent for the view now being destroyed.
        NetClient.getInstance().cancel(request);
        super.onDestroyView();
    }
}
