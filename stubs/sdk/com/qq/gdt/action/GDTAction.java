/* Stand-in for the ad-action (conversion tracking) SDK's entry class (an ad service; not served by any registry): accepts the calls and reports nothing. */
package com.qq.gdt.action;

public final class GDTAction {
    private GDTAction() {
    }

    public static void logAction(String actionType) {
    }
}
