/*
 * Pairs a text key with a count that starts at zero and can only be replaced through the setter.
 */
package com.gi.realbetisbalompie.data;

public class Counter {
    private String key;
    private Long count;

    public Counter(String key) {
        this.key = key;
        count = 0L;
    }

    public String getKey() {
        return key;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
