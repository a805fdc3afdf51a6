package services;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Play services measurement configuration: whether measurement is switched off,
 * and which feature flags are on (for every app id alike).
 */
public class AnalyticsConfig {
    public boolean disabled;
    public final Set<String> enabledFlags = new HashSet<>();

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isEnabled(String appId, String flag) {
        return enabledFlags.contains(flag);
    }
}
