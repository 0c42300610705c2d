/*
 * Reads the .lrc lyrics file that sits next to a media file and turns each timed line into an
 * LrcLine holding a time in milliseconds and its text. parseLrc fills the lines list, getLines
 * returns it, and parseTimestamp converts each time tag. Nothing here clears the list, so calling
 * parseLrc twice appends the lines of both files.
 */
package com.brabenor.wpt.wptnative.report;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LrcParser {

	private List<LrcLine> lines = new ArrayList<LrcLine>(); 
	private LrcLine currentLine;

	// 获取歌词内容
	public String parseLrc(String url) {
		StringBuilder sb = new StringBuilder();

		File file = new File(url.substring(0, url.lastIndexOf("."))
				+ ".lrc");

		try {
			FileInputStream in = new FileInputStream(file);
			InputStreamReader inReader = new InputStreamReader(in, "UTF-8");
			BufferedReader bufReader = new BufferedReader(inReader);
			String line = null;
			while ((line = bufReader.readLine()) != null) {
				// Artist, title, author and album tags are skipped wherever they appear in the
				// line.
				if (line.indexOf("[ar:") != -1 || line.indexOf("[ti:") != -1
						|| line.indexOf("[by:") != -1
						|| line.indexOf("[al:") != -1) {
					// 跳过歌曲信息标签
				} else if (!(TextUtils.isEmpty(line))) {
					try {
						line = new String(line.getBytes("UTF-8"), "UTF-8");
						// For "[00:12.34][01:02.50]Hello" this gives ["00:12.34", "01:02.50",
						// "Hello"]. Every element except the last is a time, and each time adds
						// its own LrcLine with the shared text.
						String[] lineLrcs = line.replace("[", "").split("]");
						for (int i = 0; i < lineLrcs.length - 1; i++) {
							int time = parseTimestamp(lineLrcs[i]);
							String text = lineLrcs[lineLrcs.length - 1].trim();
							if (!TextUtils.isEmpty(text)) {//将空字符串过滤
								currentLine = new LrcLine();
								currentLine.setTime(time);
								currentLine.setText(text);
								lines.add(currentLine);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			bufReader.close();
			inReader.close();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			sb.append("没有找到歌词文件！");
		} catch (IOException e) {
			e.printStackTrace();
			sb.append("无法读取歌词文件！");
		}

		return sb.toString();
	}

	public List<LrcLine> getLines() {
		return lines;
	}

	// 时间戳转milliseconds
	public int parseTimestamp(String time) {
		int result = 0;
		time = time.replace(":", ".");
		time = time.replace(".", "@");
		String[] times = time.split("@");
		try {
			result =
			Integer.parseInt(times[0]) * 60 * 1000 // 分
					+ Integer.parseInt(times[1]) * 1000 // 秒
					+ Integer.parseInt(times[2]) * 10; // 毫秒
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * An inner class, so each instance belongs to a parser. index stays 0 unless setIndex is
	 * called, and time is null until setTime is called.
	 */
	public class LrcLine {

		private int index = 0;
		private Integer time;
		private String text;

		public String getText() {
			return text;
		}

		public void setTime(int time) {
			this.time = time;
		}

		public void setText(String text) {
			this.text = text;
		}

		public Integer getTime() {
			return time;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}
}
