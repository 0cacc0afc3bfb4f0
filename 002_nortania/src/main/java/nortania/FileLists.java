package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The outcome of scanning an installation against a build's manifest (Updater): the files to delete, to copy
 * from the build, to keep, and the directories to remove.
 */
final class FileLists {
	private final List<RepositoryPath> removeFiles;
	private final List<RepositoryPath> copyFiles;
	private final List<RepositoryPath> preserveFiles;
	private final List<RepositoryPath> directories;

	FileLists(@NotNull List<RepositoryPath> removeFiles, @NotNull List<RepositoryPath> copyFiles,
			@NotNull List<RepositoryPath> preserveFiles, @NotNull List<RepositoryPath> directories) {
		this.removeFiles = removeFiles;
		this.copyFiles = copyFiles;
		this.preserveFiles = preserveFiles;
		this.directories = directories;
	}

	@NotNull
	List<RepositoryPath> getCopyFiles() {
		return copyFiles;
	}

	@NotNull
	List<RepositoryPath> getRemoveFiles() {
		return removeFiles;
	}

	@NotNull
	List<RepositoryPath> getPreserveFiles() {
		return preserveFiles;
	}

	@NotNull
	List<RepositoryPath> getDirectories() {
		return directories;
	}
}
