/*
 * Integer codes for app update states. Negative values are failure reasons and positive values are
 * stages from waiting through installing.
 */
package com.peltelin.driver.other.upgrade;

/**
 * App更新状态
 *
 */
public final class UpdateState {
    /**
     * 更新失败
     */
    public static final int STATE_FAILED = -1;
    /**
     * 取消下载
     */
    public static final int STATE_CANCELLED = -2;
    /**
     * 网络错误
     */
    public static final int STATE_NETWORK_ERROR = -3;
    /**
     * 文件错误
     */
    public static final int STATE_FILE_ERROR = -4;
    /**
     * 网络请求失败
     */
    public static final int STATE_HTTP_ERROR = -5;
    /**
     * 网络超时
     */
    public static final int STATE_TIMEOUT = -6;
    /**
     * 校验文件失败
     */
    public static final int STATE_VERIFY_FAILED = -7;
    /**
     * 存储空间不足
     */
    public static final int STATE_NO_STORAGE = -8;
    /**
     * 无效的URL
     */
    public static final int STATE_INVALID_URL = -9;
    /**
     * 未知错误
     */
    public static final int STATE_UNKNOWN_ERROR = -10;

    /**
     * 更新中
     */
    public static final int STATE_DOWNLOADING = 1;
    /**
     * 暂停更新
     */
    public static final int STATE_PAUSED = 2;
    /**
     * 等待下载
     */
    public static final int STATE_WAITING = 3;
    /**
     * 下载完成
     */
    public static final int STATE_DOWNLOADED = 4;
    /**
     * 安装中
     */
    public static final int STATE_INSTALLING = 5;

    /**
     * Private so that the class only holds constants and cannot be instantiated.
     */
    private UpdateState() {
    }
}
