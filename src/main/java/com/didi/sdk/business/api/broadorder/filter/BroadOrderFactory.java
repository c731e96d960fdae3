/*
 * A mutable, chainable holder for broadcast-order filter values: type, level, subtype, scene, flag
 * and listen or route status codes. Each setter changes this object and returns it, so calls can
 * be chained. Fields are public, so they can also be written directly without setters.
 */
package com.didi.sdk.business.api.broadorder.filter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BroadOrderFactory implements BroadOrderHelper {

    /**
     * This initial 3 never survives create(), because create calls reset(), which sets type to 2.
     */
    public Integer type = 3;
    public Integer level;
    public Integer subtype;
    public Integer scene;
    public int flag = 0;

    private BroadOrderFactory() {

    }

    public static BroadOrderHelper create() {
        // A fresh object is reset at once; for example, create().getType() returns 2, getFlag()
        // returns 0, and getLevel(), getSubtype() and getScene() return null.
        return new BroadOrderFactory().reset();
    }

    /**
     * Reuses an existing helper by clearing it in place; a null argument throws
     * NullPointerException.
     */
    public static BroadOrderHelper reset(BroadOrderHelper factory) {
        return factory.reset();
    }


    @Override
    public Integer getType() {
        return type;
    }

    @Override
    public BroadOrderHelper setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public Integer getLevel() {
        return level;
    }

    @Override
    public BroadOrderHelper setLevel(@Digit int level) {
        this.level = level;
        return this;
    }

    @Override
    public Integer getSubtype() {
        return subtype;
    }

    @Override
    public BroadOrderHelper setSubtype(@Digit int subtype) {
        this.subtype = subtype;
        return this;
    }

    @Override
    public Integer getScene() {
        return scene;
    }

    @Override
    public BroadOrderHelper setScene(@Digit int scene) {
        this.scene = scene;
        return this;
    }

    @Override
    public Integer getFlag() {
        return flag;
    }

    @Override
    public BroadOrderHelper setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    @Override
    public BroadOrderHelper reset() {
        // Clears level, subtype and scene to null, not 0, so getters can tell "never set" apart
        // from a set 0; listenStatus, carpool, rtStatus and orderBizType are left as they were.
        this.type = 2;
        this.subtype = null;
        this.level = null;
        this.scene = null;
        this.flag = 0;
        return this;
    }

    /**
     * SOURCE retention means the annotation exists only as a marker on the parameters and cannot
     * be read at run time; its constants list the digits 0 through 9.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Digit {
        int ZERO = 0;
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
        int FIVE = 5;
        int SIX = 6;
        int SEVEN = 7;
        int EIGHT = 8;
        int NINE = 9;
    }

    public Integer listenStatus;
    public Integer carpool;
    public Integer rtStatus;
    public Integer orderBizType;

    @Override
    public Integer getListenStatus() {
        return listenStatus;
    }

    @Override
    public Integer getCarpool() {
        return carpool;
    }

    @Override
    public Integer getRtStatus() {
        return rtStatus;
    }

    @Override
    public Integer getOrderBizType() {
        return orderBizType;
    }

    /**
     * Stores the code in listenStatus, the field read back by getListenStatus.
     */
    @Override
    public BroadOrderHelper setCode(int code) {
        this.listenStatus = code;
        return this;
    }

    /**
     * Stores the value in rtStatus, read back through getRtStatus.
     */
    @Override
    public BroadOrderHelper setStatus(int status) {
        this.rtStatus = status;
        return this;
    }
}
