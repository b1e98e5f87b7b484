/* Stand-in for the Getui push SDK (a push service; not served by any registry): accepts the calls and delivers no pushes of its own; the app's GTIntentService subclass handles the messages handed to it. */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final String taskId;
    private final String payloadId;
    private final byte[] payload;

    public GTTransmitMessage(String taskId, String payloadId, byte[] payload) {
        this.taskId = taskId;
        this.payloadId = payloadId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
