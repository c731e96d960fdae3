/*
 * Stand-in for the one-key report SDK's fixed report parameters: who reports (app, device,
 * driver) and where (platform, channel, city), built once per report.
 */
package com.didi.sdk.keyreport.reportparameter.input;

public class FixInfo {

    public final String appVersion;
    public final String sceneId;
    public final String deviceId;
    public final String userName;
    public final String phone;
    public final String userId;
    public final String roleType;
    public final String platform;
    public final String channelCode;
    public final String cityId;
    public final String accessKey;

    private FixInfo(Builder b) {
        appVersion = b.appVersion;
        sceneId = b.sceneId;
        deviceId = b.deviceId;
        userName = b.userName;
        phone = b.phone;
        userId = b.userId;
        roleType = b.roleType;
        platform = b.platform;
        channelCode = b.channelCode;
        cityId = b.cityId;
        accessKey = b.accessKey;
    }

    public static class Builder {

        private String appVersion;
        private String sceneId;
        private String deviceId;
        private String userName;
        private String phone;
        private String userId;
        private String roleType;
        private String platform;
        private String channelCode;
        private String cityId;
        private String accessKey;

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setRoleType(String roleType) {
            this.roleType = roleType;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setChannelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public Builder setCityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setAccessKey(String accessKey) {
            this.accessKey = accessKey;
            return this;
        }

        public FixInfo build() {
            return new FixInfo(this);
        }
    }
}
