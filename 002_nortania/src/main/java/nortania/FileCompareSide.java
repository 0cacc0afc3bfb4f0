/*
 * Loads one side of a file comparison into a list of display lines plus flags for whether the file
 * exists and which line separator it uses. A side with binary details gets a summary of the file's
 * length and digest; otherwise the source is parsed into entries. Reading past the size limit
 * replaces the content with a too-large message.
 */
package nortania;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileCompareSide {

	/**
	 * Does nothing when src is null. Otherwise it appends the binary reason, then the byte length
	 * and hex digest, unless binary details are switched off by property.
	 */
	public static void addBinaryDetails(@NotNull LineScanResult binaryDetails, List result, InputStreamSource src) throws TooManyBytesException {
		if (src == null) {
			return;
		}
		final String binaryText = binaryDetails.toString();
		if (binaryText.length() > 0) {
			result.add("File is considered as binary: " + binaryText);
		} else {
			result.add("File is marked as binary.");
		}
		if (skipBinaryComparison) {
			result.add("Details skipped.");
			return;
		}
		// Counting while the digest is computed gives the file length without a second read.
		CountingFileSource countingFileSource = new CountingFileSource(src, null);
		// Starts empty, so any failure below leaves length 0 and prints "unknown".
		byte[] sha1Digest = new byte[0];
		try {
			sha1Digest = FileUtils.sha1Digest(countingFileSource);
		} catch (NoSuchAlgorithmException e) {
			log.error(e.getMessage());
		} catch (TooManyBytesException e) {
			// Rethrown so the caller replaces the output with the too-large message instead of
			// logging it here.
			throw e;
		} catch (IOException e) {
			log.error("Could not read " + src.toString(), e);
		}
		// Stays -1 when the source was never opened, which prints "unknown".
		long size = countingFileSource.getByteCount();
		result.add("File length: " + (size >= 0 ? DecimalFormat.getNumberInstance().format(size) : "unknown"));

		StringBuilder sb = new StringBuilder();
		sb.append("SHA hash   : ");
		if (sha1Digest.length > 0) {
			for (int i = 0; i < sha1Digest.length; i++) {
				// Puts a space before byte i when an even number of bytes remain, grouping two
				// bytes (four hex digits) counted from the end; a 20-byte digest becomes ten
				// groups such as "a1b2 c3d4 ...".
				if (i > 0 && (sha1Digest.length - i) % 2 == 0) {
					sb.append(' ');
				}
				StringUtils.appendHex(sha1Digest[i], 2, sb);
			}
		} else {
			sb.append("unknown");
		}
		result.add(sb.toString());
	}

	/**
	 * The last constructor flag is set from binaryDetails != null, so it is true exactly for sides
	 * that took the binary branch.
	 */
	public static FileCompareSide load(ReaderFactory2 charsetFactory, InputStreamSource src, LineScanResult binaryDetails, boolean ignoreIfBinary, CancelToken cancelToken) throws IOException, CancelledException4 {
		List result = new ArrayList();
		boolean fileExists = false;
		LineSeparator2 fileType = LineSeparator2.unknown;
		try {
			try {
				if (binaryDetails != null) {
					addBinaryDetails(binaryDetails, result, src);
				} else {

					final ParseResult lines = loadDetails(src, charsetFactory, cancelToken);
					// A null source yields an empty entry list and keeps the unknown separator.
					result = lines != null ? lines.getEntries() : Collections.emptyList();
					if (lines != null) {
						fileType = lines.getDocument();
					}
				}
			} catch (TooManyBytesException e) {
				// The too-large case still counts as an existing file, because fileExists is set
				// after this handler.
				addTooLargeMessage(result);
			}
			fileExists = src != null;
		} catch (IOException e) {
			// With ignoreIfBinary true, read and cancel failures are swallowed and the side is
			// returned with fileExists false and whatever lines were collected.
			if (!ignoreIfBinary) {
				throw e;
			}
			log.error(e.getMessage());
		} catch (CancelledException4 e) {
			if (!ignoreIfBinary) {
				throw e;
			}
		}
		return new FileCompareSide(result, fileExists, fileType, binaryDetails != null);
	}

	private static final LeveledLog log;
	static {
		log = Logging.getLogger("sc.filecompare");
	}

	/**
	 * Read once when the class loads; the first key wins, then the hyphenated key, then false.
	 */
	private static final boolean skipBinaryComparison = SystemProperties.getPrefixedBoolean(
		"compare.skipBinaryComparison", SystemProperties.getPrefixedBoolean("compare.skip-binary-comparison", false));

	/**
	 * Limited to 0..Integer.MAX_VALUE, with the hyphenated key as fallback and 1000000 as the
	 * final default.
	 */
	static final int maxFileSize = SystemProperties.getPrefixedInt(
		"compare.maximumFileSize", 0, Integer.MAX_VALUE,
		SystemProperties.getPrefixedInt("compare.maximum-file-size", 0, Integer.MAX_VALUE, 1000000));

	@NotNull
	private final List details;

	private final boolean hasFile;

	@NotNull
	private final LineSeparator2 fileType;
	private final boolean hasContent;

	private FileCompareSide(List details, boolean hasFile, LineSeparator2 fileType, boolean hasContent) {
		this.details = details;
		this.hasFile = hasFile;
		this.fileType = fileType;
		this.hasContent = hasContent;
	}

	public List getDetails() {
		return details;
	}

	public boolean isFileAvailable() {
		return hasFile;
	}

	public LineSeparator2 getFileType() {
		return fileType;
	}

	public boolean isContentLoaded() {
		return hasContent;
	}

	private static void addTooLargeMessage(List leftLiens) {
		leftLiens.add("File is too large to display.");
	}

	@Nullable
	private static ParseResult loadDetails(InputStreamSource src, ReaderFactory2 charsetFactory, CancelToken cancelToken) throws IOException, CancelledException4 {
		if (src == null) {
			return null;
		}
		return ParseResult.parse(src, charsetFactory, cancelToken);
	}
}
