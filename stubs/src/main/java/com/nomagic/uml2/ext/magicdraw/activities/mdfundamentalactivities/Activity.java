// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Activity, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities;

import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.Behavior;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;

public interface Activity extends Behavior {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<ActivityPartition> getPartition() {
        return ElementImpl.owned(this, ActivityPartition.class);
    }
}
