/*
 * Stand-in for the Aliyun OSS Android SDK v1 TokenGenerator: signs one request from its method,
 * Content-MD5, content type, date, OSS headers and resource.
 */
package com.aliyun.mbaas.oss.model;

public interface TokenGenerator {
	String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
