/*
 * Describes which hosts a connection may use and whether it is secure and allowed; EMPTY gives no
 * hosts, not secure, allowed.
 */
package com.didiglobal.rabbit.config;

import java.util.ArrayList;
import java.util.List;

public interface ConnectionOptions {

    ConnectionOptions EMPTY = new ConnectionOptions() {
        @Override
        public List<String> getHosts() {
            // Returns a new list on each call, so a caller adding hosts never changes the shared
            // EMPTY instance.
            return new ArrayList<String>();
        }

        @Override
        public boolean isSecure() {
            return false;
        }

        @Override
        public boolean isAllowed() {
            return true;
        }
    };

    List<String> getHosts();

    boolean isSecure();

    boolean isAllowed();
}
