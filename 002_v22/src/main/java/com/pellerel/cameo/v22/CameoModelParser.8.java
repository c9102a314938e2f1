package com.pellerel.cameo.v22;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.pellerel.cameo.v22.helpers.LogHelper;
import java.io.IOException;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

public class CameoModelParser {
	
	// *** INNER CLASSES ***
    /**
     * TypeOfEntry
     * Enum to categorize log entries
     */
	enum TypeOfEntry { Information, Warning, Error}
	
	/**
	 * Stats are bound per thread, so logging time is only counted for the thread running an
	 * export. Logging from any other thread is not counted.
	 */
	private final ThreadLocal<ExportPerformanceStats> activePerformanceStats = new ThreadLocal<ExportPerformanceStats>();

	private static final Object THREAD_DUMP_FILE_LOCK = new Object();
	private static final Path THREAD_DUMP_FILE = createThreadDumpFilePath();
	/**
	 * Builds one dump file per JVM in the temp directory, named from the runtime name with every
	 * character outside letters, digits, dot, underscore and hyphen replaced by an underscore, so
	 * "1234@host" becomes "1234_host". If the runtime bean throws, "unknown-process" is used
	 * instead.
	 */
	private static Path createThreadDumpFilePath(){String runtimeName;try{runtimeName=ManagementFactory.getRuntimeMXBean().getName();}catch(final RuntimeException ignored){runtimeName="unknown-process";}final String safeRuntimeName=runtimeName.replaceAll("[^A-Za-z0-9._-]","_");return Paths.get(System.getProperty("java.io.tmpdir"),"cameo-diagram-load-thread-dumps-"+safeRuntimeName+".log");}

	/**
	 * Locks on a static object so dumps written by different parser instances in this JVM do not
	 * interleave. CREATE with APPEND keeps earlier dumps in the same file.
	 */
	private static void appendThreadDumpToFile(final String threadDump)throws IOException{synchronized(THREAD_DUMP_FILE_LOCK){Files.write(THREAD_DUMP_FILE,threadDump.getBytes(StandardCharsets.UTF_8),StandardOpenOption.CREATE,StandardOpenOption.WRITE,StandardOpenOption.APPEND);}}

	/**
	 * Asks for monitor and synchronizer details only when the JVM supports them. If that still
	 * throws, it falls back to full-depth stacks without lock data. Threads that died between
	 * listing and inspection come back as null and are skipped. The thread whose id matches
	 * loadThreadId is tagged LOAD_THREAD.
	 */
	private static String buildJvmThreadDump(final int scanNumber,final long milestoneMs,final long elapsedMs,final String diagramName,final String diagramId,final String diagramType,final long loadThreadId){final StringBuilder dump=new StringBuilder(32768);dump.append("[DiagramLoadThreadDumpBegin] sequence=").append(scanNumber).append(" milestoneMs=").append(milestoneMs).append(" elapsedMs=").append(elapsedMs).append(" name=").append(diagramName).append(" id=").append(diagramId).append(" type=").append(diagramType).append(" loadThreadId=").append(loadThreadId).append('\n');final ThreadMXBean threadBean=ManagementFactory.getThreadMXBean();final long[] deadlockedIds=findDeadlockedThreads(threadBean);dump.append("deadlockedThreadCount=").append(deadlockedIds!=null?deadlockedIds.length:0).append(" liveThreadCount=").append(threadBean.getThreadCount()).append(" peakThreadCount=").append(threadBean.getPeakThreadCount()).append(" daemonThreadCount=").append(threadBean.getDaemonThreadCount()).append('\n');ThreadInfo[] threadInfos;try{threadInfos=threadBean.dumpAllThreads(threadBean.isObjectMonitorUsageSupported(),threadBean.isSynchronizerUsageSupported());}catch(final UnsupportedOperationException unsupportedOperationException){threadInfos=threadBean.getThreadInfo(threadBean.getAllThreadIds(),Integer.MAX_VALUE);}if(threadInfos!=null){for(final ThreadInfo threadInfo:threadInfos){if(threadInfo!=null){appendThreadInfo(dump,threadInfo,threadInfo.getThreadId()==loadThreadId);}}}dump.append("[DiagramLoadThreadDumpEnd] sequence=").append(scanNumber).append(" elapsedMs=").append(elapsedMs).append('\n');return dump.toString();}

	/**
	 * findDeadlockedThreads also covers ownable synchronizers, so it is preferred when supported.
	 * Both calls return null when nothing is deadlocked, which the caller counts as 0.
	 */
	private static long[] findDeadlockedThreads(final ThreadMXBean threadBean){try{return threadBean.isSynchronizerUsageSupported()?threadBean.findDeadlockedThreads():threadBean.findMonitorDeadlockedThreads();}catch(final UnsupportedOperationException unsupportedOperationException){return threadBean.findMonitorDeadlockedThreads();}}

	/**
	 * The locked-monitor and locked-synchronizer lists are empty when they were not requested, as
	 * in the fallback path of the dump builder.
	 */
	private static void appendThreadInfo(final StringBuilder dump,final ThreadInfo threadInfo,final boolean loadThread){dump.append('\n').append(loadThread?"LOAD_THREAD ":"THREAD ").append('"').append(threadInfo.getThreadName()).append('"').append(" id=").append(threadInfo.getThreadId()).append(" state=").append(threadInfo.getThreadState());if(threadInfo.getLockName()!=null){dump.append(" on=").append(threadInfo.getLockName());}if(threadInfo.getLockOwnerName()!=null){dump.append(" ownedBy=\"").append(threadInfo.getLockOwnerName()).append("\" ownerId=").append(threadInfo.getLockOwnerId());}if(threadInfo.isSuspended()){dump.append(" suspended=true");}if(threadInfo.isInNative()){dump.append(" inNative=true");}dump.append('\n');for(final StackTraceElement stackElement:threadInfo.getStackTrace()){dump.append("    at ").append(stackElement).append('\n');}for(final MonitorInfo monitor:threadInfo.getLockedMonitors()){dump.append("    lockedMonitor=").append(monitor).append(" atDepth=").append(monitor.getLockedStackDepth()).append('\n');}for(final LockInfo synchronizer:threadInfo.getLockedSynchronizers()){dump.append("    lockedSynchronizer=").append(synchronizer).append('\n');}}

	/**
	 * Counts the call and its time in finally, so a throwing logger is still counted.
	 */
	private void writePerformanceLog(final String message){final long startedNanos=System.nanoTime();try{LogHelper.logInfo(message);}finally{final ExportPerformanceStats stats=activePerformanceStats.get();if(stats!=null){stats.loggingCalls++;stats.loggingDurationNanos+=System.nanoTime()-startedNanos;}}}

	/**
	 * Adds every per-diagram counter into the export totals, so it must run only once per diagram
	 * or the totals double.
	 */
	private void accumulateDiagramPerformance(final ExportPerformanceStats export,final DiagramPerformanceStats diagram){export.totalPresentationElements+=diagram.presentationElements;export.processedPresentationElements+=diagram.processedElements;export.failedPresentationElements+=diagram.failedElements;export.totalLoadMs+=diagram.loadMs;export.totalSequenceMs+=diagram.sequenceMs;export.totalPresentationFetchMs+=diagram.presentationFetchMs;export.totalPresentationLoopMs+=diagram.presentationLoopMs;export.totalSwimlaneMs+=diagram.swimlaneMs;export.totalSemanticMs+=diagram.semanticMs;export.totalBoundsMs+=diagram.boundsMs;export.totalGraphicalMs+=diagram.graphicalMs;export.totalSerializationMs+=diagram.serializationMs;export.totalMissingMs+=diagram.missingMs;export.totalUnloadMs+=diagram.unloadMs;export.duplicatePresentationElements+=diagram.duplicatePresentationElements;export.duplicateSemanticElements+=diagram.duplicateSemanticElements;export.duplicateGraphicalExtractions+=diagram.duplicateGraphicalExtractions;export.duplicateMissingElements+=diagram.duplicateMissingElements;export.repeatedSerializations+=diagram.duplicateSerializations;}

	/**
	 * The cast lets the conditional mix the mode value with the "UNKNOWN" string. layoutEnabled
	 * reports the parser-wide flag, not a per-diagram setting.
	 */
	private String formatDiagramPerformance(final DiagramPerformanceStats d){return "[DiagramPerformance] name="+d.name+" id="+d.id+" type="+d.type+" processingMode="+(d.processingDecision!=null?(Object)d.processingDecision.mode:"UNKNOWN")+" symbolic="+d.symbolic+" wasLoaded="+d.wasLoaded+" layoutEnabled="+extractDiagramLayout+" ensureLoadedCalled="+d.ensureLoadedCalled+" loadSucceeded="+d.loadSucceeded+" presentationElements="+d.presentationElements+" usedModelElements="+d.usedModelElements+" processedElements="+d.processedElements+" skippedElements="+d.skippedElements+" failedElements="+d.failedElements+" loadMs="+d.loadMs+" sequenceMs="+d.sequenceMs+" presentationFetchMs="+d.presentationFetchMs+" presentationLoopMs="+d.presentationLoopMs+" swimlaneMs="+d.swimlaneMs+" semanticMs="+d.semanticMs+" boundsMs="+d.boundsMs+" graphicalMs="+d.graphicalMs+" graphicalSerializationMs="+d.serializationMs+" missingElementsMs="+d.missingMs+" unloadMs="+d.unloadMs+" totalMs="+d.totalMs+" result="+d.result;}

	/**
	 * Uses strict comparisons, so on a tie the earlier stage in this order wins, and LOAD is
	 * reported when every stage is zero. Loop, swimlane and bounds times are not candidates.
	 */
	private String slowestStage(final DiagramPerformanceStats d){long slowest=d.loadMs;String stage="LOAD";if(d.sequenceMs>slowest){slowest=d.sequenceMs;stage="SEQUENCE";}if(d.presentationFetchMs>slowest){slowest=d.presentationFetchMs;stage="PRESENTATION_FETCH";}if(d.semanticMs>slowest){slowest=d.semanticMs;stage="SEMANTIC";}if(d.graphicalMs>slowest){slowest=d.graphicalMs;stage="GRAPHICAL_EXTRACTION";}if(d.serializationMs>slowest){slowest=d.serializationMs;stage="GRAPHICAL_SERIALIZATION";}if(d.missingMs>slowest){slowest=d.missingMs;stage="MISSING_ELEMENTS";}if(d.unloadMs>slowest){stage="UNLOAD";}return stage;}

	/**
	 * Compares the same eight fields as slowestStage, so this is the duration of the stage that
	 * method names.
	 */
	private long slowestStageMs(final DiagramPerformanceStats d){return Math.max(Math.max(Math.max(d.loadMs,d.sequenceMs),Math.max(d.presentationFetchMs,d.semanticMs)),Math.max(Math.max(d.graphicalMs,d.serializationMs),Math.max(d.missingMs,d.unloadMs)));}

	/**
	 * Keeps at most the 10 diagrams with the largest totalMs, in descending order. The sort is
	 * stable, so a new record that ties the current 10th sorts after it and is the one dropped.
	 */
	private void recordSlowDiagram(final ExportPerformanceStats export,final DiagramPerformanceStats diagram){final SlowDiagramRecord record=new SlowDiagramRecord();record.name=diagram.name;record.id=diagram.id;record.type=diagram.type;record.result=diagram.result;record.totalMs=diagram.totalMs;record.loadMs=diagram.loadMs;record.semanticMs=diagram.semanticMs;record.graphicalMs=diagram.graphicalMs;record.presentationElements=diagram.presentationElements;record.slowestStage=slowestStage(diagram);export.slowestDiagrams.add(record);Collections.sort(export.slowestDiagrams,new Comparator<SlowDiagramRecord>(){@Override public int compare(final SlowDiagramRecord a,final SlowDiagramRecord b){return Long.compare(b.totalMs,a.totalMs);}});if(export.slowestDiagrams.size()>10){export.slowestDiagrams.remove(export.slowestDiagrams.size()-1);}}

	/**
	 * Ranks are 1-based and follow the descending order kept by recordSlowDiagram.
	 */
	private void logSlowestDiagrams(final ExportPerformanceStats export){for(int i=0;i<export.slowestDiagrams.size();i++){final SlowDiagramRecord d=export.slowestDiagrams.get(i);writePerformanceLog("[SlowestDiagrams] rank="+(i+1)+" name="+d.name+" id="+d.id+" type="+d.type+" totalMs="+d.totalMs+" loadMs="+d.loadMs+" semanticMs="+d.semanticMs+" graphicalMs="+d.graphicalMs+" slowestStage="+d.slowestStage+" presentationElements="+d.presentationElements+" result="+d.result);}}

	/**
	 * Index 0 is the slowest diagram because the list is kept sorted in descending order.
	 * Committed and max memory are read now, while start and end used memory were captured
	 * earlier.
	 */
	private void logExportSummary(final ExportPerformanceStats p){final SlowDiagramRecord slowest=p.slowestDiagrams.isEmpty()?null:p.slowestDiagrams.get(0);writePerformanceLog("[DiagramExportSummary] totalDurationMs="+p.totalDurationMs+" totalModelElements="+p.totalModelElements+" totalDiagrams="+p.totalDiagrams+" symbolicDiagrams="+p.symbolicDiagrams+" nonSymbolicDiagrams="+p.nonSymbolicDiagrams+" symbolicDiagramsSkipped="+p.symbolicDiagramsSkipped+" nonSymbolicDiagramsSkipped="+p.nonSymbolicDiagramsSkipped+" unsupportedDynamicDiagramsSkipped="+p.unsupportedDynamicDiagramsSkipped+" diagramsActuallyLoaded="+p.diagramsActuallyLoaded+" diagramsWithLayoutExtracted="+p.diagramsWithLayoutExtracted+" processedSemanticOnly="+p.processedSemanticOnly+" skippedUnsupported="+p.skippedUnsupported+" loadFailed="+p.loadFailed+" parseFailed="+p.parseFailed+" unloadFailed="+p.unloadFailed+" semanticOnlyConfiguredByType="+p.semanticOnlyConfiguredByType+" semanticOnlyConfiguredByName="+p.semanticOnlyConfiguredByName+" semanticOnlyBuiltIn="+p.semanticOnlyBuiltIn+" semanticOnlyUserConfigured="+p.semanticOnlyUserConfigured+" semanticOnlyUsedElements="+p.semanticOnlyUsedElements+" semanticOnlyProcessingMs="+p.semanticOnlyProcessingMs+" semanticOnlyCandidatesDetected="+p.semanticOnlyCandidatesDetected+" diagramLoadAttempts="+p.diagramLoadAttempts+" diagramLoadCallsReturned="+p.diagramLoadCallsReturned+" layoutEnabled="+extractDiagramLayout+" processedDiagrams="+p.processedDiagrams+" skippedDiagrams="+p.skippedDiagrams+" failedDiagrams="+p.failedDiagrams+" processedWithLayout="+p.processedWithLayout+" processedWithoutLayout="+p.processedWithoutLayout+" totalPresentationElements="+p.totalPresentationElements+" modelDiscoveryMs="+p.modelDiscoveryMs+" profileDiscoveryMs="+p.profileDiscoveryMs+" semanticModelBuildMs="+p.semanticModelBuildMs+" totalLoadMs="+p.totalLoadMs+" totalSequenceMs="+p.totalSequenceMs+" totalPresentationFetchMs="+p.totalPresentationFetchMs+" totalPresentationLoopMs="+p.totalPresentationLoopMs+" totalSemanticMs="+p.totalSemanticMs+" totalGraphicalMs="+p.totalGraphicalMs+" totalBoundsMs="+p.totalBoundsMs+" totalGraphicalSerializationMs="+p.totalSerializationMs+" totalMissingElementsMs="+p.totalMissingMs+" totalUnloadMs="+p.totalUnloadMs+" jsonSerializationMs="+p.jsonSerializationMs+" responseAppendMs="+p.responseAppendMs+" loggingCalls="+p.loggingCalls+" loggingDurationMs="+TimeUnit.NANOSECONDS.toMillis(p.loggingDurationNanos)+" duplicateDiagrams="+p.duplicateDiagrams+" duplicatePresentationElements="+p.duplicatePresentationElements+" duplicateSemanticElements="+p.duplicateSemanticElements+" duplicateGraphicalExtractions="+p.duplicateGraphicalExtractions+" duplicateMissingElements="+p.duplicateMissingElements+" repeatedSerializations="+p.repeatedSerializations+" repeatedEnsureLoadedCalls="+p.repeatedEnsureLoadedCalls+" slowestDiagramName="+(slowest!=null?slowest.name:"<none>")+" slowestDiagramId="+(slowest!=null?slowest.id:"<none>")+" slowestDiagramDurationMs="+(slowest!=null?slowest.totalMs:0L)+" startUsedMemoryMb="+p.startUsedMemoryMb+" endUsedMemoryMb="+p.endUsedMemoryMb+" committedMemoryMb="+committedMemoryMb()+" maxMemoryMb="+maxMemoryMb()+" threadName="+Thread.currentThread().getName()+" threadId="+Thread.currentThread().getId()+" isEdt="+SwingUtilities.isEventDispatchThread());writePerformanceLog("[LoggingSummary] "+LogHelper.loggingSummaryFields());}

	private List<Element> modelElements = null;
	private boolean newElementsAdded;
	public boolean extractDiagramLayout = false;
	public boolean enableVerboseMode = true;
	
	/**
	 * An empty map leaves the previous list, or null, in place. A non-empty map replaces it with a
	 * snapshot of its values. A null map throws.
	 */
	public void setModelElementsList(HashMap<String, Element> allElements) {
		if (!allElements.isEmpty())
			modelElements = new ArrayList<Element>(allElements.values()); //initialise the array of new elements only if there are actually some
	}
	
	public void setNewModelElementsAdded(boolean addedNew) {
		newElementsAdded = addedNew;
	}
	
	
	private static long elapsedMilliseconds(final long startNanos) {
        // Truncates to whole milliseconds, so 1,999,999 ns reads as 1 ms.
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
    }

    private static long usedMemoryMb() {
        final Runtime runtime = Runtime.getRuntime();
        // Used heap is committed minus free, with integer division truncating to whole MiB, so 1.9
        // MiB reads as 1.
        return (runtime.totalMemory() - runtime.freeMemory()) / (1024L * 1024L);
    }

    private static long committedMemoryMb() {
        return Runtime.getRuntime().totalMemory() / (1024L * 1024L);
    }

    private static long maxMemoryMb() {
        return Runtime.getRuntime().maxMemory() / (1024L * 1024L);
    }

    private static final class SlowDiagramRecord {
        String name;
        String id;
        String type;
        String result;
        String slowestStage;
        long totalMs;
        long loadMs;
        long semanticMs;
        long graphicalMs;
        int presentationElements;
    }
	
	/**
	  * 
	  * Logs a message as a parser detail debug entry, tagged with its type of log entry {Information, Warning, Error}.
	  * Does nothing when verbose mode is disabled.
	  * @param message The string to log
	  * @param typeOfLogEntry the type of log entry
	  */ 
	 private void WritteInLog (String message, TypeOfEntry typeOfLogEntry) {
		// Timing starts before the verbose check, so calls made with verbose mode off still count
		// as logging calls.
		final long startedNanos = System.nanoTime();
		try {
			if(enableVerboseMode == false) return;

			String prefix;
			if (typeOfLogEntry == TypeOfEntry.Information) { prefix = "[INFO] ";}
			else if (typeOfLogEntry == TypeOfEntry.Warning) { prefix = "[WARNING] ";}
			else { prefix = "[SEVERE] ";}

			// Logger failures are swallowed so that detail logging can never abort parsing.
			try { LogHelper.logDebug("ParserDetail", "legacyLevel="+typeOfLogEntry+" "+message); }catch(final Exception ignored) {}
		} finally {
			final ExportPerformanceStats stats = activePerformanceStats.get();
			if(stats != null) {
				stats.loggingCalls++;
				stats.loggingDurationNanos += System.nanoTime() - startedNanos;
			}
		}
	}
}
