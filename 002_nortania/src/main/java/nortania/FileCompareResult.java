/*
 * Builds the left and right sides of a file comparison. When an InvalidCharacterScanner is given,
 * each source is first scanned, and a non-null scan result marks that side as binary. Each side is
 * then loaded through FileCompareSide.load with ignoreIfBinary set to true.
 */
package nortania;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileCompareResult {

	public static FileCompareResult compare(ReaderFactory2 factory1, ReaderFactory2 factory2, InputStreamSource source1, InputStreamSource source2, @Nullable InvalidCharacterScanner detector, ShellProvider shellProvider) {
		// Without a detector both scan results are null, so both sides are loaded as text.
		final LineScanResult type1 = detector != null ? detectFileType(factory1, source1, detector, shellProvider) : null;
		final LineScanResult type2 = detector != null ? detectFileType(factory2, source2, detector, shellProvider) : null;
		return createResult(factory1, factory2, source1, source2, type1, type2);
	}

	@NotNull
	private final FileCompareSide left;

	@NotNull
	private final FileCompareSide right;

	private static final LeveledLog log;
	static {
		log = Logging.getLogger("sc.filecompare");
	}

	private FileCompareResult(@NotNull FileCompareSide left, @NotNull FileCompareSide right) {
		this.left = left;
		this.right = right;
	}

	@NotNull
	public FileCompareSide getLeft() {
		return left;
	}

	@NotNull
	public FileCompareSide getRight() {
		return right;
	}

	/**
	 * load is called with ignoreIfBinary true, so it handles read and cancel failures itself; an
	 * exception that still escapes here is wrapped in BugException.
	 */
	private static FileCompareResult createResult(ReaderFactory2 factory1, ReaderFactory2 factory2, InputStreamSource source1, InputStreamSource source2, LineScanResult binaryDetails1, LineScanResult binaryDetails2) {
		try {
			FileCompareSide left = FileCompareSide.load(factory1, source1, binaryDetails1, true, CancelToken.NONE);
			FileCompareSide right = FileCompareSide.load(factory2, source2, binaryDetails2, true, CancelToken.NONE);
			return new FileCompareResult(left, right);
		} catch (IOException | CancelledException4 e) {
			throw new BugException(e);
		}
	}

	/**
	 * A failed scan returns null, so that side is loaded as text. When source is non-null an error
	 * dialog names it: a missing file is logged as a warning, and other read errors are logged as
	 * errors with their message shown.
	 */
	private static LineScanResult detectFileType(ReaderFactory2 factory, InputStreamSource source, @NotNull InvalidCharacterScanner detector, ShellProvider shellProvider) {
		try {
			return detector.findInvalidCharacter(factory, source);
		} catch (FileNotFoundException e) {
			log.warn("", e);
			if (source != null) {
				BugDialogs.postErrorDialogChecked("File Type Detector", "Could not detect file type (text/binary).", "Can't find '" + source.toString() + "'.", false, shellProvider);
			}
			return null;
		} catch (IOException e) {
			log.error("", e);
			if (source != null) {
				BugDialogs.postErrorDialogChecked("File Type Detector", "Could not detect file type (text/binary).", "Can't access '" + source.toString() + "': " + e.getMessage(), false, shellProvider);
			}
			return null;
		}
	}
}
