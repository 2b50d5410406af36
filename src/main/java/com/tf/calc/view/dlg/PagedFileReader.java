package com.tf.calc.view.dlg;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * TEXTREADER
 */
public class PagedFileReader {
	private byte[] buffer;
	private List pages;
	private RandomAccessFile file;
	private long fileLength;
	private String charset = "EUC-KR";
	/** Length of the byte-order mark at the start of the file, skipped when block 0 is read. */
	private int bomLength;
	int blockSize = 64 * 1024;
	private int bufferLength;
	private static int lastIndex;
	private int lastPageIndex; // -1: 데이터 없음, 그 외: 마지막 페이지의 인덱스

	public PagedFileReader(RandomAccessFile randomFile) throws IOException {
		file = randomFile;
		fileLength = file.length();
		pages = new ArrayList();
		if (fileLength == 0) {
			lastPageIndex = -1; // 데이터는 하나도 없는 상태 
		} else {
			// Index of the last block, 0-based. With 64 KiB blocks, a 65536-byte file gives 1,
			// lowered to 0 because it divides exactly; a 65537-byte file gives 1.
			lastPageIndex = (int)(fileLength / blockSize); // 마지막 페이지의 0-based 인덱스
			if (fileLength % blockSize == 0) {
				lastPageIndex--;
			}
		}
		buffer = new byte[blockSize];
		detectCharset();
	}

	private void detectCharset() throws IOException {
		// Files shorter than three bytes keep the current charset.
		if (fileLength < 3) {
			return;
		}
		byte[] bom = new byte[3];
		file.seek(0);
		file.read(bom);
		// A UTF-16 byte-order mark selects the byte order it names, so that blocks after the first,
		// which have no mark, decode the same way. The mark itself is skipped.
		if (bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
			charset = "UTF-16LE";
			bomLength = 2;
		} else if (bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
			charset = "UTF-16BE";
			bomLength = 2;
		} else if (bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
			charset = "UTF-8";
			bomLength = 3;
		}
		// Clears cached pages, since their line splits depend on the decoding; the file is rewound
		// afterwards.
		setCharset(charset);
		file.seek(0);
	}

	/**
	 * 지정된 라인이 포함된 4개의 라인를 읽어 리턴한다. 만약 그것이 마지막 페이지라면 4개 이하의 라인만 읽을 수 있다.
	 */
	public String[] getLines(int lineNumber) throws IOException {
		LineBlock page = null;
		if (lastPageIndex == -1) {
			return null; // 데이터가 하나도 없다.
		}

		// 요청한 라인이 포함된 페이지 얻기
		for (int i = 0; i < pages.size(); i++) {
			LineBlock p = (LineBlock) pages.get(i);
			if (p.containsLine(lineNumber)) {
				page = p;
				loadPage(page);
				break;
			}
		}

		// Not cached. If the last cached page is already the final block, the line lies past the
		// end of the file.
		if (page == null) {
			// 메모리에 없는 페이지. 파일에서 읽어들여야 한다.
			LineBlock lastPage = pages.size() > 0 ? (LineBlock) pages.get(pages.size() - 1) : null;
			if (lastPage != null && lastPage.getIndex() == lastPageIndex) {
				return null;
			}
			page = findPage(lastPage, lineNumber);
			if (page == null) {
				return null;
			}
			pages.add(page);
		}

		// 4 라인씩 읽어들인다. 만약 그것이 마지막 페이지라면 4개 이하의 라인만 읽을 수 있다.
		List result = new ArrayList(4);
		collectLines(page, lineNumber, 4, result);
		String[] ret = new String[result.size()];
		result.toArray(ret);
		return ret;
	}

	/**
	 * 지정된 번째 라인부터 최대 maxLinesToCollect만큼 result에 포함시킨다. 만약 그것이 마지막 페이지라면 maxLinesToCollect
	 * 보다 적은 결과를 낼 수도 있다.
	 */
	private void collectLines(LineBlock page, int firstLine, int maxLinesToCollect, List result) throws IOException {
		// Offset of the first requested line within this page.
		int src = firstLine - page.getStartLine();
		boolean done = false; // 필요한 만큼의 라인를 읽었으면 true;
		int read = 0; // 지금까지 읽은 라인의 수
		int k = src;

		for (int i = k; i < page.getCount(); i++) {
			result.add(page.getLine(k++));
			if (++read == maxLinesToCollect) {
				done = true;
				break;
			}
		}
		// Lines are dropped after use; a cached page keeps only its index, start line and count,
		// and is parsed again from the file on the next access.
		page.setLines(null);

		// Continues into following pages for the lines still missing.
		if (!done && page.getIndex() < lastPageIndex) {
			LineBlock nextPage = nextPage(page);
			if (nextPage == null) {
				return; // 마지막 페이지까지 읽었고 데이터가 필요한 만큼 없다.
			}
			collectLines(nextPage, firstLine + read, maxLinesToCollect - read, result);
		}
	}

	/**
	 * current의 다음 페이지를 리턴한다. 만약 그것이 메모리에 없다면 파일에서 읽어들인다.
	 */
	private LineBlock nextPage(LineBlock current) throws IOException {
		int idx = pages.indexOf(current);
		// Pages hold consecutive block indices from 0, so only the last cached page needs a new
		// block read.
		if (idx == pages.size() - 1) {
			LineBlock newPage = createPage(current);
			if (newPage == null) {
				return null; // 더 이상 읽을 데이터가 없다.
			}
			pages.add(newPage);
			return newPage;
		}
		LineBlock nextInMem = (LineBlock) pages.get(idx + 1);
		loadPage(nextInMem);
		return nextInMem;
	}

	/**
	 * 페이지의 블록을 파일에서 다시 읽어 라인을 새로 채운다.
	 */
	private void loadPage(LineBlock page) throws IOException {
		// Reuses the shared buffer, so any earlier block contents are overwritten. The unfinished
		// line that the previous page handed on goes first again.
		readBlock(page.getIndex());
		int idx = pages.indexOf(page);
		byte[] prefix = idx > 0 ? ((LineBlock) pages.get(idx - 1)).getData() : null;
		parsePage(page, prefix == null ? buffer : concat(prefix, buffer, bufferLength),
				prefix == null ? bufferLength : prefix.length + bufferLength);
	}

	private static byte[] concat(byte[] prefix, byte[] bytes, int length) {
		byte[] combined = Arrays.copyOf(prefix, prefix.length + length);
		System.arraycopy(bytes, 0, combined, prefix.length, length);
		return combined;
	}

	/**
	 * 지정된 라인이 포함된 LineBlock을 리턴한다.
	 */
	private LineBlock findPage(LineBlock prev, int lineNumber) throws IOException {
		LineBlock newPage = createPage(prev);
		int cur;
		if (newPage.getCount() > 0) {
			// Number of the last line in this page; an empty page uses its start line.
			cur = newPage.getStartLine() + newPage.getCount() - 1;
		} else {
			cur = newPage.getStartLine();
		}

		if (cur < lineNumber) {
			// 다음 페이지도 읽어야 한다. 만약 그것이 마지막 페이지라면 lineNumber는 데이터가 없는 위치이다.
			if (newPage.getIndex() == lastPageIndex) {
				return null;
			}

			// 이전 페이지의 라인 캐시를 해제한다.
			if (prev != null) {
				prev.setLines(null);
			}
			pages.add(newPage);
			return findPage(newPage, lineNumber);
		}
		return newPage;
	}

	/**
	 * page를 채운다.
	 */
	private LineBlock parsePage(LineBlock page, byte[] bytes, int byteLength) throws IOException {
		int curPageIndex = page.getIndex();

		// Block 0 starts after the byte-order mark. Bytes of a character that the block cuts off
		// are not decoded here; they are handed on with the unfinished line.
		int skip = curPageIndex == 0 ? Math.min(bomLength, byteLength) : 0;
		CharsetDecoder decoder = Charset.forName(charset).newDecoder()
				.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
		ByteBuffer in = ByteBuffer.wrap(bytes, skip, byteLength - skip);
		CharBuffer out = CharBuffer.allocate((int) ((byteLength - skip) * decoder.maxCharsPerByte()) + 2);
		decoder.decode(in, out, curPageIndex == lastPageIndex);
		if (curPageIndex == lastPageIndex) {
			decoder.flush(out);
		}
		out.flip();
		byte[] cut = new byte[in.remaining()];
		in.get(cut);
		Reader reader = new StringReader(out.toString());

		StringBuilder builder = new StringBuilder();
		List lines = new ArrayList();
		int k;
		boolean done = false;
		while ((k = reader.read()) != -1) {
			done = handleChar(reader, curPageIndex, k, lines, builder);
			if (done) {
				break;
			}
		}

		byte[] remains = null;
		// A trailing partial line becomes the last line only on the final block; otherwise it is
		// re-encoded and kept as the prefix for the next block.
		if (builder.length() > 0 || cut.length > 0) {
			if (curPageIndex == lastPageIndex) {
				// 마지막 라인 추가
				lines.add(builder.toString());
			} else {
				// 이것은 다음 블록에 이어지는 처리를 위해 다시 버퍼에 담는다.
				remains = concat(builder.toString().getBytes(charset), cut, cut.length);
			}
		}

		String[] linesToReturn = null;
		if (lines.size() > 0) {
			linesToReturn = new String[lines.size()];
			lines.toArray(linesToReturn);
		}

		page.setCount(lines.size());
		page.setLines(linesToReturn);
		page.setData(remains);
		// Static, so it holds the last line number of whichever page was parsed most recently.
		lastIndex = page.getStartLine() + page.getCount() - 1;
		return page;
	}

	private LineBlock createPage(LineBlock prev) throws IOException {
		int newPageIndex = 0;
		if (prev != null) {
			newPageIndex = prev.getIndex() + 1;
		}
		if (newPageIndex > lastPageIndex) {
			return null; // 더 이상 읽을 데이터가 없다.
		}
		int prevAmount = 0;
		byte[] prefix = null;
		if (prev != null) {
			// The new page starts where the previous one ended, e.g. start 0 with 120 lines gives
			// 120.
			prevAmount = Math.max(prev.getStartLine() + prev.getCount(), 0);
			// The previous page keeps its unfinished line, so that this page can be parsed again.
			prefix = prev.getData();
		}

		byte[] newBytes = readBlock(newPageIndex);
		int len = bufferLength;
		if (prefix != null) {
			// 이전 블록에 이어지는 라인은 처리할 수 없기 때문에 새로운 버퍼 필요
			byte[] combined = new byte[prefix.length + bufferLength];
			System.arraycopy(prefix, 0, combined, 0, prefix.length);
			System.arraycopy(newBytes, 0, combined, prefix.length, bufferLength);
			newBytes = combined;
			len = newBytes.length;
		}

		LineBlock newPage = new LineBlock(newPageIndex, prevAmount, 0, null, null);
		parsePage(newPage, newBytes, len);
		return newPage;
	}

	/**
	 * CR, LF and CRLF each end a line. Returns true only when a break is the last data of a
	 * non-final block; the break is then left in the builder, so a CRLF split across blocks is
	 * counted once.
	 */
	private boolean handleChar(Reader reader, int curPageIndex, int k, List lines, StringBuilder builder)
			throws IOException {
		if (curPageIndex == lastPageIndex) {
			if (k == '\r') {
				int next = reader.read();
				if (next == '\r') {
					lines.add(builder.toString());
					builder.delete(0, builder.length());
					return handleChar(reader, curPageIndex, next, lines, builder);
				} else if (next == '\n') {
					lines.add(builder.toString());
					builder.delete(0, builder.length());
					int nn = reader.read();
					if (nn == '\r' || nn == '\n') {
						return handleChar(reader, curPageIndex, nn, lines, builder);
					} else if (nn != -1) {
						builder.append((char) nn);
					}
				} else {
					lines.add(builder.toString());
					builder.delete(0, builder.length());
					if (next != -1) {
						builder.append((char) next);
					}
				}
			} else if (k == '\n') {
				int next = reader.read();
				if (next == -1) {
					// A break at the end of the file ends the last line; no empty line follows.
					lines.add(builder.toString());
					builder.delete(0, builder.length());
					return true;
				} else {
					lines.add(builder.toString());
					builder.delete(0, builder.length());
					if (next == '\r' || next == '\n') {
						return handleChar(reader, curPageIndex, next, lines, builder);
					} else {
						builder.append((char) next);
					}
				}
			} else {
				builder.append((char) k);
			}
		} else {
			if (k == '\r') {
				int next = reader.read();
				if (next == -1) {
					builder.append('\r');
					return true;
				} else if (next == '\r') {
					lines.add(builder.toString());
					builder.delete(0, builder.length());
					return handleChar(reader, curPageIndex, next, lines, builder);
				} else if (next == '\n') {
					int nn = reader.read();
					if (nn == -1) {
						builder.append('\r');
						builder.append('\n');
						return true; // 현재 블록에서의 처리는 이것으로 완료되었다.
					} else {
						lines.add(builder.toString());
						builder.delete(0, builder.length());
						if (nn == '\r' || nn == '\n') {
							return handleChar(reader, curPageIndex, nn, lines, builder);
						} else {
							builder.append((char) nn);
						}
					}
				} else {
					lines.add(builder.toString());
					builder.delete(0, builder.length());
					builder.append((char) next);
				}
			} else if (k == '\n') {
				int next = reader.read();
				if (next == -1) {
					builder.append('\n');
					return true; // 현재 블록에서의 처리는 이것으로 완료되었다.
				} else {
					lines.add(builder.toString());
					builder.delete(0, builder.length());
					if (next == '\r' || next == '\n') {
						return handleChar(reader, curPageIndex, next, lines, builder);
					} else {
						builder.append((char) next);
					}
				}
			} else {
				builder.append((char) k);
			}
		}
		return false; // 블록의 끝에 도달하지 않았으므로 계속 읽는다.
	}

	private byte[] readBlock(int blockIndex) throws IOException {
		// 읽을 바이트 수 계산
		int offset = blockIndex * blockSize;
		// The final block is shorter, e.g. a 70000-byte file reads 70000 - 65536 = 4464 bytes for
		// block 1.
		if (offset + blockSize > fileLength) {
			bufferLength = (int) (fileLength - offset);
		} else {
			bufferLength = blockSize;
		}
		file.seek(offset);
		file.read(buffer, 0, bufferLength);
		return buffer;
	}

	void setCharset(String cset) {
		charset = cset;
		pages.clear();
	}

	String getCharset() {
		return charset;
	}

	public static int getLastIndex() {
		return lastIndex;
	}
}
