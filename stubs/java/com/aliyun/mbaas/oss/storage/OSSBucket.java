/* Stand-in for the Aliyun OSS Android SDK v1 OSSBucket: a bucket's name, permission and host. */
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.model.AccessControlList;

public class OSSBucket {
	private final String bucketName;
	private AccessControlList acl;
	private String hostId;

	public OSSBucket(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setBucketACL(AccessControlList acl) {
		this.acl = acl;
	}

	public void setBucketHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getBucketName() {
		return bucketName;
	}

	public AccessControlList getBucketACL() {
		return acl;
	}

	public String getBucketHostId() {
		return hostId;
	}
}
