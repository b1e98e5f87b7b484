/*
 * Callback contract: commit with a parameter map, or cancel without arguments.
 */
package com.dalnetra.app.order.callback;

import java.util.Map;

public interface DialogCallback {

    public void commitAction(Map<String, Object> params);

    public void cancelAction();
}
