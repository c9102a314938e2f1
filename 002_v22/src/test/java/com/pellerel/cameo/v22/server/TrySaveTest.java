/*
 * Sends a try-save import of the sample model and compares the project's elements before and
 * after, checking that only the three diagrams appear, that the reply maps just their ids, and
 * that the project is saved once.
 */
package com.pellerel.cameo.v22.server;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.pellerel.cameo.v22.PluginHarness;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;

import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** `Create Logical Model` with `IsTrySave=true`: no element is created; diagrams are, and the project is saved. */
class TrySaveTest {
    @Test
    void trySaveCreatesNoElement() throws Exception {
        PluginHarness h = PluginHarness.start("TrySave.mdzip");
        // The values are copied into a new set, so the difference below can be taken against this
        // snapshot.
        Set<Element> before = new HashSet<>(ModelElementsHelper.getModelElements(h.project, true).values());

        String[] r = h.send(Srl.command("Create Logical Model", Srl.sampleModel(), "IsTrySave", "true"));

        assertEquals("", r[1]);
        assertEquals(Set.of("d1", "d2", "d3"), Srl.ids(r[0]).keySet());
        Set<Element> added = new HashSet<>(ModelElementsHelper.getModelElements(h.project, true).values());
        added.removeAll(before);
        assertEquals(3, added.size());
        // Only diagrams were added, so they sit directly under the primary model and no package
        // from the sample exists to hold them.
        assertTrue(added.stream().allMatch(e -> e instanceof Diagram && e.getOwner() == h.project.getPrimaryModel()));
        assertEquals("Imported", h.project.getPrimaryModel().getName());
        assertEquals(1, Application.getInstance().getProjectsManager().getSaveCount(h.project));
        h.close();
    }
}
