/* Stand-in for the Aliyun OSS Android SDK v1 AccessControlList: the bucket permission. */
package com.aliyun.mbaas.oss.model;

public enum AccessControlList {
	PRIVATE
}
