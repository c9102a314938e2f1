/*
 * Starts the plug-in on a project and sends one Create Single Element command that asks for a
 * SAS_LM_Block named Lonely under the path srl/x1. It then checks the reply and the model. The
 * reply must carry no error and must map exactly that one path to the new element's id. That id is
 * looked up among all model elements to confirm the element's name, its owner as the primary
 * model, its Block stereotype and a single save.
 */
package com.pellerel.cameo.v22.server;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.pellerel.cameo.v22.PluginHarness;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;

import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** The Create Single Element command, through Activator started in the host stand-in. */
class CreateSingleElementTest {
    @Test
    void createSingleElementCreatesBlockAnswersItsIdAndSaves() throws Exception {
        PluginHarness h = PluginHarness.start("CreateSingleElement.mdzip");

        String[] r = h.send(Srl.command("Create Single Element", Srl.art("srl/x1", "SAS_LM_Block", "Lonely")));

        assertEquals("", r[1]);
        // The first reply entry is the response and the second the error text, so the ids come
        // from the response.
        Map<String, String> ids = Srl.ids(r[0]);
        assertEquals(Set.of("srl/x1"), ids.keySet());
        Element block = ModelElementsHelper.getModelElements(h.project, true).get(ids.get("srl/x1"));
        assertEquals("Lonely", ((Class) block).getName());
        assertSame(h.project.getPrimaryModel(), block.getOwner());
        assertTrue(StereotypesHelper.hasStereotype(block, "Block"));
        // Exactly one save for one command; a second save would fail this.
        assertEquals(1, Application.getInstance().getProjectsManager().getSaveCount(h.project));
        h.close();
    }
}
