/*
 * Stand-in for the Aliyun OSS Android SDK v1 OSSFile: one object of a bucket. Here an upload in
 * the background copies the local file to <folder>/<object key>, where the folder is the system
 * property dratetia.oss.dir, else "oss" in the app's files folder (or in java.io.tmpdir before
 * OSSClient has a context). The request is signed with the global TokenGenerator as the SDK would.
 */
package com.aliyun.mbaas.oss.storage;

import android.content.Context;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.model.TokenGenerator;
import com.aliyun.mbaas.oss.util.OSSLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OSSFile {
	private final OSSBucket bucket;
	private final String objectKey;
	private String uploadFilePath;
	private String contentType;

	public OSSFile(OSSBucket bucket, String objectKey) {
		this.bucket = bucket;
		this.objectKey = objectKey;
	}

	public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
		if (filePath == null || !new File(filePath).isFile()) {
			throw new FileNotFoundException(filePath);
		}
		this.uploadFilePath = filePath;
		this.contentType = contentType;
	}

	public void uploadInBackground(final SaveCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					upload(callback);
					callback.onSuccess(objectKey);
				} catch (Exception e) {
					callback.onFailure(objectKey, new OSSException("upload of " + objectKey + " failed", e));
				}
			}
		}, "oss-upload").start();
	}

	private void upload(SaveCallback callback) throws Exception {
		if (uploadFilePath == null) {
			throw new FileNotFoundException("no upload file set");
		}
		TokenGenerator generator = OSSClient.getTokenGenerator();
		if (generator != null) {
			SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
			String token = generator.generateToken("PUT", "", contentType, rfc822.format(new Date()), "",
					"/" + bucket.getBucketName() + "/" + objectKey);
			// The SDK sends this signed PUT to the bucket's host; here the token only goes to the
			// log, and the bucket's host id and ACL are never read.
			OSSLog.logD("PUT " + bucket.getBucketName() + "/" + objectKey + " Authorization: " + token);
		}
		File source = new File(uploadFilePath);
		File target = new File(folder(), objectKey);
		target.getParentFile().mkdirs();
		int total = (int) source.length();
		int done = 0;
		byte[] buffer = new byte[8192];
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					done += n;
					callback.onProgress(objectKey, done, total);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	private static File folder() {
		String dir = System.getProperty("dratetia.oss.dir");
		if (dir != null && dir.length() > 0) {
			return new File(dir);
		}
		Context context = OSSClient.getApplicationContext();
		if (context != null) {
			return new File(context.getFilesDir(), "oss");
		}
		return new File(System.getProperty("java.io.tmpdir"), "oss");
	}
}
