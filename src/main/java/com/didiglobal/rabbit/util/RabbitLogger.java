/*
 * Sends messages to one shared logger with the tag and message joined by two spaces. The variants
 * with arguments format the message using String.format, which throws if the pattern does not
 * match the arguments.
 */
package com.didiglobal.rabbit.util;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class RabbitLogger {

    private static final Logger logger = LoggerFactory.getLogger("Rabbit", "Carrot_Log");

    public static void info(String tag, String msg) {
        logger.info(tag + "  " + msg);
    }

    public static void info(String tag,String msg, Object...args) {
        logger.info(tag + "  " + String.format(msg, args));
    }

    public static void error(String tag,String msg) {
        logger.error(tag + "  " + msg);
    }

    public static void error(String tag,String msg, Object...args) {
        logger.error(tag + "  " + String.format(msg, args));
    }
}
