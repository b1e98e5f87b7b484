package com.dorsania.kpermissions;

import java.util.List;

/**
 * Called with the permissions a request ended with: all of them when granted, the refused ones
 * when denied.
 */
public interface Action {
    void onAction(List<String> permissions);
}
