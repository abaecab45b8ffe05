package com.dratetia.Ab.db;

import android.content.Context;

import com.dratetia.ruisilib.Contents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the drug-name database that ships in the assets (drugname.db3) at Contents.DB_PATH when it
 * is not there yet. A database already in place, with the names added to it since, stays.
 */
public class BaseSqlite {
	private Context mContext;
	private InputStream mInput;
	private OutputStream mOutput;

	public BaseSqlite(Context context) {
		mContext = context;
	}

	public void createDataBase() throws IOException {
		File dbFile = new File(Contents.DB_PATH + Contents.DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		mInput = mContext.getAssets().open(Contents.DB_NAME);
		File tmpFile = new File(dbFile.getPath() + ".tmp");
		mOutput = new FileOutputStream(tmpFile);
		byte[] buffer = new byte[8192];
		int length;
		while ((length = mInput.read(buffer)) > 0) {
			mOutput.write(buffer, 0, length);
		}
		mOutput.flush();
		if (!tmpFile.renameTo(dbFile)) {
			tmpFile.delete();
			throw new IOException("Cannot move " + tmpFile + " to " + dbFile);
		}
	}

	public void close() {
		try {
			if (mInput != null) {
				mInput.close();
			}
			if (mOutput != null) {
				mOutput.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
