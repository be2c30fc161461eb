// Stand-in for the start-up agreement SDK's ConfigMapLoader: the configuration map the start flow fills.
package com.ark.dict;

import java.util.HashMap;
import java.util.Map;

public final class ConfigMapLoader {
    private static final ConfigMapLoader INSTANCE = new ConfigMapLoader();
    private final Map<String, String> data = new HashMap<>();

    public static ConfigMapLoader getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getData() {
        return data;
    }
}
