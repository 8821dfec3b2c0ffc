/*
 * Callback with one no-argument method, onComplete, that returns nothing.
 */
package ru.calvirix.fourpictures;

public interface OnSuccessCallback {
    void onComplete();
}
