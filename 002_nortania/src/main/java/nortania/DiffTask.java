/*
 * Runs a comparison for a DiffSession2 and writes the result into the session's line lists. start
 * either applies an empty diff at once, when a side was loaded without a list, or builds a
 * CompareBlockBuilder and schedules it; ResultRelay later hands the result through ResultPost to
 * applyDiff. applyDiff walks the diff blocks in order and gives each block, and each gap between
 * blocks, a fresh pair of peered MirroredBlocks that it stamps onto the covered lines. It then
 * reports the counts. currentJob is state shared with ResultRelay, which drops results from any
 * job that is no longer current.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DiffTask
{
	final DiffSession2 session;
	private final TaskScheduler executor;
	/**
	 * The job most recently built by start; ResultRelay compares against it to discard the results
	 * of superseded jobs.
	 */
	CompareBlockBuilder currentJob;
	
	public DiffTask(DiffSession2 diffSession2, ReportSource threadRunner) {
		session = diffSession2;
        executor = new TaskScheduler(threadRunner);		
	}

	public void start(SyncOptions options) {
	      QSwt.checkSwtThread();
	      synchronized(this)
	      {
	         // The filtered flags are set by DiffSession2.load when that side got a non-null list.
	         // If either side had none, no job runs and the empty diff turns every existing line
	         // into one SAME gap.
	         if (!session.isLeftFiltered() || !session.isRightFiltered()) {
	            applyDiff(session, new ArrayList(), null);
	            return;
	         }
	         currentJob = createJob(session, options, new ResultRelay(this));
	      }

	      // The job is scheduled outside the lock, after currentJob is set, so the relay already
	      // treats it as current.
	      executor.schedule(currentJob);	
	}
	
	public synchronized void cancel() {
	      executor.cancel();
	}
	
	/**
	 * Must run on the SWT thread. The diffs must be in ascending order and must not overlap, and
	 * blocks, when given, maps a left line index to that line's ranges.
	 */
	public static void applyDiff(DiffSession2 session2, List diffs, Map blocks) {
	      QSwt.checkSwtThread();
	      LineBuffer leftBuffer = session2.getLeftBuffer();
	      LineBuffer rightBuffer = session2.getRightBuffer();
	      leftBuffer.clear();
	      rightBuffer.clear();
	      SyncLineList leftLines = session2.getLeftLines();
	      SyncLineList rightLines = session2.getRightLines();
	      int end1 = -1;
	      int end2 = -1;
	      int added = 0;
	      int deleted = 0;
	      int changed = 0;
	      Iterator iterator = diffs.iterator();

	      while(iterator.hasNext()) {
	         DiffBlock diffBlock = (DiffBlock)iterator.next();
	         int startLeft = diffBlock.getStart1();
	         int startRight = diffBlock.getStart2();
	         // The ends are inclusive, so an end one below the start means zero lines. For
	         // example, start1 5 and end1 4 give lineLeft 0, which is counted as added.
	         int lineLeft = diffBlock.getEnd1() - diffBlock.getStart1() + 1;
	         int lineRight = diffBlock.getEnd2() - diffBlock.getStart2() + 1;
	         if (lineLeft == 0) {
	            ++added;
	         } else if (lineRight == 0) {
	            ++deleted;
	         } else {
	            ++changed;
	         }

	         // Each block must not start before the previous block's end.
	         Assertions.check(startLeft >= end1);
	         Assertions.check(startRight >= end2);

	         if (end1 + 1 < startLeft) {
	            Assertions.check(end2 + 1 < startRight);
	            processGap(session2, end1 + 1, end2 + 1, startLeft - (end1 + 1), startRight - (end2 + 1), leftLines, rightLines);
	         }

	         // The counts are swapped for the right side, so a block with no left lines gives a
	         // DELETED left segment and an ADDED right segment.
	         MirroredBlock mirroredBlock1 = createSegment(leftBuffer, lineLeft, lineRight);
	         MirroredBlock mirroredBlock2 = createSegment(rightBuffer, lineRight, lineLeft);
	         // Character spans are attached only when mappings were supplied and the block is
	         // symmetric; otherwise any spans on these lines are removed.
	         if (blocks != null && diffBlock.isSymmetric()) {
	            applyMappings(startLeft, startRight, lineLeft, lineRight, blocks, leftLines, rightLines);
	         } else {
	            clearFragments(startLeft, startRight, lineLeft, lineRight, leftLines, rightLines);
	         }

	         mirroredBlock1.setPeer(mirroredBlock2);
	         markRange(mirroredBlock1, startLeft, lineLeft, leftLines);
	         markRange(mirroredBlock2, startRight, lineRight, rightLines);
	         end1 = diffBlock.getEnd1();
	         end2 = diffBlock.getEnd2();
	      }

	      // Lines after the last block form a final SAME gap; with no blocks at all, this gap
	      // covers every line.
	      if (end1 < leftLines.getSize() - 1 || end2 < rightLines.getSize() - 1) {
	         processGap(session2, end1 + 1, end2 + 1, leftLines.getSize() - (end1 + 1), rightLines.getSize() - (end2 + 1), leftLines, rightLines);
	      }

	      // The modified flag follows whether a mapping map was passed; both the empty diff from
	      // start and the mapping-less publish pass null.
	      boolean hasModifications = blocks != null;
	      leftLines.setModified(hasModifications);
	      rightLines.setModified(hasModifications);
	      session2.notifyCounts(added, deleted, changed);
	   }
	
	   /**
	    * Attaches partnered Span2 lists to the lines of a symmetric block; both sides must have
	    * equal line counts. Diff ends are inclusive, so each Span2 gets the end plus one: columns
	    * 2 to 4 become Span2(2, 5). Lines without an entry in blocks keep their current children.
	    */
	   public static void applyMappings(int startLeft, int startRight, int lineLeft, int lineRight, 
	    		Map blocks, SyncLineList leftLines, SyncLineList rightLines) {
		      if (blocks == null) {
		         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		      } else {
		         Assertions.check(lineLeft == lineRight);

		         for(int i = 0; i < lineLeft; ++i) {
		            int cursor1 = startLeft + i;
		            RowNode lineLeft1 = (RowNode)Assertions.checkNotNull(leftLines.getLineItem(cursor1));
		            List mappedRangeList = (List)blocks.get(startLeft + i);
		            if (mappedRangeList != null) {
		               RowNode lineRight1 = (RowNode)Assertions.checkNotNull(rightLines.getLineItem(startRight + i));
		               List leftSegList = new ArrayList();
		               List rightSegList = new ArrayList();
		               Iterator iterator = mappedRangeList.iterator();

		               while(iterator.hasNext()) {
		                  Diff range = (Diff)iterator.next();
		                  Span2 left = new Span2(range.getStart1(), range.getEnd1() + 1);
		                  Span2 right = new Span2(range.getStart2(), range.getEnd2() + 1);
		                  left.setPartner(right);
		                  leftSegList.add(left);
		                  rightSegList.add(right);
		               }

		               lineLeft1.setChildren(leftSegList);
		               lineRight1.setChildren(rightSegList);
		            }
		         }

		      }
		   }
	   
	   /**
	    * Removes the child spans from every existing line in both ranges; missing line items are
	    * skipped.
	    */
	   public static void clearFragments(int startLeft, int startRight, int lineLeft, int lineRight,
		         SyncLineList leftLines, SyncLineList rightLines)
		      {
		         int i;
		         RowNode left;
		         for(i = 0; i < lineLeft; ++i) {
		            left = leftLines.getLineItem(startLeft + i);
		            if (left != null) {
		               left.setChildren(null);
		            }
		         }

		         for(i = 0; i < lineRight; ++i) {
		            left = rightLines.getLineItem(startRight + i);
		            if (left != null) {
		               left.setChildren(null);
		            }
		         }

		      }
	   
	   /**
	    * Builds a peered pair of SAME blocks for an unchanged stretch, stamps the pair onto both
	    * line ranges and clears their spans.
	    */
	   private static void processGap(DiffSession2 session, int startLeft, int startRight, int lineLeft, 
			   int lineRight, SyncLineList leftLines, SyncLineList rightLines)
	   {
	      MirroredBlock left = new MirroredBlock(session.getLeftBuffer(), LineStatus.SAME);
	      MirroredBlock right = new MirroredBlock(session.getRightBuffer(), LineStatus.SAME);
	      left.setPeer(right);
	      markRange(left, startLeft, lineLeft, session.getLeftLines());
	      markRange(right, startRight, lineRight, session.getRightLines());
	      clearFragments(startLeft, startRight, lineLeft, lineRight, leftLines, rightLines);
	   }

	   /**
	    * Sets block on up to count lines from start, stopping at the end of the list, so a count
	    * that runs past the end is clamped.
	    */
	   private static void markRange(MirroredBlock block, int start, int count, SyncLineList lines)
	   {
	      int i = start;

	      while(i < start + count && i < lines.getSize()) {
	         TrackedLineData data = (TrackedLineData)lines.getLineItem(i);
	         if (data != null) {
	            data.setValue(block);
	         }

	         ++i;
	      }

	   }
	   
	   /**
	    * The first count is this side's and the second is the other side's. Zero here gives
	    * DELETED, zero on the other side gives ADDED, and both nonzero gives CHANGED.
	    */
	   private static MirroredBlock createSegment(LineBuffer buffer, int lineLeft, int lineRight)
	   {
	      MirroredBlock block3;
	      if (lineLeft == 0) {
	         Assertions.check(lineRight > 0);
	         block3 = new MirroredBlock(buffer, LineStatus.DELETED);
	      } else if (lineRight == 0) {
	         block3 = new MirroredBlock(buffer, LineStatus.ADDED);
	      } else {
	         block3 = new MirroredBlock(buffer, LineStatus.CHANGED);
	      }

	      return block3;
	   }
	   
	   /**
	    * Takes the comparer from the chosen word mode, wrapped for whitespace trimming if
	    * requested, and pairs it with a TextNormalizer built from the options.
	    */
	   private static CompareBlockBuilder createJob(DiffSession2 session2, SyncOptions options, ComparisonListener2 listener2)
	   {
	      Comparer comparer = options.getMode().getTokenizer(options.isIgnoreWhitespace());
	      TextNormalizer normalizer = new TextNormalizer(options.isScrollSync(), options.isScrollSync(), options.isIgnoreCase());
	      return new CompareBlockBuilder(listener2, session2, normalizer, comparer);
	   }

}
