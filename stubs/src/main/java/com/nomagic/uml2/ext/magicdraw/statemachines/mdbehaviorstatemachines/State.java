// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass State, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines;

import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.Behavior;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;

public interface State extends Vertex, Namespace {
    default Behavior getDoActivity() {
        return (Behavior) ElementImpl.slot(this, "doActivity");
    }

    default Behavior getEntry() {
        return (Behavior) ElementImpl.slot(this, "entry");
    }

    default Behavior getExit() {
        return (Behavior) ElementImpl.slot(this, "exit");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<Region> getRegion() {
        return ElementImpl.owned(this, Region.class);
    }

    default Constraint getStateInvariant() {
        return (Constraint) ElementImpl.slot(this, "stateInvariant");
    }

    default boolean isComposite() {
        return getRegion().size() >= 1;
    }

    default boolean isOrthogonal() {
        return getRegion().size() >= 2;
    }

    /**
     * Always false here, whereas in UML it is true whenever the state has a submachine, which this
     * stub cannot hold.
     */
    default boolean isSubmachineState() {
        return false;
    }

    default void setDoActivity(Behavior arg0) {
        ElementImpl.putOwned(this, "doActivity", arg0);
    }

    default void setEntry(Behavior arg0) {
        ElementImpl.putOwned(this, "entry", arg0);
    }

    default void setExit(Behavior arg0) {
        ElementImpl.putOwned(this, "exit", arg0);
    }
}
