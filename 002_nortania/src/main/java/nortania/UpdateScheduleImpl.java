package nortania;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The licence checker the program creates. The vendor's licence verification keys are not part of the
 * sources, so it has no key source: every licence file fails verification and is treated as invalid.
 */
public final class UpdateScheduleImpl extends UpdateSchedule {
	public UpdateScheduleImpl(@NotNull File baseDirectory, @NotNull LicenseAudit environment, @NotNull Logger2 logger) {
		super(baseDirectory, environment, logger);
	}

	@Override
	protected List getSources() {
		return Collections.emptyList();
	}

	/**
	 * Reads the file first, as the parsing with a key does, so that a missing licence file is told apart from an
	 * invalid one (it starts the evaluation dialog as MISSING).
	 */
	@Override
	public Pair loadLicense(InputStreamSource source) throws IOException, ConfigException2 {
		source.open().close();
		return super.loadLicense(source);
	}
}
