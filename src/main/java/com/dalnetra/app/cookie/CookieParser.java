/*
 * Hands out one lazily created, stateless parser instance; getInstance builds it on the first call
 * and returns the same object afterwards.
 */
package com.dalnetra.app.cookie;

import java.util.List;

public class CookieParser {
    private static CookieParser INSTANCE;

    private CookieParser() {
    }

    public static CookieParser getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CookieParser();
        }
        return INSTANCE;
    }

    public List<Cookie> parse(List<String> cookies) {
      return null;
    }
}
