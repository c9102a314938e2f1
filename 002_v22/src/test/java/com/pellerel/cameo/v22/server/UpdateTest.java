/*
 * Creates a class in the primary model, sends an Update command that addresses it by its Cameo id
 * under srl/model/ with a new name, and checks that both reply parts are empty, the class is
 * renamed and the project saved once.
 */
package com.pellerel.cameo.v22.server;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.pellerel.cameo.v22.PluginHarness;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The Update command, through Activator started in the host stand-in. */
class UpdateTest {
    @Test
    void updateRenamesElementAndSaves() throws Exception {
        PluginHarness h = PluginHarness.start("Update.mdzip");
        Class car = h.project.getElementsFactory().createClassInstance();
        car.setName("Car");
        car.setOwner(h.project.getPrimaryModel());

        String[] r = h.send(Cmd.of("Update", "srl/model/" + car.getID(), "Automobile"));

        assertArrayEquals(new String[]{"", ""}, r);
        assertEquals("Automobile", car.getName());
        assertEquals(1, Application.getInstance().getProjectsManager().getSaveCount(h.project));
        h.close();
    }
}
