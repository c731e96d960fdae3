/*
 * Holds the end-of-trip safety check reply in fields mapped by Gson's SerializedName to the
 * server's keys. The Java names can change freely, but each annotation string must match its JSON
 * key.
 */
package com.peltelin.driver.order_serving.tripend.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The server's safety checks at the end of a trip: a face check the driver must pass before going on.
 */
public class SoterDetail {

    /**
     * Gson leaves this null when the reply has no face key, so readers check it first.
     */
    @SerializedName("face")
    public Face face;

    public static class Face {
        /** 4: the driver must verify the face (or open the guide page) before going on. */
        @SerializedName("status")
        public int status;
        @SerializedName("guide_page")
        public String guidePage;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("biz_code")
        public int bizCode;
        @SerializedName("face_session")
        public String faceSession;
        /** Milliseconds after which the page goes on by itself; under 1000, never. */
        @SerializedName("auto_jump_in")
        public long autoJumpIn;
    }
}
