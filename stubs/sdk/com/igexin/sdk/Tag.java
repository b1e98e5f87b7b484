/* Stand-in for the Getui push SDK (a push service; not served by any registry): accepts the calls and delivers no pushes of its own; the app's GTIntentService subclass handles the messages handed to it. */
package com.igexin.sdk;

public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
