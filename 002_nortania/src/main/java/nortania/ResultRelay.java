/*
 * Passes job results back toward the UI. The publish without mappings forwards a null map. Results
 * are dropped unless the job is still the owner's currentJob, and the rest go to QSwt.runSync
 * wrapped in a ResultPost.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.util.List;
import java.util.Map;

class ResultRelay implements ComparisonListener2
{
	final DiffTask owner;
	
	ResultRelay(DiffTask task)
	{
		owner = task;
	}

	@Override
	public void publish(List diffs, CompareBlockBuilder job)
	{
		publish(diffs, null, job);
	}

	@Override
	public void publish(final List lines, final Map mappings,
			final CompareBlockBuilder job)
	{
		synchronized (this)
		{
			if (owner.currentJob != job)
				return;
		}
		QSwt.runSync(new ResultPost(this, job, lines, mappings));
	}
}
