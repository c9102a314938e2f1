// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass ControlNode, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities;

import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.ActivityNode;

public interface ControlNode extends ActivityNode {
}
