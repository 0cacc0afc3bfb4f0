/*
 * Runnable that applies a job's lines and mappings to the owner's session through
 * DiffTask.applyDiff. run returns without applying unless job.isStale() returns true.
 */
package nortania;

import java.util.List;
import java.util.Map;

class ResultPost implements Runnable
{
	final CompareBlockBuilder job;
	final List lines;
	final Map mappings;
	final ResultRelay relay;

	ResultPost(ResultRelay resultrelay, CompareBlockBuilder job,
			List lines, Map mappings)
	{
		relay = resultrelay;
		this.job = job;
		this.lines = lines;
		this.mappings = mappings;
	}

	@Override
	public void run()
	{
		if (!job.isStale())
			return;
		DiffTask.applyDiff(relay.owner.session, lines, mappings);
	}
}
