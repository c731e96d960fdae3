/*
 * Parses a registration-result push body with Gson, asks the home repository to reload home data
 * with argument 2 whatever the body holds, and returns the message.
 */
package com.peltelin.driver.msg.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.peltelin.driver.home.HomeRepository;
import com.peltelin.driver.msg.db.HomeMsg;

/**
 * 注册结果消息，解析后刷新首页数据
 */

public class RegisterResultHomeMsg extends HomeMsg {

    public static RegisterResultHomeMsg parse(String rawBody) throws JsonSyntaxException {
        RegisterResultHomeMsg msg = new Gson().fromJson(rawBody, RegisterResultHomeMsg.class);
        HomeRepository.INSTANCE.requestHomeData(2);
        return msg;
    }
}
