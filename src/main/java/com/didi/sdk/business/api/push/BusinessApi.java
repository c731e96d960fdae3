/*
 * Declares the push service contract that callers reach through ServiceRegistry, which
 * BusinessApiFacade queries with this interface's class; the ServiceInterface marker tags it for
 * that registry. It groups lifecycle and connection controls, paired register and unregister calls
 * for several listener and receiver kinds, and four send variants that each return a BigInteger.
 * Through the facade, every method becomes a no-op, false or null when no implementation is found.
 */
package com.didi.sdk.business.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.dpush.DPushListener;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didi.sdk.tpush.TPushListener;
import com.didichuxing.foundation.service.ServiceMarkers;
import com.squareup.wire.Message;

import java.math.BigInteger;

/**
 * 推送API
 */
@ServiceMarkers.ServiceInterface
public interface BusinessApi {

    /**
     * Integer constants whose names only repeat their values, grouped by blank lines by number of
     * digits. The names carry no meaning of their own, so their use sites are the only guide, and
     * changing a value without renaming it would make the name wrong.
     */
    interface Codes {

        int CODE_0 = 0;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;

        int CODE_13 = 13;
        int CODE_22 = 22;
        int CODE_35 = 35;
        int CODE_54 = 54;
        int CODE_111 = 111;

        int CODE_202 = 202;
        int CODE_301 = 301;
        int CODE_303 = 303;

        /**
         * Four-digit group. Each value must stay unique within Codes, since a duplicate would make
         * two names indistinguishable wherever a code is compared.
         */
        int CODE_2000 = 2000;
        int CODE_2001 = 2001;
        int CODE_2002 = 2002;
        int CODE_2050 = 2050;
        int CODE_2051 = 2051;
        int CODE_2060 = 2060;
        int CODE_2070 = 2070;
        int CODE_2071 = 2071;
        int CODE_2072 = 2072;
        int CODE_2073 = 2073;
        int CODE_2074 = 2074;
        int CODE_2075 = 2075;
        int CODE_2076 = 2076;
        int CODE_2089 = 2089;
    }

    // facade interfaces

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 注销
     */
    void release();

    /**
     * 开始
     */
    void start();

    /**
     * 设置是否启用
     */
    void setEnabled(boolean enabled);

    /**
     * 重置
     */
    void reset();

    /**
     * 是否已准备就绪
     */
    boolean isReady();

    /**
     * Unlike its neighbours it has no doc comment. The facade forwards it only when an
     * implementation exists and otherwise ignores the call.
     */
    void flush();

    /**
     * 设置调试模式
     */
    void setDebug(boolean debug);

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 返回连接状态
     */
    boolean isConnected();

    /**
     * 释放资源
     */
    void dispose();

    /**
     * 停止
     */
    void stop();

    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复
     */
    void resume();

    /**
     * 刷新
     */
    void refresh();

    /**
     * Through the facade this answers false whenever no implementation was found, so false alone
     * does not show that an implementation reported itself unavailable.
     */
    boolean isAvailable();

    /**
     * 注册DPUSH
     */
    void registerDpushCallback(DPushListener callback);

    /**
     * 注销DPUSH
     */
    void unregisterDpushCallback(DPushListener callback);

    /**
     * 注册业务
     */
    void registerBusinessCallback(CommonDiPushListener callback);

    /**
     * 注销业务
     */
    void unregisterBusinessCallback(CommonDiPushListener callback);

    /**
     * 注册监听器
     */
    void registerListener(DmcDiPushListener<?> listener);

    /**
     * 注销监听器
     */
    void unregisterListener(DmcDiPushListener<?> listener);

    /**
     * 注册TPUSH
     */
    void registerTpushCallback(TPushListener callback);

    /**
     * 注销TPUSH
     */
    void unregisterTpushCallback(TPushListener callback);

    /**
     * 添加命令
     */
    void addCommand(OnStartPushListener command);

    /**
     * 移除命令
     */
    void removeCommand(OnStartPushListener command);

    /**
     * 注册广播
     */
    void registerReceiver(BroadcastReceiver receiver);

    /**
     * 注销广播
     */
    void unregisterReceiver(BroadcastReceiver receiver);

    /**
     * 发送业务消息
     */
    BigInteger send(MsgType tag, Message requestBuilder);

    /**
     * 发送业务消息
     */
    BigInteger sendMessage(int messageID, Message requestBuilder);

    /**
     * 发送二进制业务消息
     */
    BigInteger sendBinaryMessage(int messageID, BinaryMsg requestBuilder);

    /**
     * 发送byte
     *
     * @param tag 消息tag
     * @param bytes 要发送的数据
     */
    BigInteger sendBytes(int tag, byte[] bytes);

    /**
     * 获取指定名称的值
     */
    String getValue(Context context, String name);

    /**
     * 设置Token
     */
    void setToken(String token);

    /**
     * 处理Intent.
     */
    void handleIntent(Intent intent);

}
