/*
 * Reads swimlane diagram views and turns them into partition lists, header presentation elements,
 * effective bounds, an orientation and an artifact record. Many view methods are looked up by name
 * through reflection, and absent or failing methods count as "no data". Headers are gathered
 * through a fallback chain: recursive getters, then an all-headers getter, then the
 * orientation-specific getters, then a walk of the presentation tree. Orientation comes first from
 * which orientation-specific getters return headers, and otherwise from header geometry. The class
 * keeps no state between calls.
 */
package com.pellerel.cameo.v22.helpers;

import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneHeaderView;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneView;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityEdge;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.ActivityNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.Property;

import java.awt.Rectangle;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers only. The bounds, friendly-name and orientation entry points call
 * initializeByChildren(true) reflectively before reading the view.
 */
public final class SwimlaneParser {


    /**
     * The toString labels are the values written to the orientation property in
     * createArtifactFromSwimLane.
     */
    public enum SwimlaneOrientation {
        HORIZONTAL,
        VERTICAL,
        MATRIX,
        UNKNOWN;

        @Override
        public String toString() {
            switch (this) {
                case HORIZONTAL:
                    return "Horizontal";
                case VERTICAL:
                    return "Vertical";
                case MATRIX:
                    return "Matrix";
                default:
                    return "Unknown";
            }
        }
    }


    /**
     * Takes one of two paths. If the view has no model element, partitions are taken from its
     * header views. Otherwise the partition found near the view is taken, with its whole
     * subpartition tree in preorder. A null view gives an empty list, and duplicates are removed
     * by ID at the end.
     */
    public static List<ActivityPartition> getAllPartitionsOfSwimlane(SwimlaneView swimlaneView) {
        List<ActivityPartition> result = new ArrayList<>();
        if (swimlaneView == null) {
            return result;
        }

        if (swimlaneView.getElement() == null) {
            for (PresentationElement headerPE : getSwimlaneHeadersCompatible(swimlaneView)) {
                Object headerElement = headerPE.getElement();
                // Headers backed by anything other than a partition are skipped.
                if (headerElement instanceof ActivityPartition) {
                    result.add((ActivityPartition) headerElement);
                }
            }
        } else {
            // This may find the partition on a child or on a parent of the view rather than on the
            // view itself.
            ActivityPartition root = resolvePartitionFromPE(swimlaneView);
            if (root == null) {
                return result;
            }
            result.add(root);
            collectSubPartitions(root, result);
        }

        // Header getters and the tree walk can report the same partition more than once, so the
        // list is reduced to the first occurrence of each.
        return deduplicatePartitions(result);
    }


    /**
     * Keeps headers in first-seen order, dropping nulls, headers without a partition element, and
     * repeats of the same object.
     */
    public static List<PresentationElement> getPartitionPresentationElements(SwimlaneView swimlaneView) {
        List<PresentationElement> result = new ArrayList<>();
        Set<PresentationElement> visited = Collections.newSetFromMap(new IdentityHashMap<PresentationElement, Boolean>());
        for (PresentationElement header : getSwimlaneHeadersCompatible(swimlaneView)) {
            // visited.add returns false for an object already taken, so the header is counted only
            // once even if several header sources listed it.
            if (header == null
                    || !(header.getElement() instanceof ActivityPartition)
                    || !visited.add(header)) {
                continue;
            }
            result.add(header);
        }
        return result;
    }


    /**
     * Returns the union of the header's rectangle with every cell rectangle that has a positive
     * size. For example, header (0,0,100,20) and cell (0,20,100,50) give (0,0,100,70). Returns
     * null for null input, when no matching cell getter exists, or when no cell has a usable size.
     */
    public static Rectangle getEffectivePartitionBounds(SwimlaneView swimlaneView, PresentationElement header) {
        if (swimlaneView == null || header == null) {
            return null;
        }

        // Asks the view to initialise itself from its children before its cells are read; if the
        // method is absent, the call is skipped.
        invokeOptionalVoid(
                swimlaneView,
                "initializeByChildren",
                new Class<?>[]{boolean.class},
                new Object[]{Boolean.TRUE});

        List<PresentationElement> cells = new ArrayList<>();
        // Returns false when no getCellsForHeader method fits the header's class or reflection
        // fails. An empty cell list is treated the same way.
        if (!invokeCellsForHeader(swimlaneView, header, cells) || cells.isEmpty()) {
            return null;
        }

        Rectangle effective = safeBounds(header);
        int validCells = 0;
        for (PresentationElement cell : cells) {
            Rectangle cellBounds = safeBounds(cell);
            if (cellBounds == null || cellBounds.width <= 0 || cellBounds.height <= 0) {
                continue;
            }
            // If the header's bounds could not be read, the union starts from a copy of the first
            // valid cell.
            effective = effective == null ? new Rectangle(cellBounds) : effective.union(cellBounds);
            validCells++;
        }

        // A header alone never produces a result; at least one sized cell is required.
        return validCells == 0 ? null : effective;
    }

    /**
     * Scans the public methods for a one-argument getCellsForHeader whose parameter accepts the
     * header's runtime class, and invokes the first match. Returns true once a match is invoked,
     * even if it yields no elements. getMethods has no defined order, so which overload is used
     * when several fit is not fixed.
     */
    private static boolean invokeCellsForHeader(
            Object swimlaneView,
            PresentationElement header,
            List<PresentationElement> output) {
        try {
            for (Method method : swimlaneView.getClass().getMethods()) {
                if (!"getCellsForHeader".equals(method.getName())
                        || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isAssignableFrom(header.getClass())) {
                    continue;
                }
                appendPresentationElements(method.invoke(swimlaneView, header), output);
                return true;
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
        return false;
    }


    /**
     * Keeps the first partition seen for each ID and preserves input order. Partitions with a null
     * ID are compared by object identity instead, and null entries are dropped.
     */
    private static List<ActivityPartition> deduplicatePartitions(List<ActivityPartition> partitions) {
        List<ActivityPartition> deduped = new ArrayList<>();
        Set<String> seenIds = new LinkedHashSet<>();
        Set<ActivityPartition> seenObjects =
                Collections.newSetFromMap(new IdentityHashMap<ActivityPartition, Boolean>());
        for (ActivityPartition partition : partitions) {
            if (partition == null) {
                continue;
            }
            String id = partition.getID();
            // An ID-less partition can never clash with one that has an ID, because the two sets
            // are checked separately.
            if ((id != null && seenIds.add(id))
                    || (id == null && seenObjects.add(partition))) {
                deduped.add(partition);
            }
        }
        return deduped;
    }


    /**
     * Each step runs only while the list is still empty, so the first source that yields elements
     * decides the result.
     */
    private static List<PresentationElement> getSwimlaneHeadersCompatible(SwimlaneView swimlaneView) {
        List<PresentationElement> result = new ArrayList<>();
        if (invokePresentationElements(
                swimlaneView,
                "getSwimlanesRecursively",
                new Class<?>[]{boolean.class},
                new Object[]{Boolean.FALSE},
                result) && !result.isEmpty()) {
            return result;
        }
        if (invokePresentationElements(
                swimlaneView,
                "getTableHeadersRecursively",
                new Class<?>[]{boolean.class},
                new Object[]{Boolean.FALSE},
                result) && !result.isEmpty()) {
            return result;
        }
        if (invokePresentationElements(swimlaneView, "getAllHeaders", new Class<?>[0], new Object[0], result)
                && !result.isEmpty()) {
            return result;
        }

        // These four getters all append to the same list, so a matrix layout returns horizontal
        // and vertical headers together. Nothing here removes overlap between the swimlane getters
        // and the header getters.
        boolean hasHorizontal = invokePresentationElements(
                swimlaneView,
                "getHorizontalSwimlanes",
                new Class<?>[0],
                new Object[0],
                result);
        boolean hasVertical = invokePresentationElements(
                swimlaneView,
                "getVerticalSwimlanes",
                new Class<?>[0],
                new Object[0],
                result);
        hasHorizontal |= invokePresentationElements(
                swimlaneView,
                "getHorizontalHeaders",
                new Class<?>[0],
                new Object[0],
                result);
        hasVertical |= invokePresentationElements(
                swimlaneView,
                "getVerticalHeaders",
                new Class<?>[0],
                new Object[0],
                result);
        // The flags only show that a getter existed. Existing getters that return nothing fall
        // through to the tree walk.
        if (hasHorizontal || hasVertical) {
            if (!result.isEmpty()) {
                return result;
            }
        }

        // The last resort walks the presentation tree from the view itself; the identity set keeps
        // a shared node from being visited twice.
        Set<PresentationElement> visited =
                Collections.newSetFromMap(new IdentityHashMap<PresentationElement, Boolean>());
        collectPresentationElementPartitions(swimlaneView, result, visited);
        return result;
    }

    /**
     * Returns true when the named public method, including inherited ones, was found and invoked,
     * however many elements it added. A missing method or a thrown exception gives false.
     */
    private static boolean invokePresentationElements(
            Object receiver,
            String methodName,
            Class<?>[] parameterTypes,
            Object[] arguments,
            List<PresentationElement> output) {
        try {
            Method method = receiver.getClass().getMethod(methodName, parameterTypes);
            appendPresentationElements(method.invoke(receiver, arguments), output);
            return true;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    /**
     * Exceptions thrown inside the invoked method arrive as InvocationTargetException and are
     * absorbed here too.
     */
    private static void invokeOptionalVoid(
            Object receiver,
            String methodName,
            Class<?>[] parameterTypes,
            Object[] arguments) {
        try {
            receiver.getClass().getMethod(methodName, parameterTypes).invoke(receiver, arguments);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // The method is optional; skip it when it is not available.
        }
    }

    @SuppressWarnings("unchecked")
    private static void appendPresentationElements(Object value, List<PresentationElement> output) {
        if (value instanceof Iterable<?>) {
            for (Object item : (Iterable<?>) value) {
                if (item instanceof PresentationElement) {
                    output.add((PresentationElement) item);
                }
            }
            return;
        }

        if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                Object item = Array.get(value, i);
                if (item instanceof PresentationElement) {
                    output.add((PresentationElement) item);
                }
            }
        }
    }

    /**
     * Depth-first preorder walk that collects only header views backed by a partition. Non-header
     * nodes are still descended into, so headers nested below them are found.
     */
    private static void collectPresentationElementPartitions(
            PresentationElement current,
            List<PresentationElement> output,
            Set<PresentationElement> visited) {
        if (current == null || !visited.add(current)) {
            return;
        }

        if (current.getElement() instanceof ActivityPartition && isHeaderPresentation(current)) {
            output.add(current);
        }

        List<PresentationElement> children = current.getPresentationElements();
        if (children == null) {
            return;
        }
        for (PresentationElement child : children) {
            collectPresentationElementPartitions(child, output, visited);
        }
    }

    /**
     * Accepts the dedicated header type, or any class whose simple name ends in "HeaderView", so
     * header classes outside that type hierarchy still count.
     */
    private static boolean isHeaderPresentation(PresentationElement presentationElement) {
        if (presentationElement instanceof SwimlaneHeaderView) {
            return true;
        }
        String className = presentationElement.getClass().getSimpleName();
        return "HeaderView".equals(className) || className.endsWith("HeaderView");
    }


    /**
     * Appends descendants in preorder: a partition A with children B (which has child C) and D
     * gives B, C, D. The root itself is added by the caller.
     */
    private static void collectSubPartitions(ActivityPartition root, List<ActivityPartition> out) {
        for (ActivityPartition child : root.getSubpartition()) {
            out.add(child);
            collectSubPartitions(child, out);
        }
    }


    /**
     * Starts each lookup with a fresh identity set, so a search never carries visited marks from
     * an earlier call.
     */
    private static ActivityPartition resolvePartitionFromPE(PresentationElement presentationElement) {
        return resolvePartitionFromPE(presentationElement,
                Collections.newSetFromMap(new IdentityHashMap<PresentationElement, Boolean>()));
    }

    // Searches children first, then the parent; visited elements are skipped.
    private static ActivityPartition resolvePartitionFromPE(PresentationElement presentationElement,
            Set<PresentationElement> visited) {
        if (presentationElement == null || !visited.add(presentationElement)) {
            return null;
        }

        // Returns at the first partition found, so a view whose own element is a partition never
        // searches further.
        Element modelElement = presentationElement.getElement();
        if (modelElement instanceof ActivityPartition) {
            return (ActivityPartition) modelElement;
        }

        for (PresentationElement child : presentationElement.getPresentationElements()) {
            ActivityPartition partition = resolvePartitionFromPE(child, visited);
            if (partition != null) {
                return partition;
            }
        }

        // Climbing to the parent also searches the parent's other children. The branch already
        // searched is skipped because it is marked visited.
        PresentationElement parent = presentationElement.getParent();
        if (parent != null) {
            ActivityPartition partition = resolvePartitionFromPE(parent, visited);
            if (partition != null) {
                return partition;
            }
        }

        return null;
    }


    /**
     * Builds a "Swimlane" artifact named and identified after the view. It adds the computed
     * orientation label and two fixed marker properties. Computing the orientation may initialise
     * the view's layout reflectively.
     */
    public static Artifact createArtifactFromSwimLane(SwimlaneView swimLanePresentation) {

        Artifact elementArt = null;
        elementArt = new Artifact(swimLanePresentation.getName(), new ArtifactType("Swimlane"));
        elementArt.setIdentifier(swimLanePresentation.getID());

        SwimlaneOrientation orientation = getSwimlaneOrientation(swimLanePresentation);

        elementArt.AddProperty(new Property("SwimlineOrientationId", orientation.toString()));
        elementArt.AddProperty(new Property("SwimlaneKind", "Container"));
        elementArt.AddProperty(new Property("IsSyntheticSwimlane", "true"));

        return elementArt;
    }


    /**
     * Uses the view's trimmed name when it is non-empty, and otherwise a 1-based label, so index 0
     * gives "Swimlane 1". A null view gets the label without any reflective call.
     */
    public static String getFriendlyNameFromView(SwimlaneView partitionView, int index) {
        if (partitionView == null) {
            return "Swimlane " + (index + 1);
        }

        invokeOptionalVoid(
                partitionView,
                "initializeByChildren",
                new Class<?>[]{boolean.class},
                new Object[]{Boolean.TRUE});

        String peName = partitionView.getName();
        if (peName != null && !peName.isEmpty()) {
            return peName.trim();
        }

        String suffix = "";
        return "Swimlane " + (index + 1) + suffix;
    }


    /**
     * Result holder filled by getPartitionContents; the list fields are final, but their contents
     * are appended to.
     */
    public static final class PartitionContents {
        /** Activity nodes contained in the partition. */
        public final List<ActivityNode> nodes = new ArrayList<ActivityNode>();
        /** Activity edges contained in the partition. */
        public final List<ActivityEdge> edges = new ArrayList<ActivityEdge>();
    }


    /**
     * Collects the partition's own nodes and edges and, when asked, those of every nested
     * subpartition in order. Lists are concatenated without removing duplicates, and a null
     * partition gives an empty holder.
     */
    @SuppressWarnings("unchecked")
    public static PartitionContents getPartitionContents(ActivityPartition partition, boolean includeSubpartitions) {
        PartitionContents result = new PartitionContents();
        if (partition == null) {
            return result;
        }

        if (partition.getNode() != null) {
            result.nodes.addAll(partition.getNode());
        }

        // Any exception while reading edges leaves this partition's edges out, while its nodes and
        // its subpartitions' contents are still collected.
        try {
            Collection<ActivityEdge> edges = partition.getEdge();
            if (edges != null) {
                result.edges.addAll(edges);
            }
        } catch (Exception ignored) {
        }

        if (includeSubpartitions && partition.getSubpartition() != null) {
            // Each child is cast to a partition and collected with subpartitions included at every
            // depth, whatever flag the top call used.
            for (Object childObj : partition.getSubpartition()) {
                ActivityPartition child = (ActivityPartition) childObj;
                PartitionContents childContents = getPartitionContents(child, true);
                result.nodes.addAll(childContents.nodes);
                result.edges.addAll(childContents.edges);
            }
        }

        return result;
    }


    /**
     * Both header groups non-empty gives MATRIX, one group gives its own orientation, and neither
     * falls back to geometry. Getters that are missing simply leave their list empty.
     */
    public static SwimlaneOrientation getSwimlaneOrientation(SwimlaneView swimlaneView) {
        if (swimlaneView == null) {
            return SwimlaneOrientation.UNKNOWN;
        }

        invokeOptionalVoid(
                swimlaneView,
                "initializeByChildren",
                new Class<?>[]{boolean.class},
                new Object[]{Boolean.TRUE});

        List<PresentationElement> horizontalHeaders = new ArrayList<>();
        List<PresentationElement> verticalHeaders = new ArrayList<>();
        invokePresentationElements(
                swimlaneView,
                "getHorizontalSwimlanes",
                new Class<?>[0],
                new Object[0],
                horizontalHeaders);
        invokePresentationElements(
                swimlaneView,
                "getVerticalSwimlanes",
                new Class<?>[0],
                new Object[0],
                verticalHeaders);
        invokePresentationElements(
                swimlaneView,
                "getHorizontalHeaders",
                new Class<?>[0],
                new Object[0],
                horizontalHeaders);
        invokePresentationElements(
                swimlaneView,
                "getVerticalHeaders",
                new Class<?>[0],
                new Object[0],
                verticalHeaders);

        boolean hasH = horizontalHeaders != null && !horizontalHeaders.isEmpty();
        boolean hasV = verticalHeaders != null && !verticalHeaders.isEmpty();

        if (hasH && hasV) return SwimlaneOrientation.MATRIX;
        if (hasH) return SwimlaneOrientation.HORIZONTAL;
        if (hasV) return SwimlaneOrientation.VERTICAL;

        // The geometry fallback uses the general header chain and the view's own bounds as the
        // container.
        return inferOrientationFromPresentationElements(
                getSwimlaneHeadersCompatible(swimlaneView),
                safeBounds(swimlaneView));
    }

    /**
     * Rectangles that are null or have zero or negative width or height are dropped before
     * inference.
     */
    private static SwimlaneOrientation inferOrientationFromPresentationElements(
            List<PresentationElement> headers,
            Rectangle containerBounds) {
        List<Rectangle> headerBounds = new ArrayList<Rectangle>();
        if (headers != null) {
            for (PresentationElement header : headers) {
                Rectangle bounds = safeBounds(header);
                if (bounds != null && bounds.width > 0 && bounds.height > 0) {
                    headerBounds.add(bounds);
                }
            }
        }
        return inferOrientationFromBounds(headerBounds, containerBounds);
    }

    /**
     * With one header, a header at least as wide as it is tall is read as topping a column, so it
     * gives VERTICAL. With several headers, the spread of their centers is compared with half the
     * largest header size. For example, (0,0,100,20) and (100,0,100,20) have an x spread of 100,
     * over the threshold of 50, and a y spread of 0, not over 10. That gives VERTICAL.
     */
    static SwimlaneOrientation inferOrientationFromBounds(
            List<Rectangle> headerBounds,
            Rectangle containerBounds) {
        if (headerBounds == null || headerBounds.isEmpty()) {
            return SwimlaneOrientation.UNKNOWN;
        }
        if (headerBounds.size() == 1) {
            Rectangle header = headerBounds.get(0);
            return header.width >= header.height
                    ? SwimlaneOrientation.VERTICAL
                    : SwimlaneOrientation.HORIZONTAL;
        }

        int minCenterX = Integer.MAX_VALUE;
        int maxCenterX = Integer.MIN_VALUE;
        int minCenterY = Integer.MAX_VALUE;
        int maxCenterY = Integer.MIN_VALUE;
        // Starting at 1 keeps each threshold at zero or more, even if every header has a zero
        // size.
        int maxHeaderWidth = 1;
        int maxHeaderHeight = 1;
        for (Rectangle bounds : headerBounds) {
            int centerX = bounds.x + bounds.width / 2;
            int centerY = bounds.y + bounds.height / 2;
            minCenterX = Math.min(minCenterX, centerX);
            maxCenterX = Math.max(maxCenterX, centerX);
            minCenterY = Math.min(minCenterY, centerY);
            maxCenterY = Math.max(maxCenterY, centerY);
            maxHeaderWidth = Math.max(maxHeaderWidth, bounds.width);
            maxHeaderHeight = Math.max(maxHeaderHeight, bounds.height);
        }

        int xSpread = maxCenterX - minCenterX;
        int ySpread = maxCenterY - minCenterY;
        // Integer division: a largest width of 101 gives a threshold of 50.
        boolean distributedAcrossColumns = xSpread > maxHeaderWidth / 2;
        boolean distributedAcrossRows = ySpread > maxHeaderHeight / 2;
        if (distributedAcrossColumns && distributedAcrossRows) {
            return SwimlaneOrientation.MATRIX;
        }
        if (distributedAcrossColumns) {
            return SwimlaneOrientation.VERTICAL;
        }
        if (distributedAcrossRows) {
            return SwimlaneOrientation.HORIZONTAL;
        }

        // Headers overlap: compare the first header's coverage of the container.
        Rectangle first = headerBounds.get(0);
        // For a 400x300 container and a first header of 400x20, width coverage is 1.0 and height
        // coverage is about 0.07, which gives VERTICAL. Math.max(1, ...) avoids division by zero
        // for an empty container. Equal coverages or a null container fall through to the aspect
        // test.
        if (containerBounds != null) {
            double widthCoverage = (double) first.width
                    / Math.max(1, containerBounds.width);
            double heightCoverage = (double) first.height
                    / Math.max(1, containerBounds.height);
            if (widthCoverage > heightCoverage) {
                return SwimlaneOrientation.VERTICAL;
            }
            if (heightCoverage > widthCoverage) {
                return SwimlaneOrientation.HORIZONTAL;
            }
        }
        return first.width >= first.height
                ? SwimlaneOrientation.VERTICAL
                : SwimlaneOrientation.HORIZONTAL;
    }

    /**
     * Any exception or linkage error from getBounds becomes null, so callers only ever have to
     * test for null.
     */
    private static Rectangle safeBounds(PresentationElement element) {
        if (element == null) {
            return null;
        }
        try {
            return element.getBounds();
        } catch (Exception | LinkageError ignored) {
            return null;
        }
    }

}
