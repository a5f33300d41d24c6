package com.calratra.photorecover.event;

/**
 * Posted by WXPayEntryActivity when WeChat reports a paid order; the pay screens then ask the
 * server for the order state.
 */
public class PaySuccessEvent {
}
