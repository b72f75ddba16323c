package com.fenrilio.helper.init;

/**
 * The states the library's stored code can be in.
 */
public enum InitState {
    primary("1"),
    secondary("2");

    private final String value;

    InitState(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
