/*
 * Builds a package that holds one class in the primary model, then sends a Delete command for the
 * package's srl/model path. It checks that both reply parts are empty and that neither the package
 * nor its child class is left among the model elements. It also checks that the project was saved
 * exactly once.
 */
package com.pellerel.cameo.v22.server;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package;
import com.pellerel.cameo.v22.PluginHarness;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The Delete command, through Activator started in the host stand-in. */
class DeleteTest {
    @Test
    void deleteRemovesElementWithItsChildrenAndSaves() throws Exception {
        PluginHarness h = PluginHarness.start("Delete.mdzip");
        Package pkg = h.project.getElementsFactory().createPackageInstance();
        pkg.setOwner(h.project.getPrimaryModel());
        Class car = h.project.getElementsFactory().createClassInstance();
        car.setOwner(pkg);

        String[] r = h.send(Cmd.of("Delete", "srl/model/" + pkg.getID(), "Pkg"));

        assertArrayEquals(new String[]{"", ""}, r);
        Map<String, ?> all = ModelElementsHelper.getModelElements(h.project, true);
        // The child is checked too, because deleting the package must take its owned elements with
        // it.
        assertFalse(all.containsKey(pkg.getID()));
        assertFalse(all.containsKey(car.getID()));
        assertEquals(1, Application.getInstance().getProjectsManager().getSaveCount(h.project));
        h.close();
    }
}
