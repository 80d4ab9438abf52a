// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi, the old package name).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
