/*
 * Lays out activity partitions as swimlanes on an activity diagram in one model-editing session.
 * createSwimlanes checks that the diagram belongs to an Activity and removes duplicate and null
 * partitions. It splits them into horizontal and vertical groups by the parsed orientation option.
 * It then adds any missing partitions to the activity before asking the presentation manager to
 * draw the lane view. toActivityPartitions can prepare its list from a general element list.
 */
package com.pellerel.cameo.v22.helpers;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.PresentationElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneView;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SwimlaneCreator {

    /*
      Convert Element list -> ActivityPartition list (filters only ActivityPartition instances).
    */
    public static List<ActivityPartition> toActivityPartitions(List<Element> elements) {
        List<ActivityPartition> result = new ArrayList<>();
        if (elements == null || elements.isEmpty())
            return result;

        // Non-partition elements, including nulls, fail the instanceof test and are dropped. The
        // LinkedHashSet drops repeats and keeps first-seen order, so [P1, X, P1, P2] gives [P1,
        // P2].
        Set<ActivityPartition> unique = new LinkedHashSet<>();
        for (Element e : elements) {
            if (e instanceof ActivityPartition) {
                unique.add((ActivityPartition) e);
            }
        }
        result.addAll(unique);
        return result;
    }

    /*
      Create swimlanes on an Activity Diagram.

      orientationOption:
        "Horizontal" / "1"  -> all partitions as horizontal lanes
        "Vertical"   / "2"  -> all partitions as vertical lanes
        "Matrix"     / "3"  -> first half horizontal, rest vertical
      (default = Horizontal)
    */
    public static SwimlaneView createSwimlanes(
            DiagramPresentationElement diagramPE,
            List<ActivityPartition> partitions,
            String orientationOption) {

        // All argument and state checks run before a session opens, so a thrown exception here
        // leaves no session to close.
        if (diagramPE == null) {
            throw new IllegalArgumentException("diagramPE is null");
        }

        Project project = Application.getInstance().getProject();
        if (project == null) {
            throw new IllegalStateException("No open project");
        }

        Element owner = diagramPE.getDiagram().getOwner();
        if (!(owner instanceof Activity)) {
            throw new IllegalStateException(
                    "Diagram owner is not an Activity. Owner=" + owner
            );
        }
        Activity activity = (Activity) owner;

        // Normalize partitions list (deduplicate, no nulls)
        List<ActivityPartition> normalized = new ArrayList<>();
        // Duplicates are removed by set membership and the first position is kept; a repeated
        // partition would otherwise be given to the lane view twice.
        if (partitions != null) {
            LinkedHashSet<ActivityPartition> unique = new LinkedHashSet<>();
            for (ActivityPartition p : partitions) {
                if (p != null) unique.add(p);
            }
            normalized.addAll(unique);
        }
        if (normalized.isEmpty()) {
            throw new IllegalArgumentException("partitions is null/empty or contains only nulls");
        }

        // Any value other than 1 or 2 reaches the matrix branch below, but parseOrientationOption
        // only returns 1, 2 or 3.
        int opt = parseOrientationOption(orientationOption);

        List<ActivityPartition> horizontals = new ArrayList<>();
        List<ActivityPartition> verticals = new ArrayList<>();

        if (opt == 1) { // Horizontal
            horizontals.addAll(normalized);
        } else if (opt == 2) { // Vertical
            verticals.addAll(normalized);
        } else { // Matrix (split)
            // Rounds up, so horizontals get the extra partition when the count is odd. With 5
            // partitions, mid is 3, so 3 are horizontal and 2 are vertical. With 1 partition, mid
            // is 1 and verticals stay empty.
            int mid = (normalized.size() + 1) / 2;
            horizontals.addAll(normalized.subList(0, mid));
            verticals.addAll(normalized.subList(mid, normalized.size()));
        }

        // Model edits must happen inside a session; its name records the parsed option, such as
        // orientation=3.
        SessionManager.getInstance().createSession(project, "Create Swimlanes (orientation=" + opt + ")");
        try {
            // Ensure partitions are part of the activity model
            for (ActivityPartition p : normalized) {
                // A partition that is not yet in the activity's partition list is appended, so the
                // drawn lanes refer to partitions the activity owns. Ones already present are left
                // untouched.
                if (!activity.getPartition().contains(p)) {
                    activity.getPartition().add(p);
                }
            }

            return PresentationElementsManager.getInstance()
                    .createSwimlane(horizontals, verticals, diagramPE);

        } catch (ReadOnlyElementException e) {
            // A read-only element gives a null view instead of an exception. Callers must handle
            // null.
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success, on the read-only return and on any other exception, so the session
            // is always closed.
            SessionManager.getInstance().closeSession(project);
        }
    }

    /**
     * Trims the input, then accepts the digits exactly and the names regardless of case. For
     * example, " vertical " gives 2. Null, unknown text or "4" falls back to 1, horizontal.
     */
    private static int parseOrientationOption(String orientationOption) {
        if (orientationOption == null) return 1; // Horizontal default
        String s = orientationOption.trim();

        if (s.equals("1") || s.equalsIgnoreCase("Horizontal")) return 1;
        if (s.equals("2") || s.equalsIgnoreCase("Vertical")) return 2;
        if (s.equals("3") || s.equalsIgnoreCase("Matrix")) return 3;

        // If someone passes something weird, default to Horizontal
        return 1;
    }
}
