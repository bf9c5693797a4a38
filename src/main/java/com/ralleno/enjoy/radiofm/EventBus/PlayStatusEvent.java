/*
 * Carries one integer play status as an event value with no setter.
 */
package com.ralleno.enjoy.radiofm.EventBus;

public class PlayStatusEvent {

    public int getStatus() {
        return status;
    }

    private int status;

    public PlayStatusEvent(int status) {
        this.status = status;
    }
}
