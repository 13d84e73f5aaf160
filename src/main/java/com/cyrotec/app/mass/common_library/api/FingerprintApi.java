/*
 * Declares a POST request to the upfingerprint.json path that holds one fingerprint string, set in
 * the constructor, and whose reply is read as a YmtResponse.
 */
package com.cyrotec.app.mass.common_library.api;

import com.cyrotec.app.fetchers.api.Post;
import com.cyrotec.app.mass.common_library.CommonLibraryRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

public class FingerprintApi {
	@Post(a = "uc/common/user/upfingerprint.json")
	public static class FingerprintUploadReqest extends CommonLibraryRequest<YmtResponse> {
		public FingerprintUploadReqest(String fingerprint){
			this.fingerprint = fingerprint;
		}
		String fingerprint;
	}
}
