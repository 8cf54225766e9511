/*
 * Has no fields or methods, so Gson maps nothing into it.
 */
package com.brivofen.tuleyou.data.bean;

public class StartConnectBean {
}
