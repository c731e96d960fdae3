/*
 * Declares the contract for an order-taking online/offline state service along with the types
 * around it. Gson maps JSON replies for setting and reading that state into public fields, and one
 * nested model is also Parcelable. Listener interfaces use default methods to route start-off and
 * end-off events into two bundle callbacks, and adapter classes with empty bodies let callers
 * override only what they need. SceneConfig is a chainable builder with preset factories, and it
 * is what getSceneConfig returns and matchesScene takes. Listeners are registered with
 * addBundleListener and dropped with removeBundleListener.
 */
package com.didi.sdk.business.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.didichuxing.foundation.service.annotation.Service;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

/** 接单状态服务. */
@Service
public interface OnlineStateServiceProvider {

    /**
     * 获取接单开关.
     *
     * @return the status toggle
     */
    BooleanSwitch getStatusToggle();

    boolean isOnline();

    boolean isCurrentlyOnline();

    /**
     * 添加接单开关的状态监听器.
     *
     * @param listener the listener
     */
    void addBundleListener(OnlineStateListener listener);

    /**
     * 去除接单开关的状态监听器.
     *
     * @param listener the listener
     */
    void removeBundleListener(OnlineStateListener listener);

    boolean isEndOffDialog();

    boolean checkEndOffDialog(Object status);

    /** 开关接单的响应. */
    class SetOnlineStatusResponse implements Serializable {

        /**
         * Fixes the Java serialization version, so the serialized form stays readable after fields
         * are added, as long as this value is unchanged.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Stays -1 when the JSON has no errno key or when the errmsg-only constructor is used, so
         * -1 cannot be told apart from a missing value.
         */
        @SerializedName("errno")
        public int errno = -1;

        @SerializedName("errmsg")
        public String errmsg;

        /**
         * The JSON key auth_data fills this field named data, while the JSON key data fills
         * interceptData below, so the field names do not follow the keys.
         */
        @SerializedName("auth_data")
        public SetOnlineStatusData data;

        /**
         * Filled from the prompt_url key and not from a key of the same name.
         */
        @SerializedName("prompt_url")
        public String serviceProtocolUrl;

        /**
         * Receives the top-level data object, parsed as InterceptData.
         */
        @SerializedName("data")
        public OnlineStateServiceProvider.SetOnlineStatusResponse.InterceptData interceptData;

        /**
         * Filled from prompt_data; its field names match those of SetOnlineStatusData (msg,
         * btn_left, btn_right, left_url), but it is a separate type.
         */
        @SerializedName("prompt_data")
        public OnlineStateServiceProvider.SetOnlineStatusResponse.StartOffInterveneData
                startOffInterveneData;

        /**
         * Filled from remind_data.
         */
        @SerializedName("remind_data")
        public OnlineStateServiceProvider.SetOnlineStatusResponse.OffInterveneData offInterveneData;

        /**
         * Nested as static, so it can be built without an enclosing SetOnlineStatusResponse.
         */
        public static class InterceptData implements Serializable {

            /** 弹框标题. */
            @SerializedName("title")
            public String title;

            /** 收车取消按钮. */
            @SerializedName("button_cancel")
            public String button_cancel;

            /** 收车继续按钮. */
            @SerializedName("button_continue")
            public String button_continue;

            /** 收车金额. */
            @SerializedName("amount")
            public String amount;

            /** 拦截类型. */
            @SerializedName("type")
            public
            @OnlineStateServiceProvider.SetOnlineStatusResponse.InterceptData.InterceptType
            int type;

            /** 其它拦截类型所需信息. */
            @SerializedName("other_data")
            public
            OnlineStateServiceProvider.SetOnlineStatusResponse.InterceptOtherData otherData;

            /**
             * RightsRecommend reads the same zx_act_main_part key into a field of the same name.
             */
            @SerializedName("zx_act_main_part")
            public String zxActMainPart;

            /** 是否收车 红包相关. */
            @SerializedName("is_reward")
            public int is_reward;

            /** 收车领取红包的相关. */
            @SerializedName("rights_recommend")
            public ArrayList<
                            OnlineStateServiceProvider.SetOnlineStatusResponse.RightsRecommend>
                    rightsRecommend;

            /** 红包相关 领取红包背景上部. */
            @SerializedName("top_image_url")
            public String top_image_url;

            /** 红包相关 领取红包背景下部. */
            @SerializedName("bottom_image_url")
            public String red_envelopes_image_url;

            /**
             * Reuses the dialog service's DialogInfo model for the hook_info object.
             */
            @SerializedName("hook_info")
            public DialogServiceProvider.DialogInfo hookInfo;

            /** 收车按钮点击事件. */
            public DialogServiceProvider.ButtonClickCallback btnClickCallback;

            /**
             * Runtime-retained marker for the type field; the compiler does not restrict the
             * values, so any int read from JSON is stored as it is, including values outside 0 to
             * 5.
             */
            @Retention(RetentionPolicy.RUNTIME)
            public @interface InterceptType {
                int TYPE_0 = 0;

                int TYPE_1 = 1;

                int TYPE_2 = 2;

                int TYPE_3 = 3;

                int TYPE_4 = 4;

                int TYPE_5 = 5;
            }
        }

        /**
         * Reached through InterceptData.otherData from the other_data key; desLocation holds a
         * nested coordinate object.
         */
        public class InterceptOtherData implements Serializable {

            @SerializedName("interveneName")
            public String interveneName;

            @SerializedName("displayType")
            public int displayType;

            /**
             * The JSON key is biz_code, and the field is named faceBizCode.
             */
            @SerializedName("biz_code")
            public int faceBizCode;

            /**
             * Uses the same face_session key that SetOnlineStatusData maps to its own faceSession.
             */
            @SerializedName("face_session")
            public String faceSession;

            @SerializedName("interrupt_url")
            public String interruptUrl;

            @SerializedName("desLocation")
            public OnlineStateServiceProvider.SetOnlineStatusResponse.DesLocation desLocation;
        }

        /**
         * The remind_data payload; its keys are camelCase, unlike the snake_case keys used in most
         * of this response.
         */
        public class OffInterveneData implements Serializable {
            /** 弹框标题. */
            @SerializedName("title")
            public String title;

            @SerializedName("leftButton")
            public String leftButton;

            @SerializedName("interveneName")
            public String interveneName;

            @SerializedName("displayType")
            public int displayType;

            @SerializedName("content")
            public String content;

            @SerializedName("rightButton")
            public String rightButton;

            @SerializedName("desLocation")
            public OnlineStateServiceProvider.SetOnlineStatusResponse.DesLocation desLocation;

            @SerializedName("imageUrl")
            public String imageUrl;
        }

        /**
         * The auth_data payload of SetOnlineStatusResponse.
         */
        public class SetOnlineStatusData implements Serializable {
            /**
             * A value that need_verify can be compared against; need_verify itself is 0 when the
             * key is absent, not this constant.
             */
            public static final int DEFAULT_NEED_VERIFY = 1;
            /**
             * Same version rule as the outer response; this is the only nested class here that
             * declares one.
             */
            private static final long serialVersionUID = 1L;
            /** 是否需要人脸验证. */
            @SerializedName("need_verify")
            public int need_verify;

            /** 弹框显示内容. */
            @SerializedName("msg")
            public String dialog_msg;

            /** 弹框左侧按钮. */
            @SerializedName("btn_left")
            public String btn_left;

            /** 弹框右侧按钮. */
            @SerializedName("btn_right")
            public String btn_right;

            @SerializedName("face_session")
            public String faceSession;

            /**
             * left_url and right_url sit next to btn_left and btn_right and are read from keys of
             * the same names.
             */
            @SerializedName("left_url")
            public String left_url;

            @SerializedName("right_url")
            public String right_url;

            public String phone;
        }

        /**
         * Mapped from JSON by Gson and also Parcelable. Only the nine fields written in
         * writeToParcel survive a parcel round trip.
         */
        public static class RightsRecommend implements Parcelable {
            /**
             * Android rebuilds instances through this static CREATOR; both overrides hand off to
             * the helper methods below.
             */
            public static final Creator<OnlineStateServiceProvider.SetOnlineStatusResponse.RightsRecommend>
                    CREATOR = new Creator<OnlineStateServiceProvider.SetOnlineStatusResponse.RightsRecommend>() {
                        @Override
                        public OnlineStateServiceProvider.SetOnlineStatusResponse.RightsRecommend
                        createFromParcel(Parcel in) {
                            return createRecommend(in);
                        }

                        @Override
                        public OnlineStateServiceProvider.SetOnlineStatusResponse.RightsRecommend[]
                        newArray(int size) {
                            return createRecommendArray(size);
                        }

                        // Goes through the protected Parcel constructor, which only code in this
                        // nested type can reach here.
                        public OnlineStateServiceProvider.SetOnlineStatusResponse.RightsRecommend
                        createRecommend(Parcel in) {
                            return new OnlineStateServiceProvider.SetOnlineStatusResponse
                                    .RightsRecommend(in);
                        }

                        // Returns an array of the given size whose slots are all null.
                        public OnlineStateServiceProvider.SetOnlineStatusResponse.RightsRecommend[]
                        createRecommendArray(int size) {
                            return new OnlineStateServiceProvider.SetOnlineStatusResponse
                                    .RightsRecommend[size];
                        }
                    };

            /** H5 卡片地址. */
            @SerializedName("h5_card_link")
            public String displayH5Url;

            /** H5 卡片显示比例. */
            @SerializedName("h5_display_ratio")
            public float h5DisplayRatio;

            /**
             * Filled from activity_id.
             */
            @SerializedName("activity_id")
            public String id;

            // Not written to the parcel.
            @SerializedName("log_data")
            public HashMap<String, Object> logData;

            /**
             * image maps to pic_url and, on the next field, link maps to to_page_link.
             */
            @SerializedName("image")
            public String pic_url;

            @SerializedName("link")
            public String to_page_link;

            @SerializedName("title")
            public String title;

            @SerializedName("content")
            public String content;

            @SerializedName("type")
            public String type;

            @SerializedName("zx_act_main_part")
            public String zxActMainPart;

            /**
             * Reads fields in exactly the order writeToParcel writes them. A new parcelled field
             * must go in the same position in both methods, or later reads shift. logData stays
             * null after unparcelling.
             */
            protected RightsRecommend(Parcel in) {
                displayH5Url = in.readString();
                // The float comes second; moving it without moving the matching write would make
                // readFloat and readString consume each other's bytes.
                h5DisplayRatio = in.readFloat();
                id = in.readString();
                pic_url = in.readString();
                to_page_link = in.readString();
                title = in.readString();
                content = in.readString();
                type = in.readString();
                zxActMainPart = in.readString();
            }

            /**
             * 0 means the parcel carries no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The flags argument i is not used; every field is written the same way whatever the
             * flags.
             */
            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(displayH5Url);
                parcel.writeFloat(h5DisplayRatio);
                parcel.writeString(id);
                parcel.writeString(pic_url);
                parcel.writeString(to_page_link);
                parcel.writeString(title);
                parcel.writeString(content);
                parcel.writeString(type);
                parcel.writeString(zxActMainPart);
            }
        }

        /**
         * Shared by InterceptOtherData and OffInterveneData; lat and lng are 0.0 when their keys
         * are missing.
         */
        public class DesLocation implements Serializable {
            @SerializedName("lat")
            public double lat;

            @SerializedName("lng")
            public double lng;
        }

        /**
         * The prompt_data payload of the outer response.
         */
        public class StartOffInterveneData implements Serializable {

            @SerializedName("left_url")
            public String leftUrl;

            @SerializedName("btn_left")
            public String btnLeft;

            @SerializedName("btn_right")
            public String btnRight;

            @SerializedName("msg")
            public String msg;

            @SerializedName("right_url")
            public String rightUrl;
        }

        /**
         * Sets errno from the caller and leaves every payload field null.
         */
        public SetOnlineStatusResponse(int errno, String errmsg) {
            this.errno = errno;
            this.errmsg = errmsg;
        }

        /**
         * Leaves errno at its default of -1.
         */
        public SetOnlineStatusResponse(String errmsg) {
            this.errmsg = errmsg;
        }
    }

    /**
     * Unlike SetOnlineStatusResponse, this class does not implement Serializable. is_online and
     * is_record_permission appear both at the top level and inside data, and the two copies are
     * filled separately.
     */
    class GetOnlineStatusResponse {

        @SerializedName("errno")
        public int errno = -1;

        @SerializedName("errmsg")
        public String errmsg;

        /**
         * An int, not a boolean; it is 0 when the key is absent.
         */
        @SerializedName("is_online")
        public int isOnline;

        @SerializedName("is_record_permission")
        public int isRecordPermission;

        @SerializedName("data")
        public GetOnlineStatusResponse.OnlineStatusData data;

        public GetOnlineStatusResponse(int errno, String errmsg) {
            this.errno = errno;
            this.errmsg = errmsg;
        }

        public GetOnlineStatusResponse(String errmsg) {
            this.errmsg = errmsg;
        }

        /**
         * Prints data through Object.toString, because OnlineStatusData declares no toString, so
         * only a class name and hash appear for it.
         */
        @Override
        public String toString() {
            return "GetOnlineStatusResponse{"
                    + "errno="
                    + errno
                    + ", errmsg='"
                    + errmsg
                    + '\''
                    + ", isOnline="
                    + isOnline
                    + ", isRecordPermission="
                    + isRecordPermission
                    + ", data="
                    + data
                    + '}';
        }

        public static class OnlineStatusData {

            @SerializedName("is_online")
            public int isOnline;

            @SerializedName("need_offline")
            public int needOffline;

            @SerializedName("is_record_permission")
            public int isRecordPermission;
        }
    }

    boolean isRecordPermitted();

    /**
     * Gives empty bodies for both bundle callbacks. Because BundleListener's defaults route
     * onStartOff and onEndOff into them, a subclass that overrides onBundleUpdated also receives
     * start-off events.
     */
    class BundleListenerAdapter implements BundleListener {

        @Override
        public void onStateChanged(boolean s, Bundle bundle) {}

        @Override
        public void onBundleUpdated(boolean forced, Bundle bundle) {}
    }

    /**
     * Adds nothing to BundleListenerAdapter.
     */
    class PlainBundleListenerAdapter extends OnlineStateServiceProvider.BundleListenerAdapter {}

    /**
     * Implementers only supply the two bundle callbacks; the inherited OnlineStateListener methods
     * already have defaults below.
     */
    @Service
    interface BundleListener extends OnlineStateListener {
        void onStateChanged(boolean state, Bundle bundle);

        void onBundleUpdated(boolean forced, Bundle bundle);

        // the start-off (online) and end-off (offline) of OnlineStateListener under this name's callbacks
        @Override
        default void onStartOff(boolean triggeredBySetOnline, Bundle extras) {
            // Example: onStartOff(true, b) becomes onBundleUpdated(true, b), so the parameter
            // named forced carries triggeredBySetOnline.
            onBundleUpdated(triggeredBySetOnline, extras);
        }

        @Override
        default void onEndOff(boolean triggeredBySetOnline, Bundle extras) {
            // Example: onEndOff(false, b) becomes onStateChanged(false, b), so state holds
            // triggeredBySetOnline, not whether the driver is online.
            onStateChanged(triggeredBySetOnline, extras);
        }
    }

    /**
     * Adds two callbacks on top of BundleListener; implementers still inherit the start-off and
     * end-off routing.
     */
    interface Toggle extends OnlineStateServiceProvider.BundleListener {

        void onOnlineChanged(boolean routeChanged);

        void onRecordChanged(boolean recordChanged);
    }

    /**
     * Declares nothing beyond Toggle.
     */
    interface ExtendedToggle extends OnlineStateServiceProvider.Toggle {}

    /**
     * Has no members.
     */
    interface OnlineStateMarker {}

    /**
     * Every callback a Toggle declares has an empty body here, directly or through
     * BundleListenerAdapter. A subclass overrides only what it uses and keeps the default routing.
     */
    class ToggleAdapter extends OnlineStateServiceProvider.BundleListenerAdapter implements OnlineStateServiceProvider.Toggle {

        @Override
        public void onOnlineChanged(boolean routeChanged) {}

        @Override
        public void onRecordChanged(boolean recordChanged) {}
    }

    /**
     * Adds nothing to ToggleAdapter.
     */
    class DefaultToggleAdapter extends OnlineStateServiceProvider.ToggleAdapter {}

    /**
     * Adds no members to BundleListener.
     */
    interface BundleListenerMarker extends OnlineStateServiceProvider.BundleListener {}

    /**
     * A getter and setter pair for one flag, returned by getStatusToggle.
     */
    interface BooleanSwitch {
        void setFlag(boolean on);

        boolean getFlag();
    }

    /** 接单开关的场景配置. */
    class SceneConfig {
        /**
         * Package-private; outside code reads these through the getters. The type annotations
         * document the expected constants but do not restrict the value.
         */
        @OnlineStateServiceProvider.CategoryType int category;

        @OnlineStateServiceProvider.SceneType int scene;

        boolean enabled;

        boolean strict;

        boolean visible;

        boolean forced;

        /**
         * Defaults: disabled, category 0, scene 0, not strict, visible, not forced. Every factory
         * below starts from these values.
         */
        public SceneConfig() {
            this.enabled = false;
            this.category = OnlineStateServiceProvider.CategoryType.CATEGORY_0;
            this.scene = OnlineStateServiceProvider.SceneType.SCENE_0;
            this.strict = false;
            this.visible = true;
            this.forced = false;
        }

        // Copies everything except the forced flag.
        public SceneConfig(SceneConfig copy) {
            // copy must not be null; forced is left false, so a copy of a forced config is not
            // forced.
            this.enabled = copy.enabled;
            this.category = copy.category;
            this.scene = copy.scene;
            this.strict = copy.strict;
            this.visible = copy.visible;
        }

        /**
         * strict and forced are left at Java's default false, and visible is set to true, matching
         * the no-argument constructor.
         */
        public SceneConfig(
                boolean enabled,
                @OnlineStateServiceProvider.CategoryType int category,
                @OnlineStateServiceProvider.SceneType int scene) {
            this.enabled = enabled;
            this.category = category;
            this.scene = scene;
            this.visible = true;
        }

        /**
         * Gives enabled true, category 1, scene 1; strict false, visible true and forced false
         * come from the defaults.
         */
        public static OnlineStateServiceProvider.SceneConfig createPrimaryScene1() {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setEnabled(true)
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_1)
                    .setScene(OnlineStateServiceProvider.SceneType.SCENE_1);
        }

        /**
         * Gives strict true, category 1, scene 21, and leaves enabled false.
         */
        public static OnlineStateServiceProvider.SceneConfig createStrictScene21() {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setStrict(true)
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_1)
                    .setScene(OnlineStateServiceProvider.SceneType.SCENE_21);
        }

        /**
         * Not enabled: only category 1 and scene 12 differ from the defaults.
         */
        public static OnlineStateServiceProvider.SceneConfig createScene12() {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_1)
                    .setScene(OnlineStateServiceProvider.SceneType.SCENE_12);
        }

        /**
         * Accepts any scene under category 4 and builds the same values as createCategory4Scene.
         */
        public static OnlineStateServiceProvider.SceneConfig createScene(
                @OnlineStateServiceProvider.SceneType int scene) {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_4)
                    .setScene(scene);
        }

        /**
         * Category 1, scene 22, and not enabled.
         */
        public static OnlineStateServiceProvider.SceneConfig createScene22() {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_1)
                    .setScene(OnlineStateServiceProvider.SceneType.SCENE_22);
        }

        /**
         * Enabled, category 1, scene 3.
         */
        public static OnlineStateServiceProvider.SceneConfig createScene3() {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setEnabled(true)
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_1)
                    .setScene(OnlineStateServiceProvider.SceneType.SCENE_3);
        }

        /**
         * Builds the same values as createOtherCategory3Scene for the same scene.
         */
        public static OnlineStateServiceProvider.SceneConfig createCategory3Scene(
                @OnlineStateServiceProvider.SceneType int scene) {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_3)
                    .setScene(scene);
        }

        public static OnlineStateServiceProvider.SceneConfig createOtherCategory3Scene(
                @OnlineStateServiceProvider.SceneType int scene) {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_3)
                    .setScene(scene);
        }

        /**
         * visible false, category 1, scene 20, and not enabled.
         */
        public static OnlineStateServiceProvider.SceneConfig createHiddenScene20() {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setVisible(false)
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_1)
                    .setScene(OnlineStateServiceProvider.SceneType.SCENE_20);
        }

        /**
         * Enabled, category 1, scene 4.
         */
        public static OnlineStateServiceProvider.SceneConfig createScene4() {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setEnabled(true)
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_1)
                    .setScene(OnlineStateServiceProvider.SceneType.SCENE_4);
        }

        public static OnlineStateServiceProvider.SceneConfig createCategory4Scene(
                @OnlineStateServiceProvider.SceneType int scene) {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_4)
                    .setScene(scene);
        }

        /**
         * Category 2 with the given scene and every other field at its default.
         */
        public static OnlineStateServiceProvider.SceneConfig createCategory2Scene(
                @OnlineStateServiceProvider.SceneType int scene) {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_2)
                    .setScene(scene);
        }

        /**
         * Category 0 with the given scene, so the result differs from the no-argument constructor
         * only when scene is not 0.
         */
        public static OnlineStateServiceProvider.SceneConfig createCategory0Scene(
                @OnlineStateServiceProvider.SceneType int scene) {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_0)
                    .setScene(scene);
        }

        /**
         * Category 1, scene 13, not enabled.
         */
        public static OnlineStateServiceProvider.SceneConfig createScene13() {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_1)
                    .setScene(OnlineStateServiceProvider.SceneType.SCENE_13);
        }

        /**
         * Builds the same values as createFallback: category 1, scene 0, not enabled.
         */
        public static OnlineStateServiceProvider.SceneConfig createDefault() {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_1)
                    .setScene(OnlineStateServiceProvider.SceneType.SCENE_0);
        }

        public static OnlineStateServiceProvider.SceneConfig createFallback() {
            return new OnlineStateServiceProvider.SceneConfig()
                    .setCategory(OnlineStateServiceProvider.CategoryType.CATEGORY_1)
                    .setScene(OnlineStateServiceProvider.SceneType.SCENE_0);
        }

        /**
         * Returns a new object and leaves config untouched. For example,
         * createForced(createScene4()) gives enabled true, category 1, scene 4 and forced true.
         */
        public static OnlineStateServiceProvider.SceneConfig createForced(
                OnlineStateServiceProvider.SceneConfig config) {
            return new OnlineStateServiceProvider.SceneConfig(config).setForced(true);
        }

        /**
         * Builds the same values as createInvisibleCopy: defaults with visible false.
         */
        public static OnlineStateServiceProvider.SceneConfig createInvisible() {
            return new OnlineStateServiceProvider.SceneConfig().setVisible(false);
        }

        public static OnlineStateServiceProvider.SceneConfig createInvisibleCopy() {
            return new OnlineStateServiceProvider.SceneConfig().setVisible(false);
        }

        /**
         * Each setter changes this instance and returns it, so the factories can chain calls. A
         * config that is shared and then changed is seen changed by every holder.
         */
        public OnlineStateServiceProvider.SceneConfig setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public OnlineStateServiceProvider.SceneConfig setCategory(
                @OnlineStateServiceProvider.CategoryType int category) {
            this.category = category;
            return this;
        }

        public OnlineStateServiceProvider.SceneConfig setScene(
                @OnlineStateServiceProvider.SceneType int scene) {
            this.scene = scene;
            return this;
        }

        public OnlineStateServiceProvider.SceneConfig setStrict(boolean strict) {
            this.strict = strict;
            return this;
        }

        public OnlineStateServiceProvider.SceneConfig setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public OnlineStateServiceProvider.SceneConfig setForced(boolean forced) {
            this.forced = forced;
            return this;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Returns the raw int with no annotation, so callers compare it against the CategoryType
         * constants themselves.
         */
        public int getCategory() {
            return category;
        }

        public int getScene() {
            return scene;
        }

        public boolean isStrict() {
            return strict;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isForced() {
            return forced;
        }

        /**
         * The driver discards the trip's end and stops taking orders: a scene that is not enabled.
         */
        public static OnlineStateServiceProvider.SceneConfig createDiscardScene() {
            return new OnlineStateServiceProvider.SceneConfig();
        }
    }

    /**
     * 是否符合给定的场景.
     *
     * @param scene the scene
     * @return the boolean
     */
    boolean isMatching(Object scene);

    /**
     * 获取当前的场景配置.
     *
     * @return the scene config
     */
    OnlineStateServiceProvider.SceneConfig getSceneConfig();

    /**
     * 匹配给定的场景配置.
     *
     * @param scene the scene config
     * @return the boolean
     */
    boolean matchesScene(OnlineStateServiceProvider.SceneConfig scene);

    void reset();

    /**
     * Five category values, 0 to 4, held as int constants rather than an enum.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface CategoryType {
        int CATEGORY_0 = 0;

        int CATEGORY_1 = 1;

        int CATEGORY_2 = 2;

        int CATEGORY_3 = 3;

        int CATEGORY_4 = 4;
    }

    /**
     * Nineteen scene values that are not contiguous: 0 to 4, 12 to 15 without 16 and 17, 18 to 22,
     * and 95 to 99.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface SceneType {
        int SCENE_0 = 0;

        int SCENE_1 = 1;

        int SCENE_2 = 2;

        int SCENE_3 = 3;

        int SCENE_4 = 4;

        int SCENE_12 = 12;

        int SCENE_13 = 13;

        int SCENE_14 = 14;

        int SCENE_15 = 15;

        int SCENE_18 = 18;

        int SCENE_19 = 19;

        int SCENE_20 = 20;

        int SCENE_21 = 21;

        int SCENE_22 = 22;

        int SCENE_95 = 95;

        int SCENE_96 = 96;

        int SCENE_97 = 97;

        int SCENE_98 = 98;

        int SCENE_99 = 99;
    }

    /**
     * Interface fields are implicitly public static final; both constants are plain string keys.
     */
    String endOffDialog = "endOffDialog";

    String recordProtocolFlag = "recordProtocolFlag";

    /**
     * Told when the driver goes online (start-off) and offline (end-off).
     */
    interface OnlineStateListener {

        /**
         * BundleListener supplies default bodies for both methods, so only a direct implementer of
         * OnlineStateListener must write them.
         */
        void onStartOff(boolean triggeredBySetOnline, Bundle extras);

        void onEndOff(boolean triggeredBySetOnline, Bundle extras);
    }
}
