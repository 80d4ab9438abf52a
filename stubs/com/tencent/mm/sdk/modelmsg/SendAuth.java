// Stand-in for the WeChat SDK's SendAuth (com.tencent.mm.sdk.modelmsg, the old package name).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

	private SendAuth() {
	}

	/**
	 * A login authorization request.
	 */
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
