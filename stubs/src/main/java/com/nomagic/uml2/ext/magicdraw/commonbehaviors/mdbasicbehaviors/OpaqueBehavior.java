// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass OpaqueBehavior, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors;

import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;
import java.util.List;

public interface OpaqueBehavior extends Behavior {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default List<String> getBody() {
        return ElementImpl.list(this, "body");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default List<String> getLanguage() {
        return ElementImpl.list(this, "language");
    }

    default boolean hasBody() {
        Object v = getBody();
        return v instanceof Collection ? !((Collection<?>) v).isEmpty() : v != null;
    }

    default boolean hasLanguage() {
        Object v = getLanguage();
        return v instanceof Collection ? !((Collection<?>) v).isEmpty() : v != null;
    }
}
