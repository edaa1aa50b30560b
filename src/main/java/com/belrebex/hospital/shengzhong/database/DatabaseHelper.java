/*
 * Opens one SQLite database that is shared through the static db field, copying the file from
 * assets into the app's files directory the first time. Once db is set, later calls return it
 * whatever dbfile they pass. closeDatabase closes the handle and clears the field, so the next
 * open call reopens the file.
 */
package com.belrebex.hospital.shengzhong.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper {
	public static SQLiteDatabase db = null;

	/* 检查数据库是否存在，若不存在，则复制一时 */
	public static SQLiteDatabase openDatabase(String dbfile, Context context) {
		if (db != null) {
			return db;
		}
		String filesDir = context.getFilesDir().getPath();
		String databaseFilename = filesDir + "/";
		InputStream is;
		FileOutputStream fos;
		byte[] buffer;
		int count;
		try {
			File file = new File(databaseFilename + dbfile);
			// The copy happens only when the file is missing, so an existing database, including
			// rows written to it, is kept across launches.
			if (!file.exists()) {
				is = context.getResources().getAssets().open(dbfile);
				fos = new FileOutputStream(databaseFilename + dbfile);
				buffer = new byte[1024];
				count = 0;
				// read returns -1 at end of stream, so the loop copies in 1 KB chunks until then.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);

				}
				fos.close();
				is.close();
			}

			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename + dbfile,
					null);
			return db;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ee) {
			ee.printStackTrace();
		}
		// On an IO failure db stays null, so a later call tries the copy and open again.
		return null;
	}

	public static void closeDatabase() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
