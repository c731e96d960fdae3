/*
 * Carries one refresh of the home page's data, plus the list items built from it. A HomePageInfo
 * is made with the flag of the areas requested, and each reply fills its own public fields. Areas
 * that were not asked for, or whose request failed, stay null, so every getter may return null.
 * The nested classes are list items: each returns itself from getSelf and its own view type.
 * Across the model classes these are 0 header, 1 empty, 3, 5 and 6 messages, 4 head, 7 reward
 * card, 8 web card and 11 banners.
 */
package com.peltelin.driver.home.model;

import com.peltelin.driver.home.component.mainview.HomeListAdapter;
import com.peltelin.driver.msg.db.HomeMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * One batch of the home page's data: flag says which areas were asked for (the bits of
 * HomeRepository), and each reply fills its area. hasFlag is set when a request failed.
 */
public class HomePageInfo {

    public int flag;
    /**
     * Read back through isRequestError.
     */
    public boolean hasFlag;

    /**
     * Some getters are named differently from their fields: getHeaderData returns dataInfo,
     * getJinGangWeiList returns quickLinks, getGeoReverseResponse returns locInfo,
     * getNewDriverActivity returns h5CardGroup and getBlockMessages returns msgs.
     */
    public ArrayList<NIndexMenuResponse.MenuData.MenuDataItem> dataInfo;
    public NIndexMenuResponse.MenuData.DriverInfo driverInfo;
    public ArrayList<NIndexMenuResponse.MenuData.MenuItem> quickLinks;
    public HomePopInfo.HotMapInfo hotMapInfo;
    public HomeLocNetResponse.LocationData locInfo;
    public RewardInfo rewardInfo;
    public BannerInfo bannerInfo;
    public HomeRewardInfo.Data.H5CardGroup h5CardGroup;
    public List<HomeRewardInfo.Data.WebCard> webCards;
    public List<HomeRewardInfo.Data.H5CardGroup> h5CardArea;
    public List<HomeMsg> msgs;

    /**
     * Only the flag is set here; every area field starts null until its reply fills it.
     */
    public HomePageInfo(int flag) {
        this.flag = flag;
    }

    /**
     * Returns the constructor's flag, or whatever has been assigned to the public field since.
     */
    public int getFlags() {
        return flag;
    }

    public boolean isRequestError() {
        return hasFlag;
    }

    public NIndexMenuResponse.MenuData.DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public ArrayList<NIndexMenuResponse.MenuData.MenuDataItem> getHeaderData() {
        return dataInfo;
    }

    /**
     * The shortcut icons under the header.
     */
    public ArrayList<NIndexMenuResponse.MenuData.MenuItem> getJinGangWeiList() {
        return quickLinks;
    }

    public HomePopInfo.HotMapInfo getHotMapInfo() {
        return hotMapInfo;
    }

    public HomeLocNetResponse.LocationData getGeoReverseResponse() {
        return locInfo;
    }

    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public HomeRewardInfo.Data.H5CardGroup getNewDriverActivity() {
        return h5CardGroup;
    }

    public List<HomeRewardInfo.Data.WebCard> getWebCards() {
        return webCards;
    }

    public List<HomeRewardInfo.Data.H5CardGroup> getH5CardArea() {
        return h5CardArea;
    }

    public List<HomeMsg> getBlockMessages() {
        return msgs;
    }

    /**
     * The header of the home list: the driver's figures, the shortcut icons, the location and the
     * hot map's entrance. Kept across batches, so an area a batch did not ask for keeps its value.
     */
    public static class HeaderInfo implements HomeListAdapter.ItemData {

        private ArrayList<NIndexMenuResponse.MenuData.MenuDataItem> headerData;
        private ArrayList<NIndexMenuResponse.MenuData.MenuItem> jinGangWeiList;
        private HomePopInfo.HotMapInfo hotMapInfo;
        private HomeLocNetResponse.LocationData locInfo;
        private boolean hasBanner;

        public static HeaderInfo get(HeaderInfo previous) {
            // Passing the previous batch's header keeps its fields and updates them in place; null
            // gives a fresh header with every area null.
            return previous != null ? previous : new HeaderInfo();
        }

        public void setHeaderData(ArrayList<NIndexMenuResponse.MenuData.MenuDataItem> headerData) {
            this.headerData = headerData;
        }

        /**
         * The driver's figures (title, value, unit).
         */
        public ArrayList<NIndexMenuResponse.MenuData.MenuDataItem> getHeaderData() {
            return headerData;
        }

        public HomePopInfo.HotMapInfo getHotMapInfo() {
            return hotMapInfo;
        }

        public HomeLocNetResponse.LocationData getLocInfo() {
            return locInfo;
        }

        public ArrayList<NIndexMenuResponse.MenuData.MenuItem> getJinGangWeiList() {
            return jinGangWeiList;
        }

        public void setJinGangWeiList(ArrayList<NIndexMenuResponse.MenuData.MenuItem> jinGangWeiList) {
            this.jinGangWeiList = jinGangWeiList;
        }

        public void setHotMapInfo(HomePopInfo.HotMapInfo hotMapInfo) {
            this.hotMapInfo = hotMapInfo;
        }

        public void setLocInfo(HomeLocNetResponse.LocationData locInfo) {
            this.locInfo = locInfo;
        }

        public void setHasBanner(boolean hasBanner) {
            this.hasBanner = hasBanner;
        }

        @Override
        public Object getSelf() {
            return this;
        }

        @Override
        public int getViewType() {
            // 0 marks the header row among the list's item types.
            return 0;
        }
    }

    /**
     * The reward area: its head and its native cards.
     */
    public static class RewardInfo {

        /**
         * Both values are stored as given, with no copy and no check, so either may be null.
         */
        private final HomeRewardInfo.Data.Head header;
        private final List<HomeRewardInfo.Data.CardGroup> rewardCards;

        public RewardInfo(HomeRewardInfo.Data.Head header, List<HomeRewardInfo.Data.CardGroup> rewardCards) {
            this.header = header;
            this.rewardCards = rewardCards;
        }

        public HomeRewardInfo.Data.Head getHeader() {
            return header;
        }

        public List<HomeRewardInfo.Data.CardGroup> getRewardCards() {
            return rewardCards;
        }
    }

    /**
     * The banners row; it follows the shortcut icons when there are any.
     */
    public static class BannerInfo implements HomeListAdapter.ItemData {

        public List<HomeRewardInfo.HomeRewardData.RewardItem> banners;
        private boolean hasJinGangWei;

        public boolean hasBanner() {
            // False for a null list as well as for an empty one.
            return banners != null && !banners.isEmpty();
        }

        public List<HomeRewardInfo.HomeRewardData.RewardItem> getRewardList() {
            return banners;
        }

        /**
         * Whether the banners begin the cards under the header (there are no shortcut icons).
         */
        public boolean isFirstItem() {
            // Until setHasJinGangWei(true) is called, hasJinGangWei is false and the banners count
            // as the first item.
            return !hasJinGangWei;
        }

        public void setHasJinGangWei(boolean hasJinGangWei) {
            this.hasJinGangWei = hasJinGangWei;
        }

        @Override
        public Object getSelf() {
            return this;
        }

        @Override
        public int getViewType() {
            // 11 marks the banners row.
            return 11;
        }
    }

    /**
     * The placeholder shown when no message, reward or web card area has data.
     */
    public static class EmptyViewInfo implements HomeListAdapter.ItemData {

        @Override
        public Object getSelf() {
            return this;
        }

        @Override
        public int getViewType() {
            // 1 marks the placeholder row.
            return 1;
        }
    }
}
