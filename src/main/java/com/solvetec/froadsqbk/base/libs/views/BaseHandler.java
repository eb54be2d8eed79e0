/*
 * Handler subclass with only a no-argument constructor, used as the shared handler base type.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.os.Handler;

public class BaseHandler extends Handler {
    
    public BaseHandler() {
        super();
    }
    
}
