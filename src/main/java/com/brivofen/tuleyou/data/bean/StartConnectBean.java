package com.brivofen.tuleyou.data.bean;

/**
 * The computer a stream connects to; the TV home screen only holds a field of it.
 */
public class StartConnectBean {
}
