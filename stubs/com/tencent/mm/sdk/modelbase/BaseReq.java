// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase, the old package name).
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq {
}
