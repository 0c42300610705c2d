/*
 * Cuts the time range from startTime to endTime out of an audio file's AAC or MP3 track and writes
 * it to a new file that can be played on its own. MediaExtractor finds the track, seeks to the
 * sync sample before the start and then returns compressed samples one by one. Each AAC sample
 * gets a 7-byte ADTS header built by writeAdtsHeader, while MP3 samples are copied unchanged. All
 * state is local to the one static call.
 */
package com.brabenor.wpt.wptnative.report;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用MediaExtractor截取音频片段
 */
public class AudioExtractor {

	/**
	 * ADTS header length without a CRC: byte 1 (0xF1) sets the protection-absent bit, so no CRC
	 * bytes follow.
	 */
	static private int adtsHeaderSize = 7;

	//参数：packetLen帧总长度（含adts头）
	//profile：aac profile
	//freqIdx：采样率索引，例如freq=44100->freqIdx=4
	//chanCfg：声道个数
	private static void writeAdtsHeader(byte[] packet, int packetLen, int profile, int freqIdx, int chanCfg) {

		packet[0] = (byte) 0xFF;
		packet[1] = (byte) 0xF1;
		// Subtraction binds tighter than shift, so this is (profile - 1) << 6, since ADTS stores
		// the object type minus one. With profile 2, freqIdx 4 and 2 channels the byte is 64 + 16
		// + 0 = 0x50. The top channel bit goes here and the low two bits go into byte 3.
		packet[2] = (byte) ((profile - 1 << 6) + (freqIdx << 2) + (chanCfg >> 2));
		// packetLen is a 13-bit field spread over bytes 3 to 5, so it must stay below 8192. For
		// packetLen 378 the top two bits are 0, byte 4 is 378 >> 3 = 47, and byte 5 is (2 << 5) +
		// 0x1F = 95.
		packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
		packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
		packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
		// The 0x1F in byte 5 and 0xFC here set the buffer fullness to all ones and store the
		// raw-block count as zero, meaning one block per frame.
		packet[6] = (byte) 0xFC;
	}

	//参数：inpath输入文件路径
	//outpath输出文件路径
	//startime开始时间（毫秒）
	//endTime结束时间（毫秒）
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean extractAudioSegment(String inPath, String outPath, int startTime, int endTime) {

		MediaExtractor extractor = null;
		BufferedOutputStream fos = null;
		try {
			String mime = null;
			// These defaults (sample-rate index 4, 2 channels, profile 2) are only read for AAC
			// tracks, and an AAC track overwrites them.
			int frequency = 4;
			int channelCount = 2;
			int audioTrack = -1;
			int profile = 2;

			extractor = new MediaExtractor();
			extractor.setDataSource(inPath);

			// 查找音频轨并获取一些信息
			for (int index = 0; index < extractor.getTrackCount(); index++) {

				MediaFormat trackFormat = extractor.getTrackFormat(index);
				mime = trackFormat.getString(MediaFormat.KEY_MIME);

				if (mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {

					// 获取aac文件信息
					Map<Integer, Integer> sampleMap = new HashMap<>();
					// Maps a sample rate in Hz to its ADTS index; get returns null for any rate
					// not listed here.
					sampleMap.put(96000, 0);
					sampleMap.put(88200, 1);
					sampleMap.put(64000, 2);
					sampleMap.put(48000, 3);
					sampleMap.put(44100, 4);
					sampleMap.put(32000, 5);
					sampleMap.put(24000, 6);
					sampleMap.put(22050, 7);
					sampleMap.put(16000, 8);
					sampleMap.put(12000, 9);
					sampleMap.put(11025, 10);
					sampleMap.put(8000, 11);

					profile = trackFormat.getInteger(MediaFormat.KEY_PROFILE);
					frequency = sampleMap.get(trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE));
					channelCount = trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

					audioTrack = index;
				}
				else if (mime.equals(MediaFormat.MIMETYPE_AUDIO_MPEG)) {
					audioTrack = index;
				}
			}

			if (audioTrack < 0) {
				return false;
			}

			extractor.selectTrack(audioTrack);
			// mime is read again because the loop leaves it holding the last track's type, which
			// may not be the chosen track.
			mime = extractor.getTrackFormat(audioTrack).getString(MediaFormat.KEY_MIME);
			fos = new BufferedOutputStream(new FileOutputStream(outPath), 100 * 1024);

			// Each compressed sample must fit in this 100 KiB buffer.
			int maxBufferSize = 100 * 1024;

			// Milliseconds become microseconds in int arithmetic, so startTime and endTime must
			// stay below about 2,147,483 ms for the products to fit.
			int endTimeUs = endTime * 1000;
			// Seeking to the previous sync sample lets the output start on a decodable frame,
			// which can be a little before startTime.
			extractor.seekTo(startTime * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
			long sampleTime;

			// 从输入文件中读取数据 -> 添加头部 -> 输出到新的文件
			while (true) {

				ByteBuffer inputBuffer = ByteBuffer.allocate(maxBufferSize);
				int chunkSize = extractor.readSampleData(inputBuffer, 0);
				sampleTime = extractor.getSampleTime();

				// The second test covers the first, so reading continues while sampleTime <
				// endTimeUs + 1,000,000, up to one second past endTime. With endTime 5000, a
				// sample at 5.9 s is written and one at 6.0 s stops the loop. At end of stream
				// getSampleTime returns -1, which passes this test, so the chunkSize check below
				// ends the loop.
				if ((sampleTime <= endTimeUs) || (sampleTime - endTimeUs < 1000 * 1000)) {

					if (chunkSize <= 0) {
						break;
					}

					byte[] chunkBuffer = null;

					if (mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {
						chunkBuffer = new byte[adtsHeaderSize + chunkSize];
						writeAdtsHeader(chunkBuffer, adtsHeaderSize + chunkSize, profile, frequency, channelCount);
						// Copies the sample bytes into the space after the header.
						inputBuffer.get(chunkBuffer, adtsHeaderSize, chunkSize);
					}
					else if (mime.equals(MediaFormat.MIMETYPE_AUDIO_MPEG)) {
						chunkBuffer = new byte[chunkSize];
						inputBuffer.get(chunkBuffer, 0, chunkSize);
					}
					fos.write(chunkBuffer);

					// Moves to the next sample; without this the same sample would be read
					// forever.
					extractor.advance();
				}
				else {
					break;
				}
			}
			// The finally block runs before this value is returned, so the output is flushed and
			// closed first.
			return true;
		}
		catch (IOException exception) {
			exception.printStackTrace();
		}
		finally {
			if (extractor != null) {
				extractor.release();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}
}
