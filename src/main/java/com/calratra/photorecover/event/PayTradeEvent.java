package com.calratra.photorecover.event;

/**
 * Posted by the pay screens once the server confirms the order, just before they close.
 */
public class PayTradeEvent {
    private final boolean success;

    public PayTradeEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
