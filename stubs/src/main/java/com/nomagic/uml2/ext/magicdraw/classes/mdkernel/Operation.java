// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Operation, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.impl.ElementImpl;
import java.util.List;

public interface Operation extends BehavioralFeature {
    /** The type of the operation's return parameter, as UML derives it; null without one. */
    default Type getType() {
        for (Parameter parameter : getOwnedParameter())
            if (parameter.getDirection() == ParameterDirectionKindEnum.RETURN)
                return parameter.getType();
        return null;
    }

    default List<Parameter> getOwnedParameter() {
        return ElementImpl.owned(this, Parameter.class);
    }
}
