/*
 * Receives a product choice as quantity, price text and product id. GmPayPopup always passes
 * quantity 1.
 */
package com.brivofen.tuleyou.function.pup;

public interface PayCallBack {
    void call(int num, String price, String id);
}
