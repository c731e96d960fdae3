/*
 * Holds a record push as a list of commands, each a numeric command code with its data as a JSON
 * string.
 */
package com.didi.sdk.business.audiorecorder.push.model;

import java.util.List;

/**
 * The DMC record commands (16000): a list of commands, each with its JSON data.
 */
public class HhRecordMsg {

    public List<Command> commands;

    public static class Command {

        public long command;

        public String data;
    }
}
