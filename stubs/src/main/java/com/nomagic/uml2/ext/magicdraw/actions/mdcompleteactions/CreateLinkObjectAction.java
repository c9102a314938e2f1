// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass CreateLinkObjectAction, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.actions.mdcompleteactions;

import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Action;

public interface CreateLinkObjectAction extends Action {
}
