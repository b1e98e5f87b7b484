/* Stand-in for the Getui push SDK (a push service; not served by any registry): accepts the calls and delivers no pushes of its own; the app's GTIntentService subclass handles the messages handed to it. */
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String taskId;
    private final String messageId;

    public GTNotificationMessage(String taskId, String messageId) {
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
