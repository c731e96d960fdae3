/*
 * Runs the message box screen: a tab bar built from TextViews above a pull-to-refresh list.
 * TabLoader delivers the tabs, showTabs picks the opening tab, and selectTab gives that tab a new
 * MsgBoxPresenter. selectTab then wires the presenter's load-more listener and pull handler,
 * empties the rows and starts loading. From then on the presenter drives the screen through the
 * View2 callbacks, while TabSwitchEvent posts adjust red-dot counts. tabs, currentTab and
 * presenter are the shared state, and the selected tab is found by object identity, so updateTabs
 * points currentTab at the new object with the same id.
 */
package com.peltelin.driver.msg.msgbox.view.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltelin.driver.R;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.msgbox.model.PagerInfo;
import com.peltelin.driver.msg.msgbox.util.MsgBoxNavigator;
import com.peltelin.driver.msg.msgbox.view.event.TabSwitchEvent;
import com.peltelin.driver.msg.msgbox.view.tabpager.TabLoader;
import com.peltelin.driver.msg.msgbox.view.widgets.refresh.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The message box's list: the tabs (from the server, the local tab first), and the shown tab's
 * messages, pulled to refresh and paged by scrolling to the end. Each shown tab gets its own
 * MsgBoxPresenter. The page opens on the tab its intent names (MsgBoxNavigator): the last tab
 * for TAB_LAST, else that tab, else the first server tab.
 */
public class MsgListFragment extends Fragment implements PagerContract.View2 {

    /**
     * Request id of the app's own tab: updateTabs keeps it at the head, and showTabs skips it when
     * choosing a default.
     */
    private static final int LOCAL_TAB = -9999;

    /**
     * Every tab on the bar in display order; renderTabs and onTabSwitch read it, and updateTabs
     * replaces it.
     */
    private final List<PagerInfo.PagerTab> tabs = new ArrayList<>();
    private PagerInfo.PagerTab currentTab;
    /**
     * Null until the first selectTab and again after onDestroyView; the TabLoader callback uses
     * null to accept only the first delivery.
     */
    private PagerContract.Presenter presenter;
    private MsgListAdapter adapter;
    private LinearLayout tabBar;
    private RefreshLayout refreshLayout;
    private RecyclerView listView;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_msg_list, container, false);
        tabBar = root.findViewById(R.id.msg_tabs);
        refreshLayout = root.findViewById(R.id.msg_refresh);
        listView = root.findViewById(R.id.msg_list);
        emptyView = root.findViewById(R.id.msg_empty);
        adapter = new MsgListAdapter();
        listView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        listView.setAdapter(adapter);
        // The tab named by the activity's intent, read once and captured for the loader callback.
        final int wanted = MsgBoxNavigator.getTab(requireActivity().getIntent());
        new TabLoader(root.getContext(), wanted, loaded -> {
            // A later delivery, or one that arrives after the view is gone, is ignored, so the
            // tabs are chosen only once per view.
            if (presenter == null && getView() != null) {
                showTabs(loaded, wanted);
            }
        }).load();
        return root;
    }

    private void showTabs(List<PagerInfo.PagerTab> loaded, int wanted) {
        // With no tabs there is no presenter, and the screen shows the empty state.
        if (loaded == null || loaded.isEmpty()) {
            hideList();
            return;
        }
        updateTabs(loaded);
        PagerInfo.PagerTab first = null;
        // Example with tabs [local, A(1), B(2)] and wanted 2: the local tab is skipped, A becomes
        // the fallback, and B matches and wins. With wanted 7, A stays, the first server tab. With
        // TAB_FIRST nothing can match, so A is chosen.
        for (PagerInfo.PagerTab tab : tabs) {
            if (tab.mTabRequestId == wanted && wanted != MsgBoxNavigator.TAB_FIRST) {
                first = tab;
                break;
            }
            if (first == null && tab.mTabRequestId != LOCAL_TAB) {
                first = tab;
            }
        }
        // TAB_LAST overrides the loop and takes the last tab, which may be the local tab when it
        // is the only one.
        if (wanted == MsgBoxNavigator.TAB_LAST) {
            first = tabs.get(tabs.size() - 1);
        }
        // Reached with null only when every tab is the local tab.
        selectTab(first != null ? first : tabs.get(0));
    }

    private void selectTab(PagerInfo.PagerTab tab) {
        // The tab shown before, or TAB_FIRST on the first selection; it is passed to onResult.
        int lastTab = currentTab != null ? currentTab.mTabRequestId : MsgBoxNavigator.TAB_FIRST;
        if (presenter != null) {
            // The old tab's presenter is let go before its replacement is made, so only one
            // presenter drives this view.
            presenter.refresh();
        }
        currentTab = tab;
        presenter = new MsgBoxPresenter(this);
        presenter.onResult(lastTab, tab.mTabRequestId, tab.mTabName);
        // The listener and handler are in place before loadData, so the first page's callbacks
        // reach the new presenter.
        adapter.setLoadMoreListener(presenter.getAdapterListener());
        refreshLayout.setPtrHandler(presenter.getPtrHandler());
        // Clears the old tab's rows so they don't show under the new tab while it loads.
        adapter.setMessages(new ArrayList<>());
        renderTabs();
        presenter.loadData();
    }

    private void renderTabs() {
        // The bar is rebuilt from scratch on every change of tabs, selection or count.
        tabBar.removeAllViews();
        for (final PagerInfo.PagerTab tab : tabs) {
            TextView view = new TextView(tabBar.getContext());
            // Example: name "Order" with 3 unread shows "Order (3)"; a count of 0 shows the bare
            // name.
            view.setText(tab.mRedDotNumber > 0 ? tab.mTabName + " (" + tab.mRedDotNumber + ")" : tab.mTabName);
            // setPadding takes pixels, so the spacing does not scale with screen density.
            view.setPadding(24, 0, 24, 0);
            view.setGravity(android.view.Gravity.CENTER);
            view.setSelected(tab == currentTab);
            view.setOnClickListener(v -> {
                // Tapping the tab already shown does nothing, so its presenter and list are kept.
                if (tab != currentTab) {
                    selectTab(tab);
                }
            });
            tabBar.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events come only between onStart and onStop; counts posted while the screen is stopped
        // are not applied.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.setLoadingMore(true);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released and cleared with the view, so a new view starts with no
        // presenter and accepts tabs again.
        if (presenter != null) {
            presenter.refresh();
            presenter = null;
        }
        super.onDestroyView();
    }

    /** A tab's unread count went up or down. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSwitch(TabSwitchEvent event) {
        // Only the first tab with the event's id changes; an unknown id is ignored.
        for (PagerInfo.PagerTab tab : tabs) {
            if (tab.mTabRequestId == event.tabType) {
                // Clamped at zero: a count of 1 with delta -2 becomes 0.
                tab.mRedDotNumber = Math.max(0, tab.mRedDotNumber + event.delta);
                renderTabs();
                return;
            }
        }
    }

    @Override
    public void openSettingsPage() {
        // Shows the refresh header animation without starting a refresh.
        refreshLayout.autoRefreshAnimationOnly();
    }

    @Override
    public void openHomePage() {
        refreshLayout.finishRefresh();
        // Also ends any load-more in progress.
        adapter.setLoading(false);
    }

    @Override
    public void showEmptyView() {
        hideList();
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearItems() {
        // Marks that more pages may follow and turns paging on again.
        adapter.setHasMore(true);
        adapter.enableLoadMore();
    }

    @Override
    public void resetAdapter() {
        adapter.disableLoadMore();
    }

    /** The server's tabs; the local tab is the app's own and stays first. */
    @Override
    public void updateTabs(List<PagerInfo.PagerTab> newTabs) {
        // The current head is kept only if it is the local tab. Example: old [local, A] with new
        // [A', B] gives [local, A', B].
        PagerInfo.PagerTab local = !tabs.isEmpty() && tabs.get(0).mTabRequestId == LOCAL_TAB ? tabs.get(0) : null;
        tabs.clear();
        tabs.addAll(newTabs);
        // When the new list already starts with a local tab, that one is kept and the old one is
        // dropped.
        if (local != null && (tabs.isEmpty() || tabs.get(0).mTabRequestId != LOCAL_TAB)) {
            tabs.add(0, local);
        }
        // currentTab is pointed at the new object with the same id, so identity checks in
        // renderTabs still find the selection; if the id is gone, the old object stays current.
        if (currentTab != null) {
            for (PagerInfo.PagerTab tab : tabs) {
                if (tab.mTabRequestId == currentTab.mTabRequestId) {
                    currentTab = tab;
                }
            }
        }
        renderTabs();
    }

    @Override
    public void showMessages(List<HomeMsg> messages) {
        hideEmptyView();
        adapter.setMessages(messages);
        adapter.setLoading(false);
    }

    @Override
    public void showLoadMoreError() {
        adapter.setLoading(false);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
        adapter.setLoading(false);
    }

    @Override
    public void hideList() {
        // The empty state replaces the list only when the list has no rows; messages already shown
        // stay visible after a failed reload.
        if (adapter.getDataCount() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void forceRefreshList() {
        // Rebinds every row without changing the data.
        adapter.notifyDataSetChanged();
    }
}
