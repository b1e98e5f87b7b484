/*
 * Serializable base type for the payload a Msg carries.
 */
package com.dalnetra.app.request;

import java.io.Serializable;

public abstract class AbsContent implements Serializable {
    private static final long serialVersionUID = 1L;

}
