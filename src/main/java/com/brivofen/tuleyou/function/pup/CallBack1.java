/*
 * Single-method callback that hands one value of type T to its receiver, as InputPopup does with
 * the entered text.
 */
package com.brivofen.tuleyou.function.pup;

public interface CallBack1<T> {
    void call(T t);
}
