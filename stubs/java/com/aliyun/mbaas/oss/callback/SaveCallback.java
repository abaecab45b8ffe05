/*
 * Stand-in for the Aliyun OSS Android SDK v1 SaveCallback: what an upload in the background
 * reports, each call naming the object key.
 */
package com.aliyun.mbaas.oss.callback;

import com.aliyun.mbaas.oss.model.OSSException;

public interface SaveCallback {
	void onProgress(String objectKey, int byteCount, int totalSize);

	void onFailure(String objectKey, OSSException ossException);

	void onSuccess(String objectKey);
}
