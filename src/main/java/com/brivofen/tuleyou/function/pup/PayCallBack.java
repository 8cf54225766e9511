package com.brivofen.tuleyou.function.pup;

/**
 * Receives the product picked in the pay popup.
 */
public interface PayCallBack {
    void call(int num, String price, String id);
}
