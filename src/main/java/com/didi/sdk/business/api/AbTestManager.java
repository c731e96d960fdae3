/*
 * A singleton wrapper over the remote toggles for A/B tests. Each getTest call does a new toggle
 * lookup and caches nothing here.
 */
package com.didi.sdk.business.api;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloToggle;

/**
 * The A/B tests the modules read (served by the remote toggles): whether a test is on for this
 * driver, and its parameters.
 */
public final class AbTestManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AbTestManager INSTANCE = new AbTestManager();

    private AbTestManager() {
    }

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    public AbTest getTest(String name) {
        return new AbTest(Apollo.getToggle(name));
    }

    public static final class AbTest {

        private final ApolloToggle toggle;

        AbTest(ApolloToggle toggle) {
            this.toggle = toggle;
        }

        public boolean isOn() {
            // isOn and getResult both read the toggle captured when this AbTest was created.
            return toggle.allow();
        }

        /**
         * The test's parameters, or null when it has none.
         */
        public ApolloToggle.Experiment getResult() {
            return toggle.getExperiment();
        }
    }
}
