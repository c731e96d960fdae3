package com.didiglobal.rabbit.trans.pb;

/**
 * A message that came in on the push channel, as the channel hands it to rabbit. Nothing in the
 * build reads its content.
 */
public final class PushMsg {
}
