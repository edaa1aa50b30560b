/*
 * Reads a whole stream as UTF-8 line by line and appends "\n" after each line, so "a\r\nb" becomes
 * "a\nb\n" and any non-empty result ends with a newline. An IOException is printed, and the text
 * read up to that point is returned. The stream is not closed here.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class TextReader {
	public static String readText(InputStream input) {
		InputStreamReader stream = null;
		try {
			stream = new InputStreamReader(input, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader buffer = new BufferedReader(stream);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
