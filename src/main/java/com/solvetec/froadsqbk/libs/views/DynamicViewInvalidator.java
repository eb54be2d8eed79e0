/*
 * Runnable that asks a DynamicView to redraw, so a redraw can be posted to a handler.
 */
package com.solvetec.froadsqbk.libs.views;

class DynamicViewInvalidator implements Runnable {
    final DynamicView view;

    DynamicViewInvalidator(DynamicView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
