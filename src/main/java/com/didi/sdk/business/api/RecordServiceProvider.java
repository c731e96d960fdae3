/*
 * Defines the contract of a recording service that is looked up through a registry entry
 * annotation, together with the types its callers exchange with it. A caller obtains a provider,
 * either directly or through requestProvider and its callback. It then drives recording through a
 * task with a begin/end/cancel/reset lifecycle or through operations that accept status callbacks
 * and event listeners. Errors are reported through the EventReporter overloads. Settings come from
 * AudioRecordConfig, which Gson parses from JSON on a worker thread or which is built with fixed
 * defaults. Popup placement is described by an immutable PopupPosition, assembled by its builder
 * from a gravity, a point, a mode and a reference rectangle.
 */
package com.didi.sdk.business.api;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/**
 * 录音服务提供者。
 */
@com.didichuxing.foundation.registry.annotation.Entry
public interface RecordServiceProvider {

    /**
     * 录音任务抽象。
     */
    abstract class AbstractRecordTask {
        /**
         * Holds whatever was passed to the one-argument constructor and is protected, so
         * subclasses read it directly; it is null when the no-argument constructor was used.
         */
        protected Cache.CacheStore statusCallback;

        /**
         * Leaves statusCallback null, so subclasses created this way must not assume a callback
         * exists.
         */
        public AbstractRecordTask() {
        }

        public AbstractRecordTask(Cache.CacheStore callback) {
            statusCallback = callback;
        }

        /**
         * Returns the stored reference as is, which can be null.
         */
        public Cache.CacheStore getStatusCallback() {
            return statusCallback;
        }

        /**
         * 判断当前任务是否已准备好。
         * @return 是否已准备好
         */
        public abstract boolean isReady();

        /**
         * 启动录音任务。
         */
        public abstract void begin();

        /**
         * 结束录音任务
         */
        public abstract void end();

        /**
         * 取消录音任务
         */
        public abstract void cancel();

        /**
         * 判断录音任务是否已经结束
         * @return {@code true}表示已结束
         */
        public abstract boolean isFinished();

        /**
         * 重置录音任务，使其能够再次开始新的录音。
         */
        public abstract void reset();
    }

    /**
     * 事件上报器
     */
    interface EventReporter {

        /**
         * 上报错误码
         * @param error 错误码
         */
        void report(int error);

        /**
         * 同{@link #report(int)}，除了记录错误码还指定了二级事件
         * @param secondary 二级事件
         */
        void report(int error, String secondary);

        /**
         * 同{@link #report(int, String)}，除了记录错误码和二级事件还能指定额外信息
         * @param secondary 二级事件
         * @param extra 附加信息
         */
        void report(int error, String secondary, String extra);

        /**
         * 同{@link #report(int, String, String)}，除了记录错误码、二级事件和附加信息还可以指定异常信息
         * @param secondary 二级事件
         * @param extra 附加信息
         * @param exception 异常信息
         */
        void report(int error, String secondary, String extra, String exception);
    }

    /**
     * 录音服务状态监听器接口
     */
    interface StatusCallback {
        /**
         * 录音服务状态改变
         * @param status 当前的状态
         */
        void onStatus(int status);
    }

    /**
     * 录音操作接口抽象。
     */
    interface RecordOperations {

        /**
         * 开始或启动录音
         */
        void start();

        /**
         * 暂停录音
         */
        void pause();

        /**
         * 恢复录音
         */
        void resume();

        /**
         * 判断录音服务是否准备好操作
         * @return {@code true}表示可以开始录音
         */
        boolean isActive();

        /**
         * 注册录音监听器
         * @param callback 回调
         */
        void addStatusCallback(StatusCallback callback);

        /**
         * 注册录音回调事件监听器
         * @param listener 回调事件
         */
        void addEventListener(RecordEventListener listener);

        /**
         * 移除录音监听器
         * @param callback 回调
         */
        void removeStatusCallback(StatusCallback callback);

        /**
         * 移除录音回调事件监听器
         * @param listener 回调事件
         */
        void removeEventListener(RecordEventListener listener);
    }

    /**
     * 录音相关的状态码常量。
     */
    interface RecordCodes {
        /**
         * Each CODE_n equals n, so the twenty codes form the contiguous range 1 to 20.
         */
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
        int CODE_12 = 12;
        int CODE_13 = 13;
        int CODE_14 = 14;
        int CODE_15 = 15;
        int CODE_16 = 16;
        int CODE_17 = 17;
        int CODE_18 = 18;
        int CODE_19 = 19;
        int CODE_20 = 20;

        /**
         * Mixes String and int constants, and many names share a value; for example VALUE_2 and
         * VALUE_7 are both "6". A comparison by value therefore cannot tell such names apart, and
         * a String constant never equals an int constant with the same digits.
         */
        interface StringCodes {
            String VALUE_1 = "5";
            String VALUE_2 = "6";
            String VALUE_3 = "1";
            int VALUE_4 = 1;
            int VALUE_5 = 2;
            String VALUE_6 = "3";
            String VALUE_7 = "6";
            String VALUE_8 = "2";
            String VALUE_9 = "0";
            String VALUE_10 = "1";
            String VALUE_11 = "1";
            String VALUE_12 = "2";
            String VALUE_13 = "3";
            String VALUE_14 = "0";
            String VALUE_15 = "1";
            String VALUE_16 = "0";
            String VALUE_17 = "5";
            String VALUE_18 = "2";
            String VALUE_19 = "1";
            String VALUE_20 = "2";
            String VALUE_21 = "7";
            String VALUE_22 = "0";
            String VALUE_23 = "0";
            String VALUE_24 = "4";
            String VALUE_25 = "7";
            String VALUE_26 = "4";
            String VALUE_27 = "3";
            String VALUE_28 = "2";
            String VALUE_29 = "4";
            String VALUE_30 = "6";
            String VALUE_31 = "0";
            String VALUE_32 = "2";
            String VALUE_33 = "1";
            String VALUE_34 = "1";
            String VALUE_35 = "11";
            int VALUE_36 = -1;
            String VALUE_37 = "1";
            String VALUE_38 = "4";
            int VALUE_39 = 1;
            String VALUE_40 = "0";
            String VALUE_41 = "9";
            String VALUE_42 = "1";
            String VALUE_43 = "2";
            String VALUE_44 = "5";
            String VALUE_45 = "2";
            String VALUE_46 = "1";
            String VALUE_47 = "10";
            String VALUE_48 = "4";
            String VALUE_49 = "3";
            String VALUE_50 = "1";
            String VALUE_51 = "3";
            String VALUE_52 = "3";
            String VALUE_53 = "1";
            String VALUE_54 = "8";
            String VALUE_55 = "1";
            /**
             * From VALUE_58 to VALUE_65 the int values run consecutively from 0 to 7.
             */
            int VALUE_56 = 3;
            int VALUE_57 = 4;
            int VALUE_58 = 0;
            int VALUE_59 = 1;
            int VALUE_60 = 2;
            int VALUE_61 = 3;
            int VALUE_62 = 4;
            int VALUE_63 = 5;
            int VALUE_64 = 6;
            int VALUE_65 = 7;
        }
    }

    /**
     * 录音事件监听器
     */
    interface RecordEventListener {

        /**
         * 录音开始
         */
        void onStart();

        /**
         * 录音结束
         */
        void onStop();

        /**
         * 录音暂停
         */
        void onPause();

        /**
         * 录音恢复
         */
        void onResume();
    }

    /**
     * 录音扩展事件监听器
     */
    interface ExtendedRecordEventListener extends RecordEventListener {
    }

    /**
     * 录音配置信息，由JSON解析得到。
     */
    class AudioRecordConfig {
        @SerializedName("upload_url")
        private String mUploadUrl;
        @SerializedName("max_retry")
        private int mMaxUploadRetry;
        @SerializedName("max_save_day")
        private int mAudioExpiredDay;
        /**
         * 录制的音频段长度
         */
        @SerializedName("auto_split_length")
        private int mAudioSegmentLen;

        /**
         * 行程进行中逻辑段长度
         */
        @SerializedName("guard_travel_split_length")
        private int mGuardTravelTimeSplit;

        /**
         * 录音敏感词上传的地址
         */
        @SerializedName("sensitive_words_upload_url")
        private String mSensitiveWordsUploadUrl;

        /**
         * Stored in seconds; callers read it in milliseconds through getGrantPermisTimeoutMillis.
         */
        @SerializedName("microphone_no_response_time")
        private int mGrantPermisTimeout;

        @SerializedName("prolonged_duration")
        private int mProlongedRecordTime;

        @SerializedName("prolonged_duration2")
        private int mProlongedRecordTime2;

        /**
         * Parsed from a nested JSON object; it stays null when the key is absent and is not filled
         * by createDefault.
         */
        @SerializedName("microphone_block")
        private MicrophoneBlock mMicrophoneBlock;

        /**
         * These defaults apply only through createDefault. A config parsed by fromJson2 keeps Java
         * defaults (0 or null) for any missing key, so an absent max_retry yields 0 rather than 5.
         */
        public static final int DEFAULT_GRANT_TIMEOUT_SECONDS = 180;
        public static final int DEFAULT_MAX_RETRY = 5;
        public static final int DEFAULT_MAX_PROLONGED_SECONDS = 1800;
        public static final int DEFAULT_PROLONGED_SECONDS = 600;
        public static final int MILLIS_PER_SECOND = 1000;
        private static final int DEFAULT_EXPIRED_DAYS = 14;
        private static final int DEFAULT_SEGMENT_LENGTH = 5;
        private static final int DEFAULT_GUARD_SPLIT_LENGTH = 30;

        /**
         * Sets the segment length to 5, expiry to 14 days, guard split to 30, retries to 5, grant
         * timeout to 180 seconds and prolonged time to 600 seconds, with both URLs null.
         * prolonged_duration2 stays 0, so getProlongedRecordTime2Millis returns 0, and the
         * microphone block stays null.
         */
        public static AudioRecordConfig createDefault() {
            AudioRecordConfig defaultInstance = new AudioRecordConfig();
            defaultInstance.setAudioSegmentLen(DEFAULT_SEGMENT_LENGTH);
            defaultInstance.setAudioExpiredDay(DEFAULT_EXPIRED_DAYS);
            defaultInstance.setGuardTravelTimeSplit(DEFAULT_GUARD_SPLIT_LENGTH);
            defaultInstance.setMaxUploadRetry(DEFAULT_MAX_RETRY);
            defaultInstance.setGrantPermisTimeout(DEFAULT_GRANT_TIMEOUT_SECONDS);
            defaultInstance.setProlongedRecordTime(DEFAULT_PROLONGED_SECONDS);
            defaultInstance.setUploadUrl(null);
            defaultInstance.setSensitiveWordsUploadUrl(null);
            return defaultInstance;
        }

        /**
         * <p>不能在主线程调用该方法，该方法会抛出异常。</p>
         *
         * @param jsonStr 字符串
         * @return {@link AudioRecordConfig}，解析失败时为null
         * @throws IllegalStateException If invoked in UI-thread.
         * @throws NullPointerException  If jsonStr is empty.
         */
        public static AudioRecordConfig fromJson2(String jsonStr)
                throws NullPointerException, JsonParseException {
            // Looper.myLooper() returns the calling thread's looper or null, so the call throws
            // only on the main thread; worker threads with or without a looper pass.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw new IllegalStateException(
                        "Failed to create AudioRecordConfig instance, shouldn't be invoke in main-thread.");
            }
            // TextUtils.isEmpty is true for both null and "", and either case raises
            // NullPointerException before any parsing.
            if (TextUtils.isEmpty(jsonStr)) {
                throw new NullPointerException("Failed to create AudioRecordConfig instance, because of empty jsonStr.");
            }

            AudioRecordConfig mAudioRecordConfig = null;
            try {
                // Parse errors are caught and logged, so malformed JSON reaches the caller as a
                // null result rather than as the declared JsonParseException.
                mAudioRecordConfig = new Gson().fromJson(jsonStr, AudioRecordConfig.class);
            } catch (JsonParseException e) {
                Log.w("AudioRecordConfig", "Failed to parse AudioRecordConfig.", e);
            }

            // Callers must handle null here, which covers parse failure; a successful parse
            // returns a config whose absent keys hold 0 or null.
            return mAudioRecordConfig;
        }

        public String getUploadUrl() {
            return mUploadUrl;
        }

        public void setUploadUrl(String mUploadUrl) {
            this.mUploadUrl = mUploadUrl;
        }

        public int getMaxUploadRetry() {
            return mMaxUploadRetry;
        }

        public void setMaxUploadRetry(int mMaxUploadRetry) {
            this.mMaxUploadRetry = mMaxUploadRetry;
        }

        public int getAudioExpiredDay() {
            return mAudioExpiredDay;
        }

        public void setAudioExpiredDay(int mAudioExpiredDay) {
            this.mAudioExpiredDay = mAudioExpiredDay;
        }

        public int getAudioSegmentLen() {
            return mAudioSegmentLen;
        }

        public void setAudioSegmentLen(int mAudioSegmentLen) {
            this.mAudioSegmentLen = mAudioSegmentLen;
        }

        public void setGuardTravelTimeSplit(int split) {
            mGuardTravelTimeSplit = split;
        }

        public int getGuardTravelTimeSplit() {
            return mGuardTravelTimeSplit;
        }

        public String getSensitiveWordsUploadUrl() {
            return mSensitiveWordsUploadUrl;
        }

        public void setSensitiveWordsUploadUrl(String mSensitiveWordsUploadUrl) {
            this.mSensitiveWordsUploadUrl = mSensitiveWordsUploadUrl;
        }

        /**
         * Converts seconds with int arithmetic; for example 180 becomes 180000. A value above
         * 2147483 seconds overflows int.
         */
        public int getGrantPermisTimeoutMillis() {
            return mGrantPermisTimeout * MILLIS_PER_SECOND;
        }

        public void setGrantPermisTimeout(int grantPermisTimeout) {
            mGrantPermisTimeout = grantPermisTimeout;
        }

        public int getProlongedRecordTimeMillis() {
            return mProlongedRecordTime * MILLIS_PER_SECOND;
        }

        public void setProlongedRecordTime(int prolongedRecordTime) {
            mProlongedRecordTime = prolongedRecordTime;
        }

        /**
         * Follows the same seconds-to-milliseconds rule as the other duration getters; with the
         * createDefault value of 0 it returns 0.
         */
        public int getProlongedRecordTime2Millis() {
            return mProlongedRecordTime2 * MILLIS_PER_SECOND;
        }

        public void setProlongedRecordTime2(int prolongedRecordTime2) {
            mProlongedRecordTime2 = prolongedRecordTime2;
        }

        public MicrophoneBlock getMicrophoneBlock() {
            return mMicrophoneBlock;
        }

        public void setMicrophoneBlock(MicrophoneBlock microphoneBlock) {
            mMicrophoneBlock = microphoneBlock;
        }

        /**
         * Lists most fields for logging; the guard split length and the second prolonged duration
         * are not included.
         */
        @Override
        public String toString() {
            return "AudioRecordConfig{" +
                    "mUploadUrl='" + mUploadUrl + '\'' +
                    ", mMaxUploadRetry=" + mMaxUploadRetry +
                    ", mAudioExpiredDay=" + mAudioExpiredDay +
                    ", mAudioSegmentLen=" + mAudioSegmentLen +
                    ", mSensitiveWordsUploadUrl=" + mSensitiveWordsUploadUrl +
                    ", mGrantPermisTimeout=" + mGrantPermisTimeout +
                    ", mProlongedRecordTime=" + mProlongedRecordTime +
                    ", mMicrophoneBlock=" + mMicrophoneBlock +
                    "}";
        }

        /**
         * Serializable so it can travel in an Intent or Bundle; Gson fills it from the
         * microphone_block object.
         */
        public static class MicrophoneBlock implements Serializable {
            @SerializedName("text")
            private String mText;

            @SerializedName("tts")
            private String mTts;

            /**
             * An int array parsed from a JSON array; it stays null when time_arr is absent.
             */
            @SerializedName("time_arr")
            private int[] mTimeArr;

            @SerializedName("flag")
            private int mFlag;

            public String getText() {
                return mText;
            }

            public void setText(String text) {
                mText = text;
            }

            public String getTts() {
                return mTts;
            }

            public void setTts(String tts) {
                mTts = tts;
            }

            /**
             * Returns the stored array itself, so changes made by a caller are visible to this
             * block and to anything else holding it.
             */
            public int[] getTimeArr() {
                return mTimeArr;
            }

            public void setTimeArr(int[] timeArr) {
                mTimeArr = timeArr;
            }

            public int getFlag() {
                return mFlag;
            }

            public void setFlag(int flag) {
                mFlag = flag;
            }

            @Override
            public String toString() {
                return "MicrophoneBlock{" +
                        "mText=" + mText +
                        ", mTts=" + mTts +
                        ", mTitmeArr=" + Arrays.toString(mTimeArr) +
                        ", mFlag=" + mFlag +
                        "}";
            }
        }
    }

    /**
     * 录音入口，外面可以调用该方法去启动录音
     * @param activity activity
     * @param recordId 录音ID
     */
    void startRecord(Activity activity, String recordId);

    /**
     * 获取录音配置信息
     *
     * @return {@link AudioRecordConfig}
     */
    AudioRecordConfig getAudioRecordConfig();

    /**
     * 获取用于录音操作的对象。
     *
     * @return {@link RecordOperations}
     */
    RecordOperations getRecordOperations();

    /**
     * 获取录音任务
     *
     * @return {@link AbstractRecordTask}
     */
    AbstractRecordTask getRecordTask();

    /**
     * 获取录音界面辅助接口
     *
     * @return {@link ActivityRecordHelper}
     */
    ActivityRecordHelper getActivityRecordHelper();

    /**
     * 获取事件上报器
     *
     * @return {@link EventReporter}
     */
    EventReporter getEventReporter();

    /**
     * 录音是否活跃
     * @return {@code true}表示开启了录音
     */
    boolean isRecording();

    /**
     * 获取录音服务状态
     *
     * @return {@link com.didi.sdk.business.api.serving.state.ServingStatus}
     */
    com.didi.sdk.business.api.serving.state.ServingStatus getServing();

    /**
     * 释放该录音服务提供者。
     */
    void release();

    /**
     * 异步请求录音服务提供者。
     * @param callback callback
     */
    void requestProvider(ProviderCallback callback);

    /**
     * 录音服务提供者的获取回调。
     */
    interface ProviderCallback {

        /**
         * The only callback in this interface is for success, so a caller of requestProvider gets
         * no notification when no provider is delivered.
         */
        void onSuccess(RecordServiceProvider provider);
    }

    /**
     * 录音相关的界面显示辅助接口。
     */
    interface ActivityRecordHelper {

        /**
         * 在activity中显示录音悬浮框弹窗
         * @param activity activity
         */
        void showPopup(Activity activity, PopupPosition popupPosition);

        /**
         * Activity已创建
         * @param activity activity
         */
        void onActivityCreated(Activity activity);

        /**
         * Activity被销毁
         * @param activity activity
         */
        void onActivityDestroyed(Activity activity);

        /**
         * 录音弹窗定位信息
         */
        final class PopupPosition {
            /**
             * Set once in the constructor; only the builder can call that constructor because it
             * is private.
             */
            private final int gravity;

            private final int x;

            private final int y;

            /**
             * Not final, unlike the other fields, but no setter exists, so it keeps the builder's
             * value.
             */
            private int mode;

            private final Rect activeRegion;

            /**
             * Both special values are negative, so they cannot clash with android.view.Gravity
             * flag combinations, which are non-negative.
             */
            public static final int GRAVITY_AUTO = -1;

            public static final int GRAVITY_NONE = -2;

            /**
             * 请使用{@link PopupPositionBuilder}创建
             *
             * @param gravity The gravity of Popup
             * @param x The X of Popup
             * @param y The Y of Popup
             * @param activeRegion The active region of Popup
             */
            private PopupPosition(int gravity, int x, int y, int mode, Rect activeRegion) {
                // Stores the rectangle by reference, so later changes to that Rect, including the
                // builder's shared screen rectangle, show through getActiveRegion.
                this.gravity = gravity;
                this.x = x;
                this.y = y;
                this.mode = mode;
                this.activeRegion = activeRegion;
            }

            public int getGravity() {
                return gravity;
            }

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public int getMode() {
                return mode;
            }

            public Rect getActiveRegion() {
                return activeRegion;
            }

            @Override
            public String toString() {
                return "LocationProvider{"
                        + "mGravity=" + gravity
                        + ", mX=" + x
                        + ", mY=" + y
                        + ", mMode=" + mode
                        + ", mActiveRegion=" + activeRegion + "}";
            }

            /**
             * Location provider type
             */
            @Retention(RetentionPolicy.SOURCE)
            public @interface SourceOnlyMarker {
            }

            public static class PopupPositionBuilder {
                /**
                 * Computed once when the builder class is initialised, so it keeps the display
                 * size of that moment and does not follow later rotation or resizing.
                 */
                private static final Rect SCREEN_RECT;

                static {
                    // Resources.getSystem() uses system-wide display metrics, not those of a
                    // particular Activity or window.
                    DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                    SCREEN_RECT = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
                }

                /**
                 * Used when neither setGravity nor setAutoGravity is called, which places the
                 * popup at the bottom, end-side corner.
                 */
                private int gravity = Gravity.BOTTOM | Gravity.END; // default gravity

                private int x;

                private int y;

                private int mode;

                private Rect activeRegion;

                /**
                 * The parameter carries a source-retained marker annotation, which exists only at
                 * compile time and has no effect at run time.
                 */
                @Deprecated
                public PopupPositionBuilder setGravity(@PopupPosition.SourceOnlyMarker int gravity) {
                    this.gravity = gravity;
                    return this;
                }

                /**
                 * mode = {@link #GRAVITY_AUTO}
                 *
                 * @param x The location X for the popup
                 * @param y The location Y for the popup
                 * @return this builder
                 */
                public PopupPositionBuilder setPosition(int x, int y) {
                    // Stores GRAVITY_AUTO in mode, not in gravity; gravity keeps its default or
                    // whatever was set earlier.
                    return setPositionAndMode(x, y, GRAVITY_AUTO);
                }

                /**
                 * Overwrites x, y and mode together; a later setPosition call resets mode to
                 * GRAVITY_AUTO.
                 */
                public PopupPositionBuilder setPositionAndMode(int x, int y, int mode) {
                    this.x = x;
                    this.y = y;
                    this.mode = mode;
                    return this;
                }

                /**
                 * 设定弹窗定位参照的区域
                 * @param activeRegion 参照区域
                 * @return this builder
                 */
                public PopupPositionBuilder setActiveRegion(Rect activeRegion) {
                    this.activeRegion = activeRegion;
                    return this;
                }

                /**
                 * Passes the shared static rectangle rather than a copy, so nothing should mutate
                 * the Rect returned by getActiveRegion afterwards.
                 */
                public PopupPositionBuilder useScreenRegion() {
                    return setActiveRegion(SCREEN_RECT);
                }

                /**
                 * Build LocationProvider
                 *
                 * @return {@link PopupPosition}
                 */
                public PopupPosition build() {
                    // Java assertions are usually disabled at run time, and then a null
                    // activeRegion goes into the PopupPosition; calling setActiveRegion,
                    // useScreenRegion or setAutoGravity first avoids that.
                    assert activeRegion != null;
                    return new PopupPosition(gravity, x, y, mode, activeRegion);
                }

                /**
                 * The popup takes the side of the screen its position is nearer to, within the
                 * region set, else within the whole screen.
                 */
                public PopupPositionBuilder setAutoGravity() {
                    // Order matters: a region set before this call is kept, while a
                    // setActiveRegion call after it replaces the screen copy made here.
                    this.gravity = GRAVITY_AUTO;
                    if (activeRegion == null) {
                        // Copies SCREEN_RECT, so this rectangle can be changed without affecting
                        // the shared one used by useScreenRegion.
                        activeRegion = new Rect(SCREEN_RECT);
                    }
                    return this;
                }
            }
        }

    }

}
